/*
 * Base activity that keeps a custom action bar's title in step with the activity title and handles
 * common navigation input. The title is copied to the bar on every resume and after either
 * setTitle overload, so subclasses only need to call setTitle. The menu key is consumed on key-up,
 * and the action bar home item closes the activity. A successful result for request code 1 runs a
 * session check with the application context.
 */
package activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.taiwanyo.places.android.newversion.R;

import lib.util.UserSessionPrefs;
import ui.custom.YoActionBar;
import ui.custom.TouchInterceptor;

public abstract class AbstractActivity extends NewMainActivity implements TouchInterceptor {
    protected YoActionBar actionBar2;
    protected boolean pendingFlag = false;
    protected boolean resumedFlag = false;
    private boolean initialized = false;

    /**
     * Looks the bar up once and caches it in actionBar2. If the current layout has no view with
     * that id, the field stays null, the title copy is skipped, and the lookup is tried again on
     * the next call.
     */
    protected void startBackgroundLoad() {
        if (this.actionBar2 == null) {
            this.actionBar2 = (YoActionBar) this.findViewById(R.id.actionbar);
        }

        if (this.actionBar2 != null) {
            this.actionBar2.setTitle(this.getTitle().toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results, and any request code other than 1, are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case 1: {
                Context ctx = this.getApplicationContext();
                UserSessionPrefs.isSessionValid(ctx);
            }
                break;

            default:
                break;
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_MENU:
            // Returning true consumes the key-up, so the menu key never reaches the superclass
            // handler.
            return true;
        default:
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled = false;

        switch (item.getItemId()) {
        case android.R.id.home:
            // The home item finishes this activity and reports the event as handled; every other
            // item goes to the superclass.
            this.finish();
            handled = true;
            break;
        default:
            handled = super.onOptionsItemSelected(item);
            break;
        }

        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the bar also picks up a title that was set before the bar could
        // be found.
        this.startBackgroundLoad();
        this.refreshState();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void refreshState() {
    }

    @Override
    public void setTitle(int resId) {
        // The superclass call stores the title first, so startBackgroundLoad reads the new value
        // through getTitle().
        super.setTitle(resId);
        this.startBackgroundLoad();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        this.startBackgroundLoad();
    }
}
