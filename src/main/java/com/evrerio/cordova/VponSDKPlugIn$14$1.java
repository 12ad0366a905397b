package com.evrerio.cordova;

import android.content.DialogInterface;

import org.json.JSONArray;

import vpadn.ResultCallback;

/**
 * Handles the positive dialog button: the picture is stored on Cordova's thread pool, away from
 * the UI thread.
 */
final class VponSDKPlugIn$14$1 implements DialogInterface.OnClickListener {
    final VponSDKPlugIn$14 outer;
    private final JSONArray args;
    private final ResultCallback callback;

    VponSDKPlugIn$14$1(VponSDKPlugIn$14 outer, JSONArray args, ResultCallback callback) {
        this.outer = outer;
        this.args = args;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.outer.plugIn.cordova.getThreadPool().execute(new VponSDKPlugIn$14$1$1(this, this.args, this.callback));
    }
}
