/*
 * Holds the arguments of an open-web-app request and, when run, routes them by webId. For
 * "bannerWebView" the work goes to the cordova activity's openWebApp. For
 * "InterstitialAdWebView(new Activity)" nothing is done here. Any other webId produces an error
 * message that contains the webId, which is passed with callback to VponSDKPlugIn.access$500.
 */
package com.evrerio.cordova;

import org.json.JSONException;

import vpadn.BannerController;
import vpadn.Logger;
import vpadn.ResultCallback;

final class OpenWebAppRunnable implements Runnable {
    private VponSDKPlugIn plugIn;
    private final int refreshSeconds;
    private final boolean clickable;
    private final boolean visibleOnLoad;
    private final boolean useOverlay;
    private final String webId;
    private final ResultCallback callback;
    private final String containerId;
    private final String htmlContent;
    private final boolean showClose;
    private final boolean autoRefresh;
    private final String backgroundColor;

    /**
     * Only stores the values; nothing is checked until run, which compares webId with equals, so
     * webId must not be null.
     */
    OpenWebAppRunnable(VponSDKPlugIn in, final String webId, final ResultCallback callback, final String containerId, final String htmlContent, final boolean showClose, final boolean autoRefresh, final String backgroundColor, final int refreshSeconds, final boolean clickable, final boolean visibleOnLoad, final boolean useOverlay) {
        this.plugIn = in;
        this.webId = webId;
        this.callback = callback;
        this.containerId = containerId;
        this.htmlContent = htmlContent;
        this.showClose = showClose;
        this.autoRefresh = autoRefresh;
        this.backgroundColor = backgroundColor;
        this.refreshSeconds = refreshSeconds;
        this.clickable = clickable;
        this.visibleOnLoad = visibleOnLoad;
        this.useOverlay = useOverlay;
    }

    @Override
    public final void run() {
        if (this.webId.equals("bannerWebView")) {
            // The banner path needs the plugin's cordova activity to implement BannerController;
            // otherwise the failure goes to the callback.
            if (this.plugIn.cordova.getActivity() instanceof BannerController) {
                ((BannerController) this.plugIn.cordova.getActivity()).openWebApp(this.callback, this.containerId, this.htmlContent, this.showClose, this.autoRefresh, this.backgroundColor, this.refreshSeconds, this.clickable, this.visibleOnLoad, this.useOverlay);
            } else {
                Logger.error("VponSDKPlugIn", "cannot cast to VponBannerController");
                try {
                    // A JSONException raised by access$500 is caught and only printed.
                    VponSDKPlugIn.access$500(this.plugIn, this.callback, "cannot cast to VponBannerController");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (!this.webId.equals("InterstitialAdWebView(new Activity)")) {
            // For example, webId "foo" gives the message "webId is foo at doOpenWebAppStep2".
            String errStr = "webId is " + this.webId + " at doOpenWebAppStep2";
            try {
                Logger.error("VponSDKPlugIn", errStr);
                VponSDKPlugIn.access$500(this.plugIn, this.callback, errStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
