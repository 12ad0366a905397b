/*
 * Dialog click handler that, on any button it is attached to, logs "pic cannot save!" and passes
 * that message with callback to access$500 on the owning prompt's plugin; a JSONException there is
 * only printed.
 */
package com.evrerio.cordova;

import android.content.DialogInterface;

import org.json.JSONException;

import vpadn.Logger;
import vpadn.ResultCallback;

final class StorePictureNoListener implements DialogInterface.OnClickListener {
    private StorePicturePromptRunnable owner;
    private final ResultCallback callback;

    StorePictureNoListener(StorePicturePromptRunnable owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Logger.info("VponSDKPlugIn", "pic cannot save!");
        try {
            VponSDKPlugIn.access$500(this.owner.plugIn, this.callback, "pic cannot save!");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
