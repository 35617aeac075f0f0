/*
 * Handles callbacks from the WX open SDK. onCreate and onNewIntent pass each incoming intent to an
 * IWXAPI built from the app id, which then calls onReq or onResp. Requests that carry app
 * extension info are passed on as app_params to the script callback held in UzWx.miniToApp.
 * Responses are broadcast inside this package with the action <package>.weixinshare and carry
 * errCode, type and msg, plus code for auth or extMsg for mini-program launches, after which the
 * activity finishes.
 */
package com.zalvevan.haibaodianjing.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.uzmap.pkg.uzmodules.uzWx.UzWx;
import com.uzmap.pkg.uzmodules.uzWx.utils.Util;

import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private static final String TAG = "WXEntryActivity";
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String appId = Util.getAppId(getApplicationContext());
		// The third argument turns off the SDK's signature check.
		api = WXAPIFactory.createWXAPI(this, appId, false);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest intent when the activity is reused.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		if (req != null) {
			try {
				ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req) req;
				if (showReq != null) {
					WXMediaMessage wxMsg = showReq.message;
					// A request that is not a ShowMessageFromWX.Req, or whose media object is not
					// a WXAppExtendObject, throws on a cast, and the catch drops it without any
					// reply.
					WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;
					String extInfo = obj.extInfo;
					JSONObject result = new JSONObject();
					result.put("app_params", extInfo);
					if (UzWx.miniToApp != null) {
						UzWx.miniToApp.success(result, false);
					}
				}
			}catch(Exception e) {
			}
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		Intent intent = new Intent();

		intent.putExtra("errCode", resp.errCode);
		intent.putExtra("type", resp.getType());
		intent.putExtra("msg", resp.errStr);
		if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
			intent.putExtra("code", ((SendAuth.Resp) resp).code);
		} else if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
			WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
			intent.putExtra("extMsg", launchMiniProResp.extMsg);
		}
		intent.setAction(getPackageName() + ".weixinshare");
		// setPackage limits delivery of the broadcast to receivers in this app.
		intent.setPackage(getPackageName());
		sendBroadcast(intent);

		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				Log.v(TAG, "发送成功");
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				Log.v(TAG, "发送取消");
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				Log.v(TAG, "发送被拒绝");
				break;
			default:
				Log.v(TAG, "发送返回");
				break;
		}
		finish();
	}
}
