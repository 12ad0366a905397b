/*
 * Click handler for a feed item's link; it starts a PlaceLinkOpenThread, which opens the link or,
 * when there is none, loads and shows the place.
 */
package activity.place;

import activity.BaseClickAction;

import android.view.View;

import lib.api.model.FeedItem;

class PlaceLinkClickListener extends BaseClickAction
{
    final NewsFeedListFragment.FeedAdapter holder;
    private final FeedItem item;

    PlaceLinkClickListener(NewsFeedListFragment.FeedAdapter holder, FeedItem feedItem)
    {
        super();
        this.holder = holder;
        this.item = feedItem;
    }

    @Override
    public void onClicked(View v)
    {
        new PlaceLinkOpenThread(this, item).start();

    }

}
