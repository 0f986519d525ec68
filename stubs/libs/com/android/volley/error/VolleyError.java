// Stand-in for the Volley fork's com.android.volley.error.VolleyError: a message, and the
// server's reply (networkResponse) when the failure was an HTTP error status.
package com.android.volley.error;

import com.android.volley.NetworkResponse;

public class VolleyError extends Exception {

    public final NetworkResponse networkResponse;

    public VolleyError(Throwable cause) {
        super(cause);
        this.networkResponse = null;
    }

    public VolleyError(NetworkResponse networkResponse, String message) {
        super(message);
        this.networkResponse = networkResponse;
    }
}
