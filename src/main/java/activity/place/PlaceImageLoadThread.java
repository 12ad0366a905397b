/*
 * Background thread that loads nothing itself: it only posts a PlaceImageLoadRunnable with the
 * same URL, size, image view and container to the UI thread.
 */
package activity.place;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

class PlaceImageLoadThread extends Thread {

    final UserprofileCheckinedPlaceListFragment.CheckinedPlaceAdapter adapter;

    private final String url;

    private final int width;

    private final int height;

    private final ImageView imageView;

    private final View container;

    PlaceImageLoadThread(UserprofileCheckinedPlaceListFragment.CheckinedPlaceAdapter adapter,
                         String url,
                         int width, int height,
                         ImageView imageView,
                         View container) {
        this.adapter = adapter;

        this.url = url;

        this.width = width;
        this.height = height;

        this.imageView = imageView;

        this.container = container;
    }

    @Override
    public void run() {

        // The activity is read once into a local so the null check and the post use the same
        // reference; a detached fragment posts nothing, and the image stays unset.
        FragmentActivity activity = adapter.fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new PlaceImageLoadRunnable(this, url, width, height, imageView, container));
        }
    }
}
