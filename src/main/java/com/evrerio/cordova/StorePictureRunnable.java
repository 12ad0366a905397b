/*
 * Carries out the picture store after the yes listener fires. It reads the URL from args[0], calls
 * VponSDKPlugIn.access$600 with it, and calls callback.complete when that returns true.
 */
package com.evrerio.cordova;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vpadn.Logger;
import vpadn.ResultCallback;

final class StorePictureRunnable implements Runnable {
    private StorePictureYesListener owner;
    private final JSONArray args;
    private final ResultCallback callback;

    StorePictureRunnable(StorePictureYesListener owner, JSONArray args, ResultCallback callback) {
        this.owner = owner;
        this.args = args;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            // The URL is read again from args[0]; StorePicturePromptRunnable has already checked
            // that "u" exists and is a network URL.
            JSONObject jsonObjt = this.args.getJSONObject(0);
            String url = jsonObjt.getString("u");
            // A false return passes "storePicture return false" to access$500 instead of
            // completing.
            if (!VponSDKPlugIn.access$600(this.owner.outer.plugIn, url)) {
                Logger.error("VponSDKPlugIn", "storePicture return false");
                VponSDKPlugIn.access$500(this.owner.outer.plugIn, this.callback, "storePicture return false");
            } else {
                this.callback.complete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            String errStr = "throw exception at doStorePicture postion 2 exception:" + e.getMessage();
            Logger.error("VponSDKPlugIn", errStr);
            try {
                VponSDKPlugIn.access$500(this.owner.outer.plugIn, this.callback, errStr);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

    }
}
