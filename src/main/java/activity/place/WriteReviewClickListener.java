/*
 * Click listener that opens a WriteReviewFragment titled with the review fragment's title. The
 * fragment's current place is passed to it as the serializable argument "place".
 */
package activity.place;

import android.os.Bundle;
import android.view.View;

class WriteReviewClickListener implements View.OnClickListener {
    final PlaceReviewListFragment fragment;

    WriteReviewClickListener(PlaceReviewListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        WriteReviewFragment fragment = new WriteReviewFragment(this.fragment.title);
        Bundle args = new Bundle();
        // The place is read when the click happens, so it is whatever ReviewFetchThread last
        // stored, or null if it has stored nothing yet.
        args.putSerializable("place", this.fragment.place);
        fragment.setArguments(args);
        this.fragment.openWriteReview(fragment);
    }
}
