/*
 * Runs on the UI thread after LoadPlacesThread posts it. It fills the static place list from
 * SocialService, sorts it by the fragment's current order, rebuilds the adapter, stops the pull
 * indicators, shows the list and, if the list ends up empty, switches to the no-history view.
 */
package activity.place;

import activity.NewMainActivity;

import android.view.View;

import lib.api.social.SocialService;

class LoadPlacesDoneRunnable implements Runnable {

	final LoadPlacesThread thread;

	LoadPlacesDoneRunnable(LoadPlacesThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		PlaceBrowseHistoryFragment.places.addAll(SocialService.getPlaces());
		thread.fragment.sortPlaces(PlaceBrowseHistoryFragment.places,
				thread.fragment.sortOrder);
		if (thread.fragment.getActivity() instanceof NewMainActivity) {
			final NewMainActivity activity = ((NewMainActivity) thread.fragment.getActivity());
		}
		thread.fragment.updateAdapter(true, thread.fragment.listFormat);
		thread.fragment.stopListRefresh();
		thread.fragment.listView.setVisibility(View.VISIBLE);
		// With firstLoad false, onResume no longer pops this fragment.
		thread.fragment.firstLoad = false;
		if (PlaceBrowseHistoryFragment.places.isEmpty() && thread.fragment.getActivity() != null) {
			thread.fragment.getActivity().runOnUiThread(
					new NoBrowseHistoryRunnable(this));
		}
	}
}
