// Stand-in for the uzmap engine's context of one JS call: the page's JSON arguments, and the
// callback that each reply is handed to.
package com.uzmap.pkg.uzcore.uzmodule;

import java.util.function.Consumer;

import org.json.JSONObject;

public class UZModuleContext {
	private final JSONObject mArgs;
	private final Consumer<JSONObject> mCallback;

	public UZModuleContext(JSONObject args, Consumer<JSONObject> callback) {
		mArgs = args;
		mCallback = callback;
	}

	public String optString(String name, String fallback) {
		return mArgs.optString(name, fallback);
	}

	public boolean isNull(String name) {
		return mArgs.isNull(name);
	}

	public JSONObject optJSONObject(String name) {
		return mArgs.optJSONObject(name);
	}

	/** Hands the reply to the JS caller. */
	public void success(JSONObject result, boolean deleteCallback) {
		// Ignores deleteCallback, which in the engine drops the callback after this reply.
		mCallback.accept(result);
	}
}
