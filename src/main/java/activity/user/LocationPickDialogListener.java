/*
 * When its dialog button is pressed, writes "city, district" into livingPlaceInput. The city comes
 * from R.array.cities at fragment.hometownId, and the district from the picker's current district
 * array at fragment.leaderId.
 */
package activity.user;

import android.content.DialogInterface;

import com.taiwanyo.places.android.newversion.R;

import ui.custom.HometownDialogFragment;

class LocationPickDialogListener implements DialogInterface.OnClickListener {
    final EditUserProfileFragment fragment;
    private final HometownDialogFragment picker;

    LocationPickDialogListener(EditUserProfileFragment fragment, HometownDialogFragment picker) {
        this.fragment = fragment;
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String[] cities = fragment.getResources().getStringArray(R.array.cities);
        final String[] districts = fragment.getResources().getStringArray(picker.getDistrictArrayRes());
        // For example, hometownId 2 and leaderId 0 give cities[2] + ", " + districts[0]. An index
        // outside either array throws here.
        fragment.livingPlaceInput.setText(String.format("%1$s, %2$s", cities[fragment.hometownId], districts[fragment.leaderId]));
    }
}
