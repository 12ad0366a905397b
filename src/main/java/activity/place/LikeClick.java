/*
 * Click action for a feed item's like control: each tap starts a new LikeThread with the enabled
 * flag, count, feed item and count view captured at construction.
 */
package activity.place;

import activity.BaseClickAction;

import android.view.View;
import android.widget.TextView;

import lib.api.model.FeedItem;

class LikeClick extends BaseClickAction
{
    final AddNewPlaceFragment.PlaceActions actions;
    private final Boolean enabledFlag;
    private final int count;
    private final FeedItem feedItem;
    private final TextView countView;
    boolean pending = false;
    boolean enabled = true;
    int retries = 0;

    LikeClick(AddNewPlaceFragment.PlaceActions instantiatedActions, Boolean instantiatedEnabled, int instantiatedCount, FeedItem instantiatedItem, TextView instantiatedView)
    {
        actions = instantiatedActions;
        enabledFlag = instantiatedEnabled;
        count = instantiatedCount;
        feedItem = instantiatedItem;
        countView = instantiatedView;
    }

    @Override
    public void onClick(final View v)
    {
        // The values passed are the ones fixed at construction, so every thread started by this
        // click gets the same count; the click itself is passed in as the thread's owner.
        new LikeThread(this, enabledFlag, count, feedItem, countView).start();
    }
}
