/*
 * Same as PlaceDetailLoadClick, except that every tap starts a new PlaceDetailLoadThread2 to fetch
 * the feed item's place and show its detail screen.
 */
package activity.place;

import activity.BaseClickAction;

import android.view.View;

import lib.api.model.FeedItem;

class PlaceDetailLoadClick2 extends BaseClickAction
{
    final AddNewPlaceFragment.PlaceActions actions;
    private final FeedItem feedItem;

    PlaceDetailLoadClick2(AddNewPlaceFragment.PlaceActions instantiatedActions, FeedItem instantiatedItem)
    {
        actions = instantiatedActions;
        feedItem = instantiatedItem;
    }

    @Override
    public void onClick(View v)
    {
        new PlaceDetailLoadThread2(this, feedItem).start();
    }
}
