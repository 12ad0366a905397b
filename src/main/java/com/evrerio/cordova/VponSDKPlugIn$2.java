package com.evrerio.cordova;

import vpadn.BannerListener;
import vpadn.ResultCallback;

/**
 * Starts the banner request; run on the UI thread, where the request task is started.
 */
final class VponSDKPlugIn$2 implements Runnable {
    final VponSDKPlugIn plugIn;
    private final String url;
    private final ResultCallback callback;
    private final BannerListener bannerController;

    VponSDKPlugIn$2(VponSDKPlugIn plugIn, String url, ResultCallback callback, BannerListener bannerController) {
        this.plugIn = plugIn;
        this.url = url;
        this.callback = callback;
        this.bannerController = bannerController;
    }

    @Override
    public final void run() {
        new VponSDKPlugIn$2$1(this, this.url, this.callback, this.bannerController).execute();
    }
}
