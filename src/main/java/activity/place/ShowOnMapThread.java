/*
 * Posts MapPlaceMarkerRunnable to the UI thread, but only while the detail fragment is attached
 * and resumed.
 */
package activity.place;

class ShowOnMapThread extends Thread {
	
	final PlaceDetailFragment owner;

	ShowOnMapThread(PlaceDetailFragment owner) {
		
		this.owner = owner;
		
	}
	
	@Override
	public void run()
	{
		if (owner.getActivity() != null && owner.isResumed())
		{
			owner.getActivity().runOnUiThread(new MapPlaceMarkerRunnable(this));
		}
	}
}
