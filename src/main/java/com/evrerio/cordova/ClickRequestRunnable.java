package com.evrerio.cordova;

import vpadn.ResultCallback;

/**
 * Starts the click request; run on the UI thread, where the request task is started.
 */
final class ClickRequestRunnable implements Runnable {
    private final String url;
    private final ResultCallback callback;

    ClickRequestRunnable(String url, ResultCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public final void run() {
        new ClickRequestTask(this, this.url, this.callback).execute();
    }
}
