/*
 * Click listener that passes a review's tags to the host activity's image grid. The fragment must
 * be hosted by NewMainActivity; any other host fails the cast.
 */
package activity.place;

import activity.NewMainActivity;

import android.view.View;

class TagsClickListener implements View.OnClickListener {
    final PlaceReviewListFragment.ReviewListAdapter holder;
    private final String[] tags;

    TagsClickListener(PlaceReviewListFragment.ReviewListAdapter holder, String[] tags) {
        this.holder = holder;
        this.tags = tags;
    }

    @Override
    public void onClick(View v) {
        ((NewMainActivity) this.holder.owner.getActivity()).showImageGrid(this.tags);
    }
}
