// Stand-in for the uzmap engine's wxPay module helper: the WeChat app id from the app config.
package com.uzmap.pkg.uzmodules.uzWxPay;

import android.content.Context;

import com.uzmap.pkg.uzcore.uzmodule.AppInfo;

public class Util {
	public static String getAppId(Context context) {
		return new AppInfo(context).getFeatureValue("wxPay", "apiKey");
	}
}
