/*
 * Runs one banner ad request on an AsyncTask background thread and turns the server's redirect
 * response into banner settings. doAdRequest sends a GET with redirects turned off and then
 * branches on the status. A 301, 302 or 303 passes the refresh time and the banner, impression and
 * click URLs from the response headers to bannerController. Any other status stores the
 * Vpadn-Status header in the plugin's adStatus. Each outcome is reported through callback and by
 * posting a success or failure runnable to the activity's UI thread, and result carries the
 * status, or an "e" message on failure.
 */
package com.evrerio.cordova;

import android.os.AsyncTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

import vpadn.BannerListener;
import vpadn.Logger;
import vpadn.ResponseStore;
import vpadn.ResultCallback;
import vpadn.HttpRequestHelper;
import vpadn.StaticStorage;

final class BannerRequestTask extends AsyncTask {
    /**
     * Package-visible because BannerLoadFailRunnable reaches the plugin through
     * owner.owner.plugIn.
     */
    BannerRequestRunnable owner;
    private final String url;
    private final ResultCallback callback;
    private final BannerListener bannerController;
    /**
     * Filled in during doAdRequest and passed to callback.success or callback.error; it holds
     * "status" and, on failure, "e".
     */
    private JSONObject result = new JSONObject();
    /**
     * Stays -1 until a response arrives; the exception path never puts it into result.
     */
    private int statusCode = -1;

    BannerRequestTask(BannerRequestRunnable owner, String url, ResultCallback callback, BannerListener bannerController) {
        this.owner = owner;
        this.url = url;
        this.callback = callback;
        this.bannerController = bannerController;
    }

    /**
     * Returns 1 on every path, failures included, so the outcome is known only through callback
     * and the UI-thread runnables.
     */
    private Integer doAdRequest() {
        DefaultHttpClient request = null;
        try {
            request = new DefaultHttpClient();
            HttpRequestHelper.configure(request);
            HttpRequestHelper.beforeRequest(url, request);
            // the ad server answers with a redirect whose headers are read below
            HttpClientParams.setRedirecting(request.getParams(), false);
            // The user agent comes from StaticStorage; when it is absent only an error is logged
            // and the request still goes out without it being set.
            Object userAgent = StaticStorage.instance().get("user-agent");
            if (userAgent != null) {
                Logger.debug("VponSDKPlugIn", "userAgent:" + userAgent);
                request.getParams().setParameter("http.useragent", userAgent);
            } else {
                Logger.error("VponSDKPlugIn", "Cannot get user agent from StaticStorage.instance().get(StaticStorage.USER_AGENT)");
            }

            HttpResponse response = request.execute(new HttpGet(this.url));
            String setBannerBackgroundColorResult;
            HttpRequestHelper.afterRequest(url, request);
            this.statusCode = response.getStatusLine().getStatusCode();
            Logger.debug("VponSDKPlugIn", "HTTP-STATUS-CODE:" + this.statusCode);
            // Only the three redirect codes count as success; for example a 200 takes the failure
            // branch, as do a 304 and a 307.
            if (this.statusCode != 302 && this.statusCode != 301 && this.statusCode != 303) {
                this.result.put("status", this.statusCode);
                this.result.put("e", "http status is not 301~303 ");
                Logger.error("VponSDKPlugIn", "do doAdReq return status code:" + statusCode);
                if (response.containsHeader("Vpadn-Status-Code")) {
                    Logger.error("VponSDKPlugIn", "doAdReq return error status code:" + response.getFirstHeader("Vpadn-Status-Code").getValue());
                }

                // adStatus is set, or reset to null, before BannerLoadFailRunnable is queued,
                // because that runnable reads it on the UI thread; otherwise a value left over
                // from an earlier request would be posted.
                if (response.containsHeader("Vpadn-Status")) {
                    owner.plugIn.adStatus = response.getFirstHeader("Vpadn-Status").getValue();
                    Logger.error("VponSDKPlugIn", "doAdReq return error status:" + this.owner.plugIn.adStatus);
                } else {
                    owner.plugIn.adStatus = null;
                }

                if (response.containsHeader("Vpadn-Status-Desc")) {
                    Logger.error("VponSDKPlugIn", "doAdReq return error status description:" + response.getFirstHeader("Vpadn-Status-Desc").getValue());
                }

                ResponseStore.instance().handleFailure(response, false);
                owner.plugIn.cordova.getActivity().runOnUiThread(new BannerLoadFailRunnable(this));
                this.callback.error(this.result);
                return 1;
            } else {
                ResponseStore.instance().handleSuccess(response, false);

                // Each header below is optional and handled on its own: a missing header or a null
                // value is logged and the remaining headers are still applied.
                if (response.containsHeader("Vpadn-Refresh-Time")) {
                    setBannerBackgroundColorResult = response.getFirstHeader("Vpadn-Refresh-Time").getValue();
                    Logger.debug("VponSDKPlugIn", "refreshTime:" + setBannerBackgroundColorResult);
                    if (setBannerBackgroundColorResult != null) {
                        try {
                            // A header value of "30" calls setRefreshTime(30); a non-numeric value
                            // such as "30s" throws NumberFormatException, which is caught so the
                            // banner, impression and click URLs are still read.
                            int refreshTime = Integer.valueOf(setBannerBackgroundColorResult).intValue();
                            this.bannerController.setRefreshTime(refreshTime);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Logger.error("VponSDKPlugIn", "Cannot get banner refreshSecond");
                    }
                } else {
                    Logger.error("VponSDKPlugIn", "Cannot get banner refreshSecond (cannot find field in header)");
                }

                if (response.containsHeader("Location")) {
                    setBannerBackgroundColorResult = response.getFirstHeader("Location").getValue();
                    Logger.debug("VponSDKPlugIn", "bannerUrl:" + setBannerBackgroundColorResult);
                    if (setBannerBackgroundColorResult != null) {
                        this.bannerController.setBannerUrl(setBannerBackgroundColorResult);
                    } else {
                        Logger.error("VponSDKPlugIn", "Cannot get banner URL");
                    }
                } else {
                    Logger.error("VponSDKPlugIn", "Cannot get banner URL (cannot find field in header)");
                }

                if (response.containsHeader("Vpadn-Imp")) {
                    setBannerBackgroundColorResult = response.getFirstHeader("Vpadn-Imp").getValue();
                    Logger.debug("VponSDKPlugIn", "impressionUrl:" + setBannerBackgroundColorResult);
                    if (setBannerBackgroundColorResult != null) {
                        this.bannerController.setImpressionUrl(setBannerBackgroundColorResult);
                    } else {
                        Logger.error("VponSDKPlugIn", "Cannot get impression URL");
                    }
                } else {
                    Logger.error("VponSDKPlugIn", "Cannot get impression URL (cannot find field in header)");
                }

                if (response.containsHeader("Vpadn-Clk")) {
                    setBannerBackgroundColorResult = response.getFirstHeader("Vpadn-Clk").getValue();
                    Logger.debug("VponSDKPlugIn", "clickUrl:" + setBannerBackgroundColorResult);
                    if (setBannerBackgroundColorResult != null) {
                        this.bannerController.setClickUrl(setBannerBackgroundColorResult);
                    } else {
                        Logger.error("VponSDKPlugIn", "Cannot get click URL");
                    }
                } else {
                    Logger.error("VponSDKPlugIn", "Cannot get click URL (cannot find field in header)");
                }

                this.result.put("status", this.statusCode);
                // The callback gets success only after every header value has been passed to
                // bannerController, and before the success runnable is queued for the UI thread.
                this.callback.success(this.result);
                owner.plugIn.cordova.getActivity().runOnUiThread(new BannerLoadSuccessRunnable(this));

                return 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Reporting is guarded again because result.put or callback.error can throw as well;
            // such a second exception is only printed.
            try {
                Logger.exception("VponSDKPlugIn", "doAdReq throw Exception:" + e.getMessage(), e);
                this.result.put("e", "doAdReq throw Exception:" + e.getMessage());
                this.callback.error(this.result);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return 1;
        } finally {
            // Shuts down the client's connection manager whether the request succeeded, failed or
            // threw; request is null only when constructing the client itself threw.
            if (request != null) {
                request.getConnectionManager().shutdown();
            }
        }
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // The params are ignored; everything the request needs comes from the constructor.
        return doAdRequest();
    }
}
