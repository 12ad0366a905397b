/*
 * Counterpart of AddPlaceDismissClick: each tap on its view shows the dialog handed to its
 * constructor, so repeated taps call show again.
 */
package activity.place;

import activity.BaseClickAction;

import android.app.Dialog;
import android.view.View;

class AddPlaceShowClick extends BaseClickAction
{
    final AddNewPlaceFragment.PlaceActions actions;
    private final Dialog cameraDialog;

    AddPlaceShowClick(AddNewPlaceFragment.PlaceActions instantiatedActions, Dialog instantiatedDialog)
    {
        actions = instantiatedActions;
        cameraDialog = instantiatedDialog;
    }

    @Override
    public void onClick(View v)
    {
        cameraDialog.show();
    }
}
