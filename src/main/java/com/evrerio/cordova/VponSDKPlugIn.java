package com.evrerio.cordova;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vpadn.BannerListener;
import vpadn.ResultCallback;

/**
 * The ad plug-in of a Cordova page: each action the page sends to execute is run by the
 * pieces beside this file, which answer through the action's callback.
 */
public class VponSDKPlugIn extends CordovaPlugin {
    /** The Vpadn-Status of the last failed banner request, or null. */
    String adStatus;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        ResultCallback callback = new CordovaResult(callbackContext);
        JSONObject jsonObj = args.optJSONObject(0);
        Activity activity = this.cordova.getActivity();
        if (action.equals("doAdReq")) {
            if (!(activity instanceof BannerListener)) {
                access$500(this, callback, "cannot cast to BannerListener");
                return true;
            }
            activity.runOnUiThread(new BannerRequestRunnable(this, jsonObj.getString("u"), callback, (BannerListener) activity));
        } else if (action.equals("doClick")) {
            activity.runOnUiThread(new ClickRequestRunnable(jsonObj.getString("u"), callback));
        } else if (action.equals("doHttpGet")) {
            activity.runOnUiThread(new HttpGetRunnable(jsonObj.getString("u"), jsonObj.optInt("timeoutSeconds", -1), callback));
        } else if (action.equals("doOpenWebApp")) {
            activity.runOnUiThread(new OpenWebAppRunnable(this, jsonObj.getString("webId"), callback, jsonObj.optString("containerId"),
                    jsonObj.optString("htmlContent"), jsonObj.optBoolean("showClose"), jsonObj.optBoolean("autoRefresh"),
                    jsonObj.optString("backgroundColor"), jsonObj.optInt("refreshSeconds"), jsonObj.optBoolean("clickable"),
                    jsonObj.optBoolean("visibleOnLoad"), jsonObj.optBoolean("useOverlay")));
        } else if (action.equals("doStorePicture")) {
            activity.runOnUiThread(new StorePicturePromptRunnable(this, args, callback, activity));
        } else {
            return false;
        }
        return true;
    }

    /** Reports the message to the callback as an error, under "e". */
    static void access$500(VponSDKPlugIn plugIn, ResultCallback callback, String message) throws JSONException {
        JSONObject result = new JSONObject();
        result.put("e", message);
        callback.error(result);
    }

    /** Stores the picture at the URL in the photo album; false when it cannot be read or stored. */
    static boolean access$600(VponSDKPlugIn plugIn, String url) throws IOException {
        InputStream in = new URL(url).openStream();
        try {
            Bitmap picture = BitmapFactory.decodeStream(in);
            return picture != null && MediaStore.Images.Media.insertImage(plugIn.cordova.getActivity().getContentResolver(), picture, null, null) != null;
        } finally {
            in.close();
        }
    }

    /** Hands the pieces' results on to the page's Cordova callback. */
    private static final class CordovaResult implements ResultCallback {
        private final CallbackContext callbackContext;

        CordovaResult(CallbackContext callbackContext) {
            this.callbackContext = callbackContext;
        }

        @Override
        public void success(JSONObject result) {
            callbackContext.success(result);
        }

        @Override
        public void error(JSONObject result) {
            callbackContext.error(result);
        }

        @Override
        public void complete() {
            callbackContext.success();
        }
    }
}
