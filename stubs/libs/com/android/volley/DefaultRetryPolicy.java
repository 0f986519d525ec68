// Stand-in for the Volley fork's com.android.volley.DefaultRetryPolicy: only the members this app
// calls. The stand-in never retries; the retry count and backoff are accepted and ignored.
package com.android.volley;

public class DefaultRetryPolicy implements RetryPolicy {

    public static final int DEFAULT_TIMEOUT_MS = 2500;

    private final int timeoutMs;

    public DefaultRetryPolicy() {
        // Volley's default allows one retry; none here.
        this(DEFAULT_TIMEOUT_MS, 0, 1.0f);
    }

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.timeoutMs = initialTimeoutMs;
    }

    @Override
    public int getCurrentTimeout() {
        return timeoutMs;
    }
}
