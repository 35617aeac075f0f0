/*
 * Constants naming two permissions, one platform permission and one specific to this package.
 */
package com.zalvevan.haibaodianjing;

public final class Manifest {
    public static final class permission {
        public static final String INTERACT_ACROSS_USERS_FULL="android.permission.INTERACT_ACROSS_USERS_FULL";
        public static final String JPUSH_MESSAGE="com.zalvevan.haibaodianjing.permission.JPUSH_MESSAGE";
    }
}
