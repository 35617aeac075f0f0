// Stand-in for MobLink's result callback.
package com.mob.moblink;

public interface ActionListener<T> {
	void onResult(T result);

	void onError(Throwable t);
}
