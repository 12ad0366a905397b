/*
 * Runs on the UI thread to redraw the friend results: it hides the spinner, removes every old row
 * and adds a fresh row per friend from the adapter, or hides the scroll view when the list is
 * empty.
 */
package activity.search;

import android.view.View;

class FriendListRefreshRunnable implements Runnable {
    final FriendListFragment owner;

    FriendListRefreshRunnable(final FriendListFragment friendListFragment) {
        this.owner = friendListFragment;
    }

    @Override
    public void run() {
        this.owner.setLoading(false);
        this.owner.resultLayout.removeAllViews();
        if (this.owner.friends.size() > 0) {
            this.owner.resultScroll.setVisibility(View.VISIBLE);
            for (int i = 0; i < this.owner.friends.size(); ++i) {
                final View view = this.owner.adapter.getView(i, null, this.owner.resultLayout);
                this.owner.resultLayout.addView(view);
            }
        } else {
            this.owner.resultScroll.setVisibility(View.GONE);
        }
    }
}
