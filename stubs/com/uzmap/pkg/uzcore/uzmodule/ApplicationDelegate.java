// Stand-in for the uzmap engine's application hook that a module extends.
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Context;

public abstract class ApplicationDelegate {
	public void onApplicationCreate(Context ctx, AppInfo itemInfo) {
	}

	public void onActivityResume(Activity act, AppInfo itemInfo) {
	}

	public void onActivityPause(Activity act, AppInfo itemInfo) {
	}

	public void onActivityFinish(Activity act, AppInfo itemInfo) {
	}
}
