package com.evrerio.cordova;

final class VponSDKPlugIn$2$1$2 implements Runnable {
    private VponSDKPlugIn$2$1 owner;

    VponSDKPlugIn$2$1$2(VponSDKPlugIn$2$1 owner) {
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
