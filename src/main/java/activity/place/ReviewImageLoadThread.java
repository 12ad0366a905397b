/*
 * Background thread that loads nothing itself. It posts a PlacePhotoLoader to the UI thread,
 * handing it a review's photo list, one URL, the target size, the image view and the container.
 */
package activity.place;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

class ReviewImageLoadThread extends Thread {

    final UserprofileReviewedPlaceListFragment.ReviewedPlaceAdapter adapter;

    /**
     * A raw List that is passed through to PlacePhotoLoader and never read here.
     */
    private final List photos;

    private final String url;

    private final int width;

    private final int height;

    private final ImageView imageView;

    private final View container;

    ReviewImageLoadThread(UserprofileReviewedPlaceListFragment.ReviewedPlaceAdapter adapter,
                          List p,
                          String url,
                          int width, int height,
                          ImageView imageView,
                          View container) {
        this.adapter = adapter;

        this.photos = p;
        this.url = url;

        this.width = width;
        this.height = height;

        this.imageView = imageView;

        this.container = container;
    }

    @Override
    public void run() {

        // The activity is read once so the check and the post use the same instance; a detached
        // fragment posts nothing.
        FragmentActivity activity = adapter.fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new PlacePhotoLoader(this, photos, url, width, height, imageView, container));
        }
    }
}
