// Stand-in for the Volley fork's com.android.volley.Request: only the members this app calls,
// plus the HTTP exchange (java.net.HttpURLConnection) that RequestQueue runs on a worker thread.
package com.android.volley;

import com.android.volley.error.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class Request<T> {

    /**
     * Only POST is defined here, but Volley's Method also has GET (0), PUT, DELETE and others, and
     * perform() sends GET for any value other than POST.
     */
    public interface Method {
        int POST = 1;
    }

    private final int method;
    private final String url;
    private final Response.Listener<T> listener;
    private final Response.ErrorListener errorListener;
    private RetryPolicy retryPolicy = new DefaultRetryPolicy();

    protected Request(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public String getUrl() {
        return url;
    }

    protected abstract String getBodyContentType();

    /** The request body, or null for none. */
    protected abstract byte[] getBody() throws Exception;

    protected abstract T parseResponse(byte[] data) throws Exception;

    /** Runs the exchange; called on a worker thread. */
    T perform() throws VolleyError {
        byte[] data;
        int status;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // Only the timeout is taken from the policy. Unlike Volley, a timed-out or failed
                // exchange is never retried, and no response is cached.
                int timeout = retryPolicy.getCurrentTimeout();
                connection.setConnectTimeout(timeout);
                connection.setReadTimeout(timeout);
                connection.setUseCaches(false);
                connection.setRequestMethod(method == Method.POST ? "POST" : "GET");
                byte[] body = getBody();
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", getBodyContentType());
                    connection.setFixedLengthStreamingMode(body.length);
                    OutputStream out = connection.getOutputStream();
                    out.write(body);
                    out.close();
                }
                status = connection.getResponseCode();
                InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                data = readAll(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            throw new VolleyError(e);
        }
        if (status < 200 || status > 299) {
            throw new VolleyError(new NetworkResponse(status, data), "HTTP " + status + " from " + url);
        }
        try {
            return parseResponse(data);
        } catch (Exception e) {
            throw new VolleyError(e);
        }
    }

    void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in == null) {
            return bytes.toByteArray();
        }
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }

    @Override
    public String toString() {
        return url;
    }
}
