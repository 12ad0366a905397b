/*
 * Click handler that shows the captured image URLs as a grid in the host activity.
 */
package activity.place;

import activity.NewMainActivity;

import android.view.View;

class ImagesClickListener implements View.OnClickListener {

    final UserprofileReviewedPlaceListFragment fragment;

    private final String[] urls;

    ImagesClickListener(UserprofileReviewedPlaceListFragment fragment,
                        String[] urls) {
        this.fragment = fragment;

        this.urls = urls;
    }

    /**
     * The host activity must be a NewMainActivity; any other host makes the cast throw
     * ClassCastException.
     */
    @Override
    public void onClick(View view) {
        ((NewMainActivity) this.fragment.getActivity()).showImageGrid(this.urls);
    }
}
