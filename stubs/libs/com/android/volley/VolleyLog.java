// Stand-in for the Volley fork's com.android.volley.VolleyLog: only e(String, Object...).
package com.android.volley;

import android.util.Log;

import java.util.Locale;

public final class VolleyLog {

    private VolleyLog() {
    }

    public static void e(String format, Object... args) {
        Log.e("Volley", String.format(Locale.US, format, args));
    }
}
