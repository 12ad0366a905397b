/*
 * Performs one GET of a click URL on the AsyncTask background thread and reports the outcome
 * through the ResultCallback. doClick builds a DefaultHttpClient and lets HttpRequestHelper
 * configure it and wrap the call. It adds the stored user agent when one exists, then sends a JSON
 * result holding the status code. Exceptions go to callback.error under key "e", and the client's
 * connection manager is shut down on every path.
 */
package com.evrerio.cordova;

import android.os.AsyncTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

import vpadn.Logger;
import vpadn.HttpRequestHelper;
import vpadn.ResultCallback;
import vpadn.StaticStorage;

/**
 * Sends a click request in the background and reports the HTTP status through the callback.
 */
final class ClickRequestTask extends AsyncTask {

    private final String url;
    private final ResultCallback callback;
    /**
     * One result object per task; an AsyncTask can be executed only once, so it is never reused.
     */
    private JSONObject result = new JSONObject();
    private int statusCode = -1;

    ClickRequestTask(ClickRequestRunnable owner, String url, ResultCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    private Integer doClick() {
        // Created outside the try, unlike in the banner and GET tasks, so the finally block can
        // shut it down without a null check.
        DefaultHttpClient request = new DefaultHttpClient();
        try {
            HttpRequestHelper.configure(request);
            HttpRequestHelper.beforeRequest(url, request);
            Object userAgent = StaticStorage.instance().get("user-agent");
            if (userAgent != null) {
                Logger.debug("VponSDKPlugIn", "userAgent:" + userAgent);
                request.getParams().setParameter("http.useragent", userAgent);
            } else {
                Logger.error("VponSDKPlugIn", "Cannot get user agent from StaticStorage.instance().get(StaticStorage.USER_AGENT)");
            }
            HttpResponse response = request.execute(new HttpGet(this.url));

            // Runs only when execute returns; if execute throws, afterRequest is skipped.
            HttpRequestHelper.afterRequest(url, request);

            statusCode = response.getStatusLine().getStatusCode();
            // Any 1xx or 2xx code is success; any 3xx, 4xx or 5xx that reaches here is reported as
            // an error.
            if (this.statusCode >= 100 && this.statusCode < 300) {
                Logger.info("VponSDKPlugIn", "====> clickUrl is OK, status code:" + this.statusCode);
                this.result.put("status", this.statusCode);
                this.callback.success(this.result);
            } else {
                Logger.error("VponSDKPlugIn", "doClick fail. status code:" + this.statusCode);
                this.result.put("status", this.statusCode);
                this.result.put("e", "http status is not in (1xx~2xx) ");
                this.callback.error(this.result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Logger.error("VponSDKPlugIn", "http_get throw Exception");
                // No "status" key is put on this path, unlike the status-code branches.
                this.result.put("e", "do_click throw Exception:" + e.getMessage());
                this.callback.error(this.result);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } finally {
            request.getConnectionManager().shutdown();
        }

        // Always 1; the callback is the only signal of the outcome.
        return 1;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return this.doClick();
    }
}
