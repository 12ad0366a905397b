/*
 * Click handler for one friend row. It removes the given view from layout with GONE rather than
 * INVISIBLE, then calls the owning fragment's loadFriends with true and the user's username.
 */
package activity.search;

import android.view.View;
import android.widget.TextView;

import lib.api.model.User;

// Hides the given text view and calls loadFriends() for the user on click
class HideAndSelectListener implements View.OnClickListener {
    final FriendListFragment.FriendListAdapter adapter;
    private final TextView hideView;
    private final User user;

    HideAndSelectListener(FriendListFragment.FriendListAdapter adapter, TextView hideView, User user) {
        this.adapter = adapter;
        this.hideView = hideView;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        hideView.setVisibility(View.GONE);
        adapter.getFragment().loadFriends(true, user.getUsername());
    }
}
