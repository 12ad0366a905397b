/*
 * Hands the clicked feed row's FeedItem to NewMainActivity.showNewsFeed, reaching the activity
 * through the adapter's fragment.
 */
package activity.place;

import activity.BaseClickAction;
import activity.NewMainActivity;

import android.view.View;

import lib.api.model.FeedItem;

/**
 * Opens the entries grouped under a feed row in SubNewsFeedListFragment.
 */
class SubEntriesClickListener extends BaseClickAction {
    final NewsFeedListFragment.FeedAdapter holder;
    private final FeedItem item;

    SubEntriesClickListener(NewsFeedListFragment.FeedAdapter holder, FeedItem item) {
        super();
        this.holder = holder;
        this.item = item;
    }

    /**
     * The fragment must be attached to a NewMainActivity, or the cast or the call throws.
     */
    @Override
    public void onClicked(View v) {
        ((NewMainActivity) holder.fragment.getActivity()).showNewsFeed(item);
    }
}
