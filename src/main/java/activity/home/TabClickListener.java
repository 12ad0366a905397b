/*
 * Handles the two home tabs: each shows the header, then opens the review or check-in place list
 * for a logged-in user, or the login screen tagged with that list's name.
 */
package activity.home;

import activity.NewMainActivity;

import android.view.View;

class TabClickListener implements View.OnClickListener {

    final HomeFragment fragment;

    private final int tabIndex;

    TabClickListener(HomeFragment fragment, int tabIndex) {

        this.fragment = fragment;

        this.tabIndex = tabIndex;

    }

    @Override
    public void onClick(View view) {

        // Any index other than 0 or 1 does nothing; the fragment's activity must be a
        // NewMainActivity or the casts throw.
        switch (tabIndex) {

            case 0:

                fragment.setHeaderVisible(true);

                if (!((NewMainActivity) fragment.getActivity()).isLoggedIn()) {

                    ((NewMainActivity) fragment.getActivity()).showLoginByName("REVIEW_LIST");

                } else {

                    ((NewMainActivity) fragment.getActivity()).showReviewPlaceList();

                }
                break;

            case 1:

                fragment.setHeaderVisible(true);

                if (!((NewMainActivity) fragment.getActivity()).isLoggedIn()) {

                    ((NewMainActivity) fragment.getActivity()).showLoginByName("CHECKIN_LIST");

                } else {

                    ((NewMainActivity) fragment.getActivity()).showCheckinPlaceList();

                }
                break;

        }

    }
}
