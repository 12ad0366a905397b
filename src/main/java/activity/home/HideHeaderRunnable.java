/*
 * Hides the fragment's header, clearing its background and setting it GONE so it stops taking
 * layout space; post it to the UI thread.
 */
package activity.home;

import android.graphics.Color;
import android.view.View;

class HideHeaderRunnable implements Runnable {

    final HideHeaderTask task;

    HideHeaderRunnable(HideHeaderTask task) {

        this.task = task;

    }

    @Override
    public void run() {

        task.fragment.headerView.setBackgroundColor(Color.TRANSPARENT);

        task.fragment.headerView.setVisibility(View.GONE);

    }
}
