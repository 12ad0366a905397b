/*
 * Posts the "load_banner_fail" message with the plugin's current adStatus to the web view when
 * run, skipping it when webView is null.
 */
package com.evrerio.cordova;

final class BannerLoadFailRunnable implements Runnable {
    private BannerRequestTask owner;

    BannerLoadFailRunnable(BannerRequestTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.owner.plugIn.webView != null) {
            owner.owner.plugIn.webView.postMessage("load_banner_fail", owner.owner.plugIn.adStatus);
        }
    }
}
