/*
 * Runs on the UI thread once the photo adapter exists, and sets up the photo pager. It shows the
 * gallery and camera sections, sets the pager height from the screen height, attaches the adapter
 * together with a touch listener and the circle indicator, and writes the photo count.
 */
package activity.trips;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

class PhotoPagerSetupRunnable implements Runnable {
	final TripDetailFragment fragment;
	
    PhotoPagerSetupRunnable(TripDetailFragment tripdetailfragment) {
        fragment = tripdetailfragment;
    }

	@Override
	public void run() {
		// tripPager is looked up in setupPager and photoAdapter is built by PlaceLoadThread. If
		// either is null, or the fragment is detached, nothing happens.
		if(fragment.tripPager != null && fragment.photoAdapter != null){
			if(fragment.getActivity() != null){
				fragment.galleryLayout.setVisibility(View.VISIBLE);
				fragment.cameraLayout.setVisibility(View.VISIBLE);
				fragment.tripPager.setPageMargin(0);
				
				// get display resolution
				DisplayMetrics mTwoDisplayMetricsObj = new DisplayMetrics();
		        fragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(mTwoDisplayMetricsObj);
		        // set the pager layout
		        int screenHeight = mTwoDisplayMetricsObj.heightPixels;
		        ViewGroup.LayoutParams layout = fragment.tripPager.getLayoutParams();
		        // The pager height is the screen height divided by 2.3, truncated. Example: 1920
		        // px gives 834.78, so the height is 834.
		        Double fixedHeight = Double.parseDouble(screenHeight + "") / 2.3;
		        layout.height = (int)((double)fixedHeight);
		        fragment.tripPager.setLayoutParams(layout);
		        
				// Set the adapter to the pager
				fragment.tripPager.setAdapter(fragment.photoAdapter);
				// ScrollGuardListener and PageChangeListener both receive this runnable, not the
				// fragment.
				fragment.tripPager.setOnTouchListener(new ScrollGuardListener(this));
				fragment.tripIndicator.setViewPager(fragment.tripPager);
				fragment.tripIndicator.setOnPageChangeListener(new PageChangeListener(this));
				
				// update the photo count
				if(fragment.photoAdapter.getCount() > 0){
					// With the fallback adapter the count reads 0 even though the adapter has
					// pages. With an empty adapter the text is left as it was.
					if(fragment.photoFallback){
						fragment.picAmountText.setText(String.valueOf(0));	
					}
					else{
						fragment.picAmountText.setText(String.valueOf(fragment.photoAdapter.getCount()));
					}
				}
			}
		}
	}
}
