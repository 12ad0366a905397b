/*
 * Runs on the UI thread for the "doStorePicture" action: it checks that args[0] holds a network
 * URL under "u", reports any problem as an error through access$500 and stops, and otherwise shows
 * a Yes/No dialog in the device's language. The Yes listener hands storing to StorePictureRunnable
 * on Cordova's thread pool, and the No listener gets the same callback.
 */
package com.evrerio.cordova;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.webkit.URLUtil;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vpadn.Logger;
import vpadn.ResultCallback;

/**
 * Validates the picture URL, then asks the user to confirm storing it. Building and showing an
 * AlertDialog needs a thread with a Looper, normally the UI thread.
 */
final class StorePicturePromptRunnable implements Runnable {
    /**
     * Package-visible because StorePictureYesListener and StorePictureRunnable reach the plug-in,
     * its Cordova thread pool and access$600 through outer.plugIn.
     */
    final VponSDKPlugIn plugIn;
    private final JSONArray args;
    private final ResultCallback callback;
    /**
     * execute passes the Cordova activity; it supplies both the locale and the dialog's window.
     */
    private final Context context;

    StorePicturePromptRunnable(VponSDKPlugIn plugIn, JSONArray args, ResultCallback callback, Context context) {
        this.plugIn = plugIn;
        this.args = args;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public final void run() {
        JSONObject jsonObj;
        try {
            // A missing or non-object args[0] throws JSONException here, which the catch below
            // turns into an error result.
            jsonObj = this.args.getJSONObject(0);
            if (!jsonObj.has("u")) {
                Logger.error("VponSDKPlugIn", "jsonObj.has(JSONParamConstant.URL) is false");
                VponSDKPlugIn.access$500(plugIn, callback, "jsonObj.has(JSONParamConstant.URL) is false");
                return;
            }

            String url = jsonObj.getString("u");
            if (!URLUtil.isNetworkUrl(url)) {
                Logger.error("VponSDKPlugIn", "!URLUtil.isNetworkUrl(url)");
                VponSDKPlugIn.access$500(this.plugIn, this.callback, "jsonObj.has(JSONParamConstant.URL) is false");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.exception("VponSDKPlugIn", "throw exception at doStorePicture Exception:" + e.getMessage(), e);
            // access$500 declares JSONException; this nested catch keeps it from escaping run on
            // the UI thread.
            try {
                VponSDKPlugIn.access$500(this.plugIn, this.callback, "throw exception at doStorePicture exception:" + e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            // On any failure no dialog is shown; the callback has already received the error.
            return;
        }

        // The configured locale picks the dialog texts; the English values below stay for every
        // locale not matched.
        Configuration config = this.context.getResources().getConfiguration();
        String alertTitle = "Store Picture";
        String alertMessage = "Are You sure to add picture to photo album?";
        String alertPositive = "Yes";
        String alertNegative = "No";
        // Locale.equals matches language and country exactly. zh_TW gets Traditional text and
        // zh_CN Simplified, while zh_HK or plain zh fall back to English.
        if (!config.locale.equals(Locale.TAIWAN) && !config.locale.equals(Locale.TRADITIONAL_CHINESE)) {
            if (config.locale.equals(Locale.SIMPLIFIED_CHINESE)) {
                alertTitle = "储存图片";
                alertMessage = "确定将储存图片到手机的相簿？";
                alertPositive = "同意";
                alertNegative = "不同意";
            }
        } else {
            alertTitle = "儲存圖片";
            alertMessage = "確定將儲存圖片到手機的相簿？";
            alertPositive = "同意";
            alertNegative = "不同意";
        }
        (new AlertDialog.Builder(context)).setTitle(alertTitle).setMessage(alertMessage)
                .setPositiveButton(alertPositive, new StorePictureYesListener(this, this.args, this.callback))
                .setNegativeButton(alertNegative, new StorePictureNoListener(this, this.callback))
                .show();
    }
}
