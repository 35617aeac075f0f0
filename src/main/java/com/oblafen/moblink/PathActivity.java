/*
 * Receives a restored MobLink Scene through SceneRestorable. onCreate starts the app's
 * EntranceActivity in a new task and finishes itself after three seconds. onReturnSceneData turns
 * the scene into JSON and saves it under the key params in the default SharedPreferences.
 * MMobLink.jsmethod_getUrlParams later reads that string, so the JSON shape written here is what
 * scripts receive.
 */
package com.oblafen.moblink;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Window;

import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;
import com.uzmap.pkg.EntranceActivity;

import java.text.SimpleDateFormat;
import java.util.Map.Entry;

import org.json.JSONObject;

public class PathActivity extends Activity implements SceneRestorable {
	private JSONObject resObj;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.d("app3c", "=PathActivity==onCreate===");
		Log.d("app3c", "=launchIntentlaunchIntentlaunchIntent===");
		Intent launchIntent = new Intent(this,EntranceActivity.class);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launchIntent.setAction(Intent.ACTION_MAIN);
        startActivity(launchIntent);

		// 3秒后关闭当前页面
		new Handler().postDelayed(new Runnable(){
			public void run() {
				finish();
			}
		}, 3000);

	}

	/**
	 * Scene里会封装一些数据，或路径，或参数，或标题，或描述等等
	 */
	@Override
	public void onReturnSceneData(Scene scene) {
		Log.d("app3c", "========onReturnSceneData=========" );
		try {
			resObj = new JSONObject();
			JSONObject paramsObj = new JSONObject();
			// A null scene still saves an empty JSON object, which getUrlParams sees as non-empty
			// text and returns with status 1.
			if( scene != null ){
				if( scene.source != null ){
					resObj.put("source", scene.source);
				}
			
				if( scene.params != null ){
					for( Entry<String,Object> entry : scene.params.entrySet() ){
						paramsObj.put(entry.getKey(), entry.getValue());
					}
				
					resObj.put("params", paramsObj);
				}
				String date = msToDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
				resObj.put("time", date);
			}
			
			Log.d("app3c", "========resObj.toString()=========" + resObj.toString());
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
			// commit writes synchronously and returns once the value is stored.
			sp.edit().putString("params", resObj.toString()).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Formats an epoch-millisecond value with the given pattern, using the device's default locale
	 * and time zone.
	 */
	public static String msToDate(long millonSecond, String formatStyle){
		SimpleDateFormat formatter = new SimpleDateFormat(formatStyle);
		return formatter.format(millonSecond);
	}

}
