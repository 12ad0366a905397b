/*
 * Switches the check-in list back to time order when the time tab is clicked while distance order
 * is selected; every click stops the list's loading indicators.
 */
package activity.place;

import android.view.View;

class TimeTabClickListener implements View.OnClickListener {
    final CheckinedPlaceListFragment fragment;

    TimeTabClickListener(CheckinedPlaceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.timeSort == false && fragment.getActivity() != null) {
            fragment.timeSort = true;
            fragment.getActivity().runOnUiThread(new TimeTabRunnable(this));
        }
        fragment.stopListLoading();
    }
}
