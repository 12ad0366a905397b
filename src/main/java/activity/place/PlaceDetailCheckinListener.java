/*
 * Opens the check-in writer for the place shown in the detail fragment. It builds a
 * WriteCheckinFragment whose arguments hold TYPE "CHECKIN" and the place. With a valid session the
 * host shows it directly; otherwise the same instance goes to showLoginFragment.
 */
package activity.place;

import activity.BaseClickAction;
import activity.NewMainActivity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import lib.util.UserSessionPrefs;

class PlaceDetailCheckinListener extends BaseClickAction {
	final PlaceDetailFragment detailFragment;

	PlaceDetailCheckinListener(PlaceDetailFragment detailFragment) {
		this.detailFragment = detailFragment;	
	}
	
	@Override
	public void onClick(View v) {
		WriteCheckinFragment fragment = new WriteCheckinFragment(detailFragment.place.getTitle());
		Bundle args = new Bundle();
		args.putString("TYPE", "CHECKIN");
		args.putSerializable("place",  this.detailFragment.place);
		fragment.setArguments(args);
		
		// The fragment is built before the session check so that both branches pass the identical
		// instance with the same arguments.
		if(UserSessionPrefs.isSessionValid(detailFragment.getActivity())){
			((NewMainActivity) detailFragment.getActivity()).showWriteCheckin(fragment);
		}else{
			if(detailFragment.getActivity() instanceof NewMainActivity){
				((NewMainActivity) detailFragment.getActivity()).showLoginFragment((Fragment) fragment);
			}
		}
	}
}
