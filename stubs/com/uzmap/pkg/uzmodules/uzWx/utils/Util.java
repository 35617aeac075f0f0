// Stand-in for the uzmap engine's wx module helper: the WeChat app id from the app config.
package com.uzmap.pkg.uzmodules.uzWx.utils;

import android.content.Context;

import com.uzmap.pkg.uzcore.uzmodule.AppInfo;

public class Util {
	public static String getAppId(Context context) {
		return new AppInfo(context).getFeatureValue("wx", "apiKey");
	}
}
