// Stand-in for the Volley fork's com.android.volley.RetryPolicy: only the timeout is used.
package com.android.volley;

public interface RetryPolicy {

    /** Connect and read timeout in milliseconds. */
    int getCurrentTimeout();
}
