// Stand-in for MobLink's scene: the path, source and params that a link carries.
package com.mob.moblink;

import java.util.HashMap;

public class Scene {
	public String path;
	public String source;
	public HashMap<String, Object> params;
}
