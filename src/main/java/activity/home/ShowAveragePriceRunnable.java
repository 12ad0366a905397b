/*
 * UI-thread step that follows FetchPlaceThread. It stores the fetched place on the feed item and,
 * when the item reports an average price, writes the price into the label and makes the label
 * visible.
 */
package activity.home;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.taiwanyo.places.android.newversion.R;

import lib.api.model.FeedItem;
import lib.api.model.Place;

class ShowAveragePriceRunnable implements Runnable {
    final FetchPlaceThread fetchThread;
    private final FeedItem item;
    private final Place place;
    private final TextView priceView;

    ShowAveragePriceRunnable(FetchPlaceThread fetchThread, FeedItem item, Place place, TextView priceView) {
        this.fetchThread = fetchThread;
        this.item = item;
        this.place = place;
        this.priceView = priceView;
    }

    @Override
    @SuppressLint("StringFormatMatches")
    public void run() {
        this.item.setPlace(this.place);
        // The place, its details and their props must all exist before the average price is read.
        if (!(this.item.getPlace() == null || this.item.getPlace().getDetails() == null || this.item.getPlace().getDetails().getProps() == null)) {
            String averagePrice = this.item.getAveragePrice();
            if (averagePrice != null) {
                // The price must be an integer string; for example, "350" is passed as 350 to the
                // str_avgprice format. When no price is given, the label is left untouched.
                this.priceView.setText(String.format(this.priceView.getResources().getString(R.string.str_avgprice, Integer.valueOf(Integer.parseInt(averagePrice)))));
                this.priceView.setVisibility(View.VISIBLE);
            }
        }
    }
}
