/*
 * Stand-in for SafeDK (not served to this build): its application hook only writes a log line.
 */
package com.safedk.android.internal;

import android.content.Context;
import android.util.Log;

public class DexBridge {
    public static void appClassOnCreateBefore(Context context) {
        Log.d("SafeDK", "appClassOnCreateBefore " + context.getPackageName());
    }
}
