/*
 * Click action that opens the profile of a feed item's owner by username; the fragment must be
 * attached to a NewMainActivity, or the cast or call throws on the UI thread.
 */
package activity.place;

import activity.NewMainActivity;
import activity.BaseClickAction;

import android.view.View;

import lib.api.model.FeedItem;

class OwnerProfileClick extends BaseClickAction
{
    final AddNewPlaceFragment.PlaceActions actions;
    private final FeedItem feedItem;

    OwnerProfileClick(AddNewPlaceFragment.PlaceActions instantiatedActions, FeedItem instantiatedItem)
    {
        actions = instantiatedActions;
        feedItem = instantiatedItem;
    }

    @Override
    public void onClick(View v)
    {
        ((NewMainActivity) actions.outer.getActivity()).showUserProfile(feedItem.getOwner().getUsername());
    }
}
