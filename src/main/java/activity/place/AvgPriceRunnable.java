package activity.place;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.taiwanyo.places.android.newversion.R;

import lib.api.model.FeedItem;
import lib.api.model.Place;
import lib.api.model.Place.PlaceDetails.Property;

/**
 * Fills the average price view from the place details. It touches views, so it belongs on the UI
 * thread.
 */
class AvgPriceRunnable implements Runnable {
	@SuppressLint("StringFormatMatches")
	@Override
	public void run() {

		// The venue is attached first, so the checks below read the new place.
		place.setPlace(venue);

		if (place.getPlace() != null && place.getPlace().getDetails() != null && place.getPlace().getDetails().getProps() != null) {

			Property avgPriceProperty = place.getPlace().getDetails().getProps().get("avgPrice");

			if (avgPriceProperty != null) {

				// avgPrice must parse as an int; e.g. "350" is formatted into str_avgprice, while
				// other text hides the view.
				try {
					avgPriceView.setText(String.format(adapter.handler.fragment.getResources().getString(R.string.str_avgprice, Integer.parseInt(avgPriceProperty.getValue()))));
					avgPriceView.setVisibility(View.VISIBLE);
				} catch (NumberFormatException e) {
					avgPriceView.setVisibility(View.GONE);
				}
			} else {
				avgPriceView.setVisibility(View.GONE);
			}
		} else {

			// The view is hidden when details or props are missing, or when props lack avgPrice.
			avgPriceView.setVisibility(View.GONE);
		}

	}

	private final TextView avgPriceView;
	private final Place venue;
	private final FeedItem place;
	final AddPlaceDetailThread adapter;

	AvgPriceRunnable(final AddPlaceDetailThread addPlaceDetailThread, final FeedItem place, final Place venue, final TextView avgPriceView) {
		this.adapter = addPlaceDetailThread;
		this.place = place;
		this.venue = venue;
		this.avgPriceView = avgPriceView;
	}

}
