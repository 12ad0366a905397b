/*
 * Puts freshly fetched place details on a feed item and shows the item's average price in a text
 * view. PlaceDetailsLoader builds this on its worker thread and posts it with runOnUiThread, so
 * the view is only touched on the UI thread.
 */
package activity.place;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.taiwanyo.places.android.newversion.R;

import lib.api.model.FeedItem;
import lib.api.model.Place;

class ApplyAveragePriceRunnable implements Runnable {

    /**
     * The loader that posted this runnable; through its holder it reaches the fragment whose
     * resources hold the price format string.
     */
    final PlaceDetailsLoader loader;

    private final FeedItem item;
    private final Place details;
    private final TextView priceView;

    ApplyAveragePriceRunnable(PlaceDetailsLoader loader, FeedItem item, Place details, TextView priceView) {
        this.loader = loader;
        this.item = item;
        this.details = details;
        this.priceView = priceView;
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void run() {
        // The place is set before any check, so the item keeps the new details even when no price
        // ends up shown.
        item.setPlace(details);
        if (item.getPlace() != null) {
            if (item.getPlace()
                    .getDetails() != null) {
                if (item.getPlace()
                        .getDetails()
                        .getProps() != null) {
                    // Reached only when the place, its details and their props are all present; if
                    // any of them is null, or the price is null, the view is left as it was.
                    String priceMarker = item.getAveragePrice();
                    if (priceMarker != null) {
                        // The price string must parse as an int to fill the format string; other
                        // text hides the view. The view is made visible only when a price exists.
                        try {
                            String avgPriceMaker = loader.holder.fragment.getResources()
                                    .getString(R.string.str_avgprice, Integer.parseInt(priceMarker));
                            priceView.setText(String.format(avgPriceMaker));
                            priceView.setVisibility(View.VISIBLE);
                        } catch (NumberFormatException e) {
                            priceView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }
}
