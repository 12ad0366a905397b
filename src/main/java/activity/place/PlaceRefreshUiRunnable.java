/*
 * Rebinds the detail fragment after its place was refreshed, or after a failed refresh with the
 * original place. It then posts a scroll to the top and swaps the progress view for the content.
 */
package activity.place;

class PlaceRefreshUiRunnable implements Runnable {

	final PlaceRefreshThread owner;

	PlaceRefreshUiRunnable(PlaceRefreshThread owner) {
		
		this.owner = owner;
		
	}

	@Override
	public void run()
	{
		owner.owner.bindPlaceDetail();

		owner.owner.initViewPager();
		// scroll to the top
		owner.owner.scrollView.post(new ScrollTopRunnable(this));

		owner.owner.setScrollVisible(true);
		owner.owner.setProgressVisible(false);
	}
}
