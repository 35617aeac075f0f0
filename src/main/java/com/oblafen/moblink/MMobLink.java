/*
 * Exposes MobLink to scripts as three jsmethod_ calls that reply through UZModuleContext.success
 * with a JSON object whose status is 1 on success and 0 otherwise. getShareUrl asks MobLink for a
 * mobID for a scene built from the caller's params and source, then appends that mobID to the
 * given share page. getUrlParams reads back the scene JSON that PathActivity stored under the key
 * params in the default SharedPreferences, so it has data only after PathActivity has received a
 * scene.
 */
package com.oblafen.moblink;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.mob.moblink.ActionListener;
import com.mob.moblink.MobLink;
import com.mob.moblink.Scene;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MMobLink extends UZModule {
	public static WebView mWebView = null;
	private String savedScene = null;
	private String mobID;

	public MMobLink(UZWebView webView) {
		super(webView);
		Log.d("app3c", "========MMobLinkMMobLink=========");
		this.mWebView = webView;
	}

	/**
	 * Only reports status 1 and does no setup of its own.
	 */
	public void jsmethod_initMobLink(final UZModuleContext moduleContext) {
		// MobSDK is already set up by EasDelegate at app creation.
		JSONObject resObj = new JSONObject();
		try {
			resObj.put("status", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		moduleContext.success(resObj, true);
	}
	
	public void jsmethod_getShareUrl(final UZModuleContext moduleContext) {
		// A missing or empty sharePage ends the call at once with status 0, before any MobLink
		// request is made.
		final String sharePage = moduleContext.optString("sharePage", "");
		if( TextUtils.isEmpty(sharePage) ){
			JSONObject resObj = new JSONObject();
			try {
				resObj.put("status", 0);
				resObj.put("msg", "sharePage为空");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			moduleContext.success(resObj, true);
			return;
			
		}
		String source = moduleContext.optString("source", "");
		HashMap<String, Object> params = new HashMap<String, Object>();
		try {
			// Each value is turned into a string with optString, so numbers or nested objects
			// reach the link as strings; a params value that is not an object makes paramsobj
			// null, keys() then throws, and the catch replies with status 0.
			if (!moduleContext.isNull("params")) {
				JSONObject paramsobj = moduleContext.optJSONObject("params");
				Iterator<String> iterator = paramsobj.keys();
				while (iterator.hasNext()) {
					String key = iterator.next();
					String value = paramsobj.optString(key, "");
					params.put(key, value);
				}
			}
		} catch (Exception e) {
			JSONObject resObj = new JSONObject();
			try {
				resObj.put("status", 0);
				resObj.put("msg", "params格式错误");
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
			moduleContext.success(resObj, true);
			return;
		}

		/**
		 * path:创建短链的路径
		 * params：需要传递到短链中的参数
		 * source：渠道来源描述
		 */
		Scene scene = new Scene();
		scene.params = params;
		// The link is always created for the path /abc, whatever page the caller shares.
		scene.path = "/abc";
		scene.source = source;
		// getMobID answers asynchronously, so the reply to the script is sent from the listener
		// and not from this method.
		MobLink.getMobID(scene, new ActionListener<String>() {
			@Override
			public void onError(Throwable t) {
				Log.d("app3c", "========Throwable=========" + t.toString());
				JSONObject resObj = new JSONObject();
				try {
					resObj.put("status", 0);
					resObj.put("msg", "获取mobid失败");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				moduleContext.success(resObj, true);
			}

			@Override
			public void onResult(String mobID) {
				Log.d("app3c", "========onResultonResultonResult=========" + mobID);
				// mobID为String类型的参数
				if(mobID != null){
					// The mobID is also kept in the field, replacing the one from any earlier
					// call.
					MMobLink.this.mobID = mobID;
					if( !TextUtils.isEmpty(MMobLink.this.mobID) ){
						// For sharePage "share.html" and mobID "k3" the result is
						// "share.html?mobid=k3".
						String shareUrl = sharePage+"?mobid="+MMobLink.this.mobID;
						Log.d("app3c", "========shareUrl=========" + shareUrl);
						JSONObject resObj = new JSONObject();
						try {
							resObj.put("status", 1);
							resObj.put("shareUrl", shareUrl);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						moduleContext.success(resObj, true);
					}else{
						JSONObject resObj = new JSONObject();
						try {
							resObj.put("status", 0);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						moduleContext.success(resObj, true);
					}
				}else{
					JSONObject resObj = new JSONObject();
					try {
						resObj.put("status", 0);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					moduleContext.success(resObj, true);
				}
			}
		});
	}

	public void jsmethod_getUrlParams(final UZModuleContext moduleContext) {
		Log.d("app3c", "=======jsmethod_getUrlParams2=========");
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(getContext());
		// The value is whatever PathActivity wrote last, so repeated calls return the same scene
		// until a newer one replaces it; status 1 is added to that stored object.
		savedScene = sharedPreferences.getString("params", null);
		if (!TextUtils.isEmpty(savedScene)) {
			try {
				JSONObject resObj = new JSONObject(savedScene);
				resObj.put("status", 1);
				moduleContext.success(resObj, true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			try {
				JSONObject resObj = new JSONObject();
				resObj.put("status", 0);
				resObj.put("msg", "获取失败");
				moduleContext.success(resObj, true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
