package com.evrerio.cordova;

import vpadn.ResultCallback;

/**
 * Starts the click request; run on the UI thread, where the request task is started.
 */
final class VponSDKPlugIn$3 implements Runnable {
    private final String url;
    private final ResultCallback callback;

    VponSDKPlugIn$3(String url, ResultCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public final void run() {
        new VponSDKPlugIn$3$1(this, this.url, this.callback).execute();
    }
}
