/*
 * Long-press handler that asks to confirm removing a review, but only when the profile shown
 * belongs to the signed-in user. It builds one message map with the removal prompt and title,
 * replaces the fragment's messageList with it, and calls showReturnedMessageForTarget with the
 * review id.
 */
package activity.place;

import android.view.View;

import com.taiwanyo.places.android.newversion.R;

import java.util.HashMap;

import lib.api.model.Review;

class ReviewOwnerLongClickListener implements View.OnLongClickListener {

    final UserprofileReviewedPlaceListFragment.ReviewedPlaceAdapter adapter;

    private final Review review;

    ReviewOwnerLongClickListener(UserprofileReviewedPlaceListFragment.ReviewedPlaceAdapter adapter, Review review) {
        this.adapter = adapter;

        this.review = review;
    }

    @Override
    public boolean onLongClick(View view) {
        // only on the signed-in user's own profile
        if (adapter.fragment.userName.equals(lib.util.UserSessionPrefs.getUsername(adapter.fragment.getActivity()))) {

            HashMap<String, String> itemMap = new HashMap<String, String>();
            itemMap.put("message", adapter.fragment.getString(R.string.str_remove_review_message));
            itemMap.put("title", adapter.fragment.getString(R.string.str_dialog_title_remove));
            itemMap.put("image", "null");

            adapter.fragment.messageList.clear();
            adapter.fragment.messageList.add(itemMap);

            adapter.fragment.showReturnedMessageForTarget(adapter.fragment.messageList, review.getId());
        }

        // True is returned on every path, so on another user's profile the long press is consumed
        // and no dialog appears.
        return true;
    }
}
