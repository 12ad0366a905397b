/*
 * Handles a tap in the hometown dialog's city list. It checks the tapped row, stores its position
 * as fragment.hometownId, and asks the picker to fill its districts for that city.
 * LocationPickDialogListener later uses hometownId as the index into the cities array.
 */
package activity.user;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import ui.custom.HometownDialogFragment;

class PickerItemClickListener implements AdapterView.OnItemClickListener {
    final EditUserProfileFragment fragment;

    private final HometownDialogFragment picker;

    PickerItemClickListener(EditUserProfileFragment fragment, HometownDialogFragment picker) {
        this.fragment = fragment;
        this.picker = picker;
    }

    /**
     * The lint suppression covers setItemChecked on AbsListView, which is guarded at run time by
     * the NoSuchMethodError catch.
     */
    @SuppressLint("NewApi")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Check the item explicitly, falling back to ListView
        // where AbsListView lacks the method.
        if (parent instanceof AbsListView) {
            // NoSuchMethodError is an Error, not an Exception, so it needs its own catch.
            try {
                ((AbsListView) parent).setItemChecked(position, true);
            } catch (NoSuchMethodError e) {
                try {
                    ((ListView) parent).setItemChecked(position, true);
                } catch (NoSuchMethodError e2) {
                    // OK, that it was. Can't do anything
                }
            }
        }
        // The position is used directly as the cities array index.
        fragment.hometownId = position;
        // hometownId is set before the districts are refilled for the same position.
        picker.populateDistricts(position);
    }
}
