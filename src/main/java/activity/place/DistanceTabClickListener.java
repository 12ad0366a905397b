/*
 * Switches the check-in list to distance order when the distance tab is clicked while time order
 * is selected, posting DistanceTabRunnable to the UI thread; every click stops the list's loading
 * indicators.
 */
package activity.place;

import android.view.View;

class DistanceTabClickListener implements View.OnClickListener {
   final CheckinedPlaceListFragment fragment;

   DistanceTabClickListener(CheckinedPlaceListFragment fragment) {
      this.fragment = fragment;
   }

  @Override
        public void onClick(View v) {
           if (fragment.timeSort == true && fragment.getActivity() != null)
           {
              fragment.timeSort = false;
              fragment.getActivity().runOnUiThread(new DistanceTabRunnable(this));
           }
           fragment.stopListLoading();
        }
     }
