// Stand-in for the Volley fork's com.android.volley.NetworkResponse: status code and body only.
package com.android.volley;

public class NetworkResponse {

    public final int statusCode;
    public final byte[] data;

    public NetworkResponse(int statusCode, byte[] data) {
        this.statusCode = statusCode;
        this.data = data;
    }

    @Override
    public String toString() {
        return "HTTP " + statusCode;
    }
}
