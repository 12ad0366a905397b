/*
 * An abstract ImageView that fetches a bitmap from a URL on an AsyncTask and shows a placeholder
 * while the fetch runs. loadImage wraps each new task in an AsyncDrawable and sets it as the
 * view's image, so the view's current drawable is what identifies the load in flight. A repeat
 * call for the same URL is skipped, and a call for a different URL cancels the old task. The
 * worker decodes the stream, passes the result through the subclass's processBitmap, and stores it
 * in the cache when a cache map is present. onPostExecute then sets the bitmap on the view, unless
 * the task was cancelled.
 */
package ui.custom;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.taiwanyo.places.android.newversion.R;

import lib.util.bitmap.BitmapUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.HashMap;

public abstract class AsyncUrlImageView extends ImageView {

    /**
     * Keyed by URL, and holds the bitmap after processBitmap has run. Every use is null-checked,
     * so loading works the same with no map present, just without reuse.
     */
    private HashMap<String, Bitmap> bitmapCache;
    /**
     * Decoded into every AsyncDrawable, so this image shows from the time loadImage is called
     * until the task delivers a bitmap.
     */
    private int placeholderResId = R.drawable.img_loading_small_f001;

    public AsyncUrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns null when the view is null, when its drawable is not an AsyncDrawable (for example
     * after a finished load has set a plain bitmap), or when the weak task reference has been
     * cleared.
     */
    private BitmapLoadTask getTaskFromView(ImageView view) {
        BitmapLoadTask task = null;
        if (view != null) {
            Drawable drawable = view.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                task = ((AsyncDrawable)drawable).getTask();
            }
        }
        return task;
    }

    /**
     * The placeholder also carries a weak link to its task. Because only a weak reference is held,
     * the drawable on screen does not by itself keep the task reachable.
     */
    class AsyncDrawable extends BitmapDrawable {
        private final WeakReference<BitmapLoadTask> taskRef;
        public AsyncDrawable(Resources res, BitmapLoadTask task) {
            super(res, BitmapFactory.decodeResource(res, placeholderResId));
            taskRef = new WeakReference<BitmapLoadTask>(task);
        }

        public BitmapLoadTask getTask() {
            return taskRef.get();
        }
    }

    /**
     * Returns false only when a pending task already targets this URL (TextUtils.equals treats two
     * nulls as equal). Example: while "a" is loading, loadImage("a") returns false, but
     * loadImage("b") cancels the "a" task with interruption and returns true. With no pending task
     * the result is true, so reloading a URL that already finished fetches it again.
     */
    private boolean shouldReload(String url) {
        BitmapLoadTask task = getTaskFromView(this);
        if (task != null) {
            if (!TextUtils.equals(task.getUrl(), url)) {
                task.cancel(true);
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * A raw AsyncTask. doInBackground can cast its Object... argument to String[] because
     * loadImage passes a real String[] array, which varargs hands through unchanged.
     */
    class BitmapLoadTask extends AsyncTask {

        private final WeakReference<ImageView> imageRef;
        /**
         * Read on the UI thread by shouldReload and written in loadImage before execute, so a
         * pending task reports its URL even before doInBackground runs.
         */
        private String url;

        public BitmapLoadTask() {
            super();
            this.imageRef = new WeakReference<ImageView>(AsyncUrlImageView.this);
        }

        /**
         * Runs on the worker thread. A cache hit skips the network. Otherwise the stream is
         * decoded with options from BitmapUtil and closed in finally, even when decoding throws.
         * The result is then processed and cached. Any Exception is swallowed, and whatever was
         * assigned to bitmap by then is returned, which is null if decoding never completed.
         */
        protected Bitmap downloadBitmap(String... params) {
            Bitmap bitmap = null;
            // loadImage records the url before execute, so getUrl is already set while the task
            // is pending.
            url = params[0];
            boolean inCache = bitmapCache != null && bitmapCache.containsKey(url);
            if (inCache) {
                bitmap = bitmapCache.get(url);
            } else {
                try {
                    InputStream in = new URL(url).openStream();
                    try {
                        bitmap = BitmapFactory.decodeStream(
                            in,
                            null,
                            BitmapUtil.createDecodeOptions(2));
                    } finally {
                        in.close();
                    }
                    // imageRef.get() may return null here if the view has already been collected,
                    // so processBitmap must accept a null view. It also receives null when
                    // decodeStream could not decode the data.
                    bitmap = processBitmap(imageRef.get(), bitmap);
                    if (bitmapCache != null) {
                        bitmapCache.put(url, bitmap);
                    }
                } catch (Exception ex) {
                } catch (OutOfMemoryError e) {
                    // fall back to the image loader library when decoding runs out of memory
                    try {
                        // Hands the URL to Picasso, which sets the image on the view itself.
                        // bitmap stays null, so displayBitmap leaves the view to that load. The
                        // cache, when present, is filled by a second, synchronous Picasso fetch.
                        Picasso.with(getContext())
                            .load(url)
                            .into(imageRef.get());
                        if (bitmapCache != null) {
                            try {
                                bitmapCache.put(url, Picasso.with(getContext())
                                    .load(url)
                                    .get());
                            } catch (IOException e1) {
                            }
                        }
                    } catch (Exception | OutOfMemoryError e1) {
                    }
                }
            }
            return bitmap;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Called on the UI thread from onPostExecute. A cancelled task or a null bitmap never
         * touches the view. Setting the bitmap replaces the AsyncDrawable, which ends the pending
         * state that shouldReload looks for.
         */
        protected void displayBitmap(Bitmap bitmap) {
            if (isCancelled()) {
                bitmap = null;
            }

            if (imageRef != null && bitmap != null) {
                ImageView imageView = imageRef.get();
                if (imageView != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }

        @Override
        protected Object doInBackground(Object... params) {
            return downloadBitmap((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            displayBitmap((Bitmap) result);
        }
    }

    /**
     * Subclass hook, called on the worker thread. Its return value is what gets displayed and
     * cached.
     */
    public abstract Bitmap processBitmap(ImageView imageView, Bitmap bm);

    /**
     * Must be called on the UI thread, since it sets the drawable and AsyncTask.execute needs the
     * main thread.
     */
    public void loadImage(String url) {
        if (shouldReload(url)) {
            BitmapLoadTask task = new BitmapLoadTask();
            // Set before the drawable is installed so that a second loadImage for the same URL,
            // arriving before doInBackground starts, already sees a match and is skipped.
            task.url = url;
            setImageDrawable(new AsyncDrawable(getResources(), task));
            // The drawable is set before execute, so the view holds the task link for the whole
            // time the task is in flight.
            task.execute(new String[]{url});
        }
    }
}
