/*
 * Sends messages to the Android log at error level under one fixed tag.
 */
package com.dorsabex.util;

import android.util.Log;

public class XLog {
    public static final String TAG = "XLog";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
