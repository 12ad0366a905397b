/*
 * Click action for the add-place screen that hides the dialog handed to its constructor whenever
 * the view it is attached to is tapped.
 */
package activity.place;

import activity.BaseClickAction;

import android.app.Dialog;
import android.view.View;

class AddPlaceDismissClick extends BaseClickAction
{
    final AddNewPlaceFragment.PlaceActions actions;
    private final Dialog cameraDialog;


    AddPlaceDismissClick(AddNewPlaceFragment.PlaceActions instantiatedActions, Dialog instantiatedDialog)
    {
        actions = instantiatedActions;
        cameraDialog = instantiatedDialog;
    }

    @Override
    public void onClick(View v)
    {
        cameraDialog.dismiss();
    }
}
