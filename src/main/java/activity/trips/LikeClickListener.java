/*
 * Handles taps on the trip's like button, which starts or stops the trip's "heartbeat" on the
 * server. For a logged-in user it flips the fragment's notLiked flag, restyles the like and
 * progress labels at once without waiting for the server, and then asks the fragment to send the
 * start or stop request. Otherwise it builds a new detail fragment carrying the same trip and
 * passes it to the login screen.
 */
package activity.trips;

import activity.NewMainActivity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;

import com.taiwanyo.places.android.newversion.R;

class LikeClickListener implements View.OnClickListener {
    /**
     * The fragment whose views, flags and trip this listener reads and changes; its activity is
     * cast to NewMainActivity, so the fragment must be attached to that activity.
     */
    final TripDetailFragment fragment;

    LikeClickListener(TripDetailFragment tripdetailfragment) {
        fragment = tripdetailfragment;
    }

	@Override
	public void onClick(View v) {
		if(((NewMainActivity) fragment.getActivity()).isLoggedIn()){
			if(fragment.notLiked){	// 目前沒開始心跳
				fragment.notLiked = false;
				fragment.likeWording.setBackgroundResource(R.drawable.trip_detail_like_button_open);
				fragment.likeWording.setText(fragment.getActivity().getResources().getString(R.string.str_trip_like));
				fragment.likeWording.setPadding(35, 0, 0, 0);
				
				// Progress is a "count/total" string such as "3/5". If it is null or malformed,
				// both values keep their defaults. If parsing fails partway, for example "3" with
				// no slash, count keeps 3 and total stays 0.
				String progressString = fragment.trip.getProgress();
				int total = 0;
				int count = 0;
				
				if(progressString != null){
					try {
						String[] array = progressString.split("/");
						count = Integer.parseInt(array[0]);
						total = Integer.parseInt(array[1]);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				// Example: "5/5" takes this branch and shows the filled box with white text. "1/3"
				// falls to the last branch and shows (int)(0.333f*100) = 33, so the percentage is
				// truncated rather than rounded.
				if(total > 0 && count == total){
					fragment.progressWording.setVisibility(View.VISIBLE);
					fragment.progressWording.setBackgroundResource(R.drawable.trip_detail_progress_box_fulfill);
					fragment.progressWording.setTextColor(Color.parseColor("#FFFFFF"));
					fragment.progressWording.setText("已完成");
				}
				else if(total == 0){
					fragment.progressWording.setVisibility(View.VISIBLE);
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					fragment.progressWording.setLayoutParams(layoutParams);
					fragment.progressWording.setText("進度:" + (int)(((float)count/total)*100) + "%");				
				}
				else{
					fragment.progressWording.setVisibility(View.VISIBLE);
					fragment.progressWording.setVisibility(View.VISIBLE);
					fragment.progressWording.setBackgroundResource(R.drawable.trip_detail_progress_box);
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					fragment.progressWording.setLayoutParams(layoutParams);
					fragment.progressWording.setText("進度:" + (int)(((float)count/total)*100) + "%");			
				}								
				
				// updateLikeState sends nothing if the fragment is detached or the session is
				// invalid, so the labels can show a state the server never received.
				fragment.updateLikeState(true, fragment.trip.getId() + "");	// 開始心跳
			}
			else{	// 目前在心跳中
				fragment.notLiked = true;
				fragment.likeWording.setBackgroundResource(R.drawable.trip_detail_like_button_off);
				fragment.likeWording.setText(fragment.getActivity().getResources().getString(R.string.str_trip_like));
				fragment.likeWording.setPadding(35, 0, 0, 0);
				fragment.progressWording.setVisibility(View.GONE);
				fragment.updateLikeState(false, fragment.trip.getId() + "");	// 結束心跳
			}
		}
		else{	// 沒有登入
			// "trip" is the same argument key that onCreateView reads, so after login the new
			// fragment opens on this trip. Passing the id also makes its onCreateView start the
			// trip through loadTripDetail.
			Fragment tripDetail = new TripDetailFragment(fragment.trip.getId());
			Bundle bundle = new Bundle();
			bundle.putSerializable("trip", fragment.trip);
			tripDetail.setArguments(bundle);
			((NewMainActivity)fragment.getActivity()).showLoginFragment(tripDetail);
		}
	}
}
