/*
 * Handles the button on the dialog that reports an add-place result. It closes the dialog and,
 * when the activity is present and the owning category fragment is resumed, removes that fragment
 * and the add-place form. It then opens the new place's detail view if the submit returned one.
 */
package activity.placelist;

import activity.NewMainActivity;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import lib.api.categories.PlacesApi;

class AddPlaceResultClickListener implements DialogInterface.OnClickListener {
    final CategoryPlaceFragment.AddPlaceFragment dialog;

    AddPlaceResultClickListener(final CategoryPlaceFragment.AddPlaceFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.dialog.getDialog().dismiss();
        final CategoryPlaceFragment.AddPlaceFragment dialogFragment = this.dialog;
        // If either check fails, only the dialog closes and no fragment transaction is attempted.
        if ( dialogFragment.getActivity() != null && dialogFragment.fragment.isResumed()){
            dialogFragment.getFragmentManager().beginTransaction().remove( dialogFragment.fragment).commit();
            // Close add new place detail form
            final Fragment f = this.dialog.getFragmentManager().findFragmentByTag("AddNewPlaceFragment");
            if (f != null) {
                this.dialog.getFragmentManager().beginTransaction().remove(f).commit();
                // Pops every back stack entry down to and including the one named
                // AddNewPlaceFragment, so going back does not return to the form.
                this.dialog.getFragmentManager().popBackStack("AddNewPlaceFragment",
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }

                // newPlaceJson is set by NewPlaceSubmitThread on success; when it is null, nothing
                // further opens.
                if (this.dialog.fragment.newPlaceJson != null){
                    this.dialog.fragment.popAddNewPlace();
                    ((NewMainActivity) this.dialog.getActivity()).showPlaceDetailByPlace(PlacesApi.getInstance()
                            .parsePlace( this.dialog.fragment.newPlaceJson));
                }
        }
    }
}
