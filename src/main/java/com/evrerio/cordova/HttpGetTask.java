/*
 * Performs a plain HTTP GET on an AsyncTask background thread and reports only the status code.
 * doHttpGet applies an optional connection timeout and the stored user agent, runs the request,
 * and calls callback.success for statuses 100 through 299 or callback.error for any other status.
 * result holds "status" and, on error, an "error" message.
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

final class HttpGetTask extends AsyncTask {

    private final String url;
    private final int timeoutSeconds;
    private final ResultCallback callback;
    private JSONObject result = new JSONObject();
    private int statusCode = -1;

    HttpGetTask(HttpGetRunnable owner, String url, int timeoutSeconds, ResultCallback callback) {
        this.url = url;
        this.timeoutSeconds = timeoutSeconds;
        this.callback = callback;
    }

    private Integer doHttpGet() {
        DefaultHttpClient request = null;
        try {
            request = new DefaultHttpClient();
            HttpRequestHelper.configure(request);
            HttpRequestHelper.beforeRequest(url, request);
            // -1 keeps the client's default; any other value is converted from seconds to
            // milliseconds, so 5 gives 5000, and only the connection timeout is set.
            if (this.timeoutSeconds != -1) {
                Logger.debug("VponSDKPlugIn", "timeout ms:" + this.timeoutSeconds * 1000);
                request.getParams().setParameter("http.connection.timeout", this.timeoutSeconds * 1000);
            }

            Object userAgent = StaticStorage.instance().get("user-agent");
            if (userAgent != null) {
                Logger.debug("VponSDKPlugIn", "userAgent:" + userAgent);
                request.getParams().setParameter("http.useragent", userAgent);
            } else {
                Logger.error("VponSDKPlugIn", "Cannot get user agent from StaticStorage.instance().get(StaticStorage.USER_AGENT)");
            }

            HttpResponse response = request.execute(new HttpGet(this.url));

            HttpRequestHelper.afterRequest(url, request);

            this.statusCode = response.getStatusLine().getStatusCode();
            // Unlike BannerRequestTask, a 3xx counts as an error here; for example a 204 succeeds
            // and a 304 fails.
            if (this.statusCode >= 100 && this.statusCode < 300) {
                this.result.put("status", this.statusCode);
                this.callback.success(this.result);
            } else {
                Logger.error("VponSDKPlugIn", "!(statusCode >= 100 && statusCode < 300) at doHttpGet");
                this.result.put("status", this.statusCode);
                this.result.put("error", "http status is not in (1xx~2xx) ");
                this.callback.error(this.result);
            }

        } catch (Exception e) {
            // The reporting itself is guarded: if result.put or callback.error throws, that second
            // exception is dropped.
            try {
                Logger.exception("VponSDKPlugIn", "http_get throw Exception:" + e.getMessage(), e);
                this.result.put("error", "http_get throw Exception:" + e.getMessage());
                // statusCode is still -1 when the exception came before a response, so the error
                // result then reports status -1.
                this.result.put("status", this.statusCode);
                this.callback.error(this.result);
            } catch (Exception e2) {

            }
        } finally {
            if (request != null) {
                request.getConnectionManager().shutdown();
            }
        }

        // Returns 1 whatever happened; the outcome reaches the caller only through callback.
        return 1;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return doHttpGet();
    }
}
