/*
 * The clicked icon's drawable level is the current state. At level 0, a click either shows the
 * connect dialog, when prefs say Facebook is not connected, or turns sharing on and opens the
 * Facebook session with connectCallback. At level 1, a click turns sharing off and clears the
 * publish permission flag. Other levels are ignored.
 */
package activity.place;

import android.view.View;
import android.widget.ImageView;

import lib.util.UserSessionPrefs;

/**
 * Toggles sharing the review to Facebook by the level of the clicked icon.
 */
class FacebookToggleListener implements View.OnClickListener {

	final WriteReviewFragment	fragment;

	/**
	 * Instantiates a new facebook toggle listener.
	 * 
	 * @param writeReviewFragment
	 *            the fragment
	 */
	FacebookToggleListener(final WriteReviewFragment writeReviewFragment) {
		this.fragment = writeReviewFragment;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(final View v) {
		if (v instanceof ImageView) {
			ImageView view = (ImageView) v;
			switch (view.getDrawable().getLevel()) {
			case 0:
				if (!UserSessionPrefs.isFbConnected(fragment.getActivity())) {

					fragment.showFacebookConnectDialog();
				} else {
					fragment.fbConnected = true;
					fragment.retryPending = false;
					UserSessionPrefs.setConnectedServices(fragment.getActivity(), "facebook");

					WriteReviewFragment.sessionHelper.restoreFragmentLogin(fragment, fragment.savedBundle, fragment.connectCallback);
					WriteReviewFragment.sessionHelper.openFragmentForReadOrLogin(fragment, fragment.connectCallback);
					// The icon moves to level 1 right after the session calls, so the next click
					// takes the off branch.
					view.setImageLevel(1);
				}
				break;
			case 1:
				fragment.fbConnected = false;
				UserSessionPrefs.setCanPublish(fragment.getActivity(), false);

				view.setImageLevel(0);
				break;
			default:
				break;
			}
		}
	}
}
