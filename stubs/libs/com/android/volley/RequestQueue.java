// Stand-in for the Volley fork's com.android.volley.RequestQueue: only add(Request) and stop(). Each
// request runs on a small shared pool of worker threads; its listener is called on the main thread,
// unless the queue was stopped before: a stopped queue runs and delivers nothing more.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.error.VolleyError;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class RequestQueue {

    private static final ExecutorService WORKERS = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "volley-worker");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean stopped;

    public void stop() {
        stopped = true;
    }

    /**
     * Unlike Volley, there is no response cache and no priority ordering, so every request goes to
     * the network.
     */
    public <T> Request<T> add(final Request<T> request) {
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                if (stopped) {
                    return;
                }
                try {
                    final T response = request.perform();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!stopped) request.deliverResponse(response);
                        }
                    });
                } catch (final VolleyError error) {
                    VolleyLog.e("%s failed: %s", request, error.getMessage());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!stopped) request.deliverError(error);
                        }
                    });
                }
            }
        });
        return request;
    }
}
