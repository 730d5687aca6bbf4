/*
 * Stand-in for SafeDK (not served to this build): its call log, written to logcat.
 */
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
