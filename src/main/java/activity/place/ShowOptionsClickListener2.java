/*
 * A click listener holding a string array given at construction. A click passes the array to the
 * host activity's showImageGrid. That host must be a NewMainActivity, or the cast fails.
 */
package activity.place;

import activity.NewMainActivity;

import android.view.View;

class ShowOptionsClickListener2 implements View.OnClickListener {
    final UserprofileCheckinedPlaceListFragment fragment;
    private final String[] options;

    ShowOptionsClickListener2(UserprofileCheckinedPlaceListFragment owner, String[] imgs) {
        fragment = owner;
        options = imgs;
    }

    @Override
    public void onClick(View view) {
        ((NewMainActivity) fragment.getActivity()).showImageGrid(options);
    }
}
