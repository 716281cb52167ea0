/*
 * Thin wrappers over android.util.Log under one fixed tag.
 */
package com.umeng.sdk.impl;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "AdSdk";

    /**
     * Logs the name of the method that called it.
     */
    public static void d() {
        // Frame 0 is d() itself, so frame 1 is the method that called it.
        Log.d(TAG, new Throwable().getStackTrace()[1].getMethodName());
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
