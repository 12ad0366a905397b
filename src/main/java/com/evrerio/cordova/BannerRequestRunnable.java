package com.evrerio.cordova;

import vpadn.BannerListener;
import vpadn.ResultCallback;

/**
 * Starts the banner request; run on the UI thread, where the request task is started.
 */
final class BannerRequestRunnable implements Runnable {
    final VponSDKPlugIn plugIn;
    private final String url;
    private final ResultCallback callback;
    private final BannerListener bannerController;

    BannerRequestRunnable(VponSDKPlugIn plugIn, String url, ResultCallback callback, BannerListener bannerController) {
        this.plugIn = plugIn;
        this.url = url;
        this.callback = callback;
        this.bannerController = bannerController;
    }

    @Override
    public final void run() {
        new BannerRequestTask(this, this.url, this.callback, this.bannerController).execute();
    }
}
