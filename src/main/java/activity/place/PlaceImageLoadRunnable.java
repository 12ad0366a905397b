/*
 * UI-thread step of loading a check-in row's image. Picasso fetches the URL, resizes it to the
 * given width and height, center-crops it and sets it into the image view; then the container gets
 * a click handler for that single URL.
 */
package activity.place;

import android.view.View;
import android.widget.ImageView;

class PlaceImageLoadRunnable implements Runnable {

    final PlaceImageLoadThread thread;

    private final String url;

    private final int width;

    private final int height;

    private final ImageView imageView;

    private final View container;

    PlaceImageLoadRunnable(PlaceImageLoadThread thread,
                           String url,
                           int width, int height,
                           ImageView imageView,
                           View container) {
        this.thread = thread;

        this.url = url;

        this.width = width;
        this.height = height;

        this.imageView = imageView;

        this.container = container;
    }

    @Override
    public void run() {

        com.squareup.picasso.Picasso.with(thread.adapter.context).load(url).resize(width, height).centerCrop().into(imageView);

        // The click handler needs the activity, so it is set only while the fragment is attached;
        // the image load does not depend on this.
        if (thread.adapter.fragment.getActivity() != null) {
            thread.adapter.fragment.setItemClick(container, new String[]{url}, thread.adapter.fragment.getActivity());
        }
    }
}
