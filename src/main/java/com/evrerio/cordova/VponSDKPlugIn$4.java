package com.evrerio.cordova;

import vpadn.ResultCallback;

/**
 * Starts the plain GET; run on the UI thread, where the request task is started.
 */
final class VponSDKPlugIn$4 implements Runnable {
    private final String url;
    private final int timeoutSeconds;
    private final ResultCallback callback;

    VponSDKPlugIn$4(String url, int timeoutSeconds, ResultCallback callback) {
        this.url = url;
        this.timeoutSeconds = timeoutSeconds;
        this.callback = callback;
    }

    @Override
    public final void run() {
        new VponSDKPlugIn$4$1(this, this.url, this.timeoutSeconds, this.callback).execute();
    }
}
