/*
 * Opens the hosting activity's search popup on each click; the fragment must sit in a
 * NewMainActivity or the cast throws.
 */
package activity.home;

import activity.NewMainActivity;

import android.view.View;

class ActivityMenuClickListener implements View.OnClickListener {

    final HomeFragment fragment;

    ActivityMenuClickListener(HomeFragment fragment) {

        this.fragment = fragment;

    }

    @Override
    public void onClick(View v) {
        ((NewMainActivity) fragment.getActivity()).showSearchPopupInHome();
    }
}
