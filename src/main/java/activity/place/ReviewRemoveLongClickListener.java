package activity.place;

import android.view.View;

import com.taiwanyo.places.android.newversion.R;

import java.util.HashMap;

import lib.api.model.Review;

/**
 * Long-press on one of the user's reviews that asks to confirm its removal. The review id comes
 * back as the dialog's request code.
 */
class ReviewRemoveLongClickListener implements View.OnLongClickListener {
    final ReviewedPlaceListFragment.ReviewedPlaceAdapter adapter;
    private final Review review;

    ReviewRemoveLongClickListener(ReviewedPlaceListFragment.ReviewedPlaceAdapter adapter, Review review) {
        this.adapter = adapter;
        this.review = review;
    }

    @Override
    public boolean onLongClick(View view) {
        adapter.fragment.placeRecords.clear();
        HashMap<String, String> item = new HashMap<String, String>();
        item.put("message", adapter.fragment.getString(R.string.str_remove_review_message));
        item.put("title", adapter.fragment.getString(R.string.str_dialog_title_remove));
        item.put("image", "null");
        adapter.fragment.placeRecords.add(item);
        adapter.fragment.showReturnedMessageDialog(adapter.fragment.placeRecords, review.getId());
        return true;
    }
}
