/*
 * With a valid session, toggles whether the detail fragment's place is saved: unlikePlace when
 * hasPlace() is true, likePlace otherwise. Without a session it replaces the detail screen with
 * the login flow.
 */
package activity.place;

import activity.BaseClickAction;
import activity.NewMainActivity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import lib.util.UserSessionPrefs;

class PlaceDetailReloadListener extends BaseClickAction {
	final PlaceDetailFragment detailFragment;

	PlaceDetailReloadListener(PlaceDetailFragment detailFragment) {
		this.detailFragment = detailFragment;
	}
	
	@Override
	public void onClick(View v) {
		if ((detailFragment.getActivity() != null)) {
			if(UserSessionPrefs.isSessionValid(detailFragment.getActivity())){
				if(detailFragment.hasPlace()){
					detailFragment.unlikePlace();
				}else{
					detailFragment.likePlace();
				}
			}else{
				// Builds a fresh PlaceDetailFragment for the same place, flagged with
				// getPlaceDetailFromInternet "Y". It pops the top back-stack entry before handing
				// that fragment to the login screen. Nothing happens when the host is not a
				// NewMainActivity.
				if(detailFragment.getActivity() instanceof NewMainActivity){
					PlaceDetailFragment targetFrag = new PlaceDetailFragment();
					Bundle args = new Bundle();
					args.putString("getPlaceDetailFromInternet", "Y");
					args.putSerializable("place", detailFragment.place);
					targetFrag.setArguments(args);
					detailFragment.getActivity().getSupportFragmentManager().popBackStack();
					((NewMainActivity) detailFragment.getActivity()).showLoginFragment((Fragment) targetFrag);
				}
			}
		}
	}
}
