package com.evrerio.cordova;

import android.content.DialogInterface;

import org.json.JSONArray;

import vpadn.ResultCallback;

/**
 * Handles the positive dialog button: the picture is stored on Cordova's thread pool, away from
 * the UI thread.
 */
final class StorePictureYesListener implements DialogInterface.OnClickListener {
    final StorePicturePromptRunnable outer;
    private final JSONArray args;
    private final ResultCallback callback;

    StorePictureYesListener(StorePicturePromptRunnable outer, JSONArray args, ResultCallback callback) {
        this.outer = outer;
        this.args = args;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.outer.plugIn.cordova.getThreadPool().execute(new StorePictureRunnable(this, this.args, this.callback));
    }
}
