/*
 * Rebuilds the fragment's container from scratch. It clears the container, then adds one
 * leaderboardAdapter view per user, or hides scrollView when users is empty.
 */
package activity.user;

import android.view.View;

class PopulateListRunnable implements Runnable {
    final BadgeAwardListFragment owner;

    PopulateListRunnable(BadgeAwardListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.container.removeAllViews();

        if (owner.users.size() > 0) {
            owner.scrollView.setVisibility(View.VISIBLE);
            for (int i = 0; i < owner.users.size(); i++){
                // A null convertView is passed because the container does not recycle views, so
                // every row is built fresh.
                View v = owner.leaderboardAdapter.getView(i, null, owner.container);
                owner.container.addView(v);
            }
        } else {
            owner.scrollView.setVisibility(View.GONE);
        }

    }
}
