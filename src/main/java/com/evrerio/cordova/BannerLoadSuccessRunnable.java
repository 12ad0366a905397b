package com.evrerio.cordova;

final class BannerLoadSuccessRunnable implements Runnable {
    private BannerRequestTask owner;

    BannerLoadSuccessRunnable(BannerRequestTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Tells the page's host that the banner's values are set.
        if (owner.owner.plugIn.webView != null) {
            owner.owner.plugIn.webView.postMessage("load_banner_success", null);
        }
    }
}
