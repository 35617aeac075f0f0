// Stand-in for the MobLink SDK's set-up: keeps the app key, and lets MobLink restore scenes in
// the application's activities.
package com.mob;

import android.app.Application;
import android.content.Context;

import com.mob.moblink.MobLink;

public class MobSDK {
	private static String sAppKey;
	private static Application sApp;

	public static void init(Context context, String appKey, String appSecret) {
		sAppKey = appKey;
		Application app = (Application) context.getApplicationContext();
		if (app != sApp) {
			sApp = app;
			app.registerActivityLifecycleCallbacks(MobLink.SCENE_RESTORER);
		}
	}

	public static String getAppkey() {
		return sAppKey;
	}
}
