// Stand-in for Fabric's com.crashlytics.android.Crashlytics: only log(int, String, String), which
// writes to logcat (no crash reporting). Like the real one, null tag or message is logged as "null".
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {

    private Crashlytics() {
    }

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, String.valueOf(tag), String.valueOf(msg));
    }
}
