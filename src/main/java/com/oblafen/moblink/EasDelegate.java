/*
 * Reads the MobAppKey and MobAppSecret values of the loveMobLink feature when the application is
 * created and passes them to MobSDK.init, so the MobLink calls made later by MMobLink run on a
 * set-up SDK; the three activity hooks do nothing.
 */
package com.oblafen.moblink;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.mob.MobSDK;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;

public class EasDelegate extends ApplicationDelegate {

	// 应用初始化：读取loveMobLink配置并初始化MobSDK
	@Override
	public void onApplicationCreate(Context ctx, AppInfo itemInfo) {
		Log.d("app3c", "========onApplicationCreate=========");
		String MobAppKey = itemInfo.getFeatureValue("loveMobLink", "MobAppKey");
		String MobAppSecret = itemInfo.getFeatureValue("loveMobLink", "MobAppSecret");
		MobSDK.init(ctx, MobAppKey, MobAppSecret);
	}

	@Override
	public void onActivityResume(Activity act, AppInfo itemInfo) {
	}

	@Override
	public void onActivityPause(Activity act, AppInfo itemInfo) {
	}

	@Override
	public void onActivityFinish(Activity act, AppInfo itemInfo) {
	}
}
