/*
 * Click action for the add-place screen that takes a tap and does nothing, while still holding the
 * PlaceActions it was built with.
 */
package activity.place;

import activity.BaseClickAction;

import android.view.View;

class AddPlaceNoOpClick extends BaseClickAction
{
    final AddNewPlaceFragment.PlaceActions actions;


    AddPlaceNoOpClick(AddNewPlaceFragment.PlaceActions instaniatedActions)
    {
        actions = instaniatedActions;
    }

    @Override
    public void onClick(View v)
    {
        /* no-op */
    }
}
