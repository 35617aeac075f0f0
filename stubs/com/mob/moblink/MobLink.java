// Stand-in for the MobLink deep-link service: keeps each scene under a new mob ID, and hands it
// to a SceneRestorable activity that a link carrying that mobid opens.
package com.mob.moblink;

import android.app.Activity;
import android.app.Application.ActivityLifecycleCallbacks;
import android.net.Uri;
import android.os.Bundle;

import com.mob.MobSDK;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class MobLink {
	private static final Map<String, Scene> SCENES = new ConcurrentHashMap<String, Scene>();

	public static void getMobID(Scene scene, ActionListener<String> listener) {
		if (MobSDK.getAppkey() == null) {
			listener.onError(new IllegalStateException("MobSDK is not initialised with an app key"));
			return;
		}
		// Makes the ID locally from a random UUID, whereas MobLink obtains mob IDs from its
		// server.
		String mobID = UUID.randomUUID().toString();
		SCENES.put(mobID, scene);
		listener.onResult(mobID);
	}

	public static final ActivityLifecycleCallbacks SCENE_RESTORER = new ActivityLifecycleCallbacks() {
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			Uri link = activity.getIntent().getData();
			String mobID = link == null || !link.isHierarchical() ? null : link.getQueryParameter("mobid");
			if (activity instanceof SceneRestorable && mobID != null) {
				((SceneRestorable) activity).onReturnSceneData(SCENES.get(mobID));
			}
		}

		@Override public void onActivityStarted(Activity activity) {}
		@Override public void onActivityResumed(Activity activity) {}
		@Override public void onActivityPaused(Activity activity) {}
		@Override public void onActivityStopped(Activity activity) {}
		@Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
		@Override public void onActivityDestroyed(Activity activity) {}
	};
}
