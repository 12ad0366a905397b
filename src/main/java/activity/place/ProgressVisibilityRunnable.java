/*
 * Shows or hides the fragment's loading bar according to the visible flag; it touches a view, so
 * it must run on the UI thread.
 */
package activity.place;

import android.view.View;

class ProgressVisibilityRunnable implements Runnable {

    final UserprofileCheckinedPlaceListFragment fragment;

    private final boolean visible;

    ProgressVisibilityRunnable(UserprofileCheckinedPlaceListFragment fragment, boolean visible) {
        this.fragment = fragment;

        this.visible = visible;
    }

    @Override
    public void run() {
        if (visible) {
            fragment.loadingBar.setVisibility(View.VISIBLE);

        } else {
            // GONE rather than INVISIBLE, so the hidden bar takes no space in the layout.
            fragment.loadingBar.setVisibility(View.GONE);

        }
    }
}
