// Stand-in for MobLink's interface of an activity that a link restores a scene in.
package com.mob.moblink;

public interface SceneRestorable {
	void onReturnSceneData(Scene scene);
}
