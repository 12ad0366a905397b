package com.evrerio.cordova;

import vpadn.ResultCallback;

/**
 * Starts the plain GET; run on the UI thread, where the request task is started.
 */
final class HttpGetRunnable implements Runnable {
    private final String url;
    private final int timeoutSeconds;
    private final ResultCallback callback;

    HttpGetRunnable(String url, int timeoutSeconds, ResultCallback callback) {
        this.url = url;
        this.timeoutSeconds = timeoutSeconds;
        this.callback = callback;
    }

    @Override
    public final void run() {
        new HttpGetTask(this, this.url, this.timeoutSeconds, this.callback).execute();
    }
}
