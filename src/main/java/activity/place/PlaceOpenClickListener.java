/*
 * Click handler that opens a feed item's place, doing the work on a new PlaceOpenThread.
 */
package activity.place;

import activity.BaseClickAction;

import android.view.View;

import lib.api.model.FeedItem;

class PlaceOpenClickListener extends BaseClickAction
{
    final NewsFeedListFragment.FeedAdapter holder;
    private final FeedItem item;

    PlaceOpenClickListener(NewsFeedListFragment.FeedAdapter holder, FeedItem feedItem)
    {
        super();
        this.holder = holder;
        this.item = feedItem;
    }

    @Override
    public void onClicked(View v)
    {
        new PlaceOpenThread(this, item).start();


    }

}
