/*
 * Shows a swipeable full-screen pager of images with a page counter and like, flag and close
 * buttons for the current image. Each page is a ZoomImageView filled by Universal Image Loader.
 * Turning a page puts the file name after the last slash of its path into the static
 * currentFileName and, when the user is logged in, starts LoadLikeStateThread to fetch that
 * image's like and flag state. setLiked and setFlagged update the icons at once and start a worker
 * thread that sends the request for currentFileName. Worker threads report back through fields and
 * showState, which post icon changes to the UI thread.
 */
package activity.photo;

import activity.BaseFragment;
import activity.NewMainActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.taiwanyo.places.android.newversion.R;

@SuppressLint("ValidFragment")
public class FullSizeImageFragment extends BaseFragment implements
        ViewPager.OnPageChangeListener {

    /**
     * Display options built in onCreate and used by every page load.
     */
    DisplayImageOptions options;

    /**
     * Page shown first; onCreateView moves the pager to it when it is zero or more.
     */
    private int startPosition = 0;



    /** Used when the framework restores the fragment; onCreate reads the arguments back. */
    public FullSizeImageFragment() {
    }

    /**
     * The arguments are kept in fields and in the arguments Bundle, which onCreate reads back.
     */
    public FullSizeImageFragment(String[] imagePaths, int startPosition, boolean showActions) {
        this.startPosition = startPosition;
        this.imagePaths = imagePaths;
        this.showActions = showActions;
        Bundle args = new Bundle();
        args.putStringArray("imagePaths", imagePaths);
        args.putInt("startPosition", startPosition);
        args.putBoolean("showActions", showActions);
        setArguments(args);
    }

    private ViewPager pager;

    Button closeButton;
    private TextView pageText;
    ImageButton likeButton;

    ImageButton flagButton;
    /**
     * Whether the like icon is on. setLiked takes it as its argument and flips it, so each tap
     * toggles.
     */
    boolean liked = false;
    /**
     * Whether the flag icon is on, flipped by setFlagged in the same way that liked is.
     */
    boolean flagged = false;
    /**
     * Written by worker threads from server responses; a false value shows as the on icon in
     * showState.
     */
    boolean canBeLiked = true;
    boolean canBeFlagged = true;
    /**
     * Tracks whether toggleControls last faded the buttons out.
     */
    private boolean infoHidden = false;
    /**
     * When false, onResume hides the like and flag buttons, and toggleControls leaves them out
     * when it shows the controls again.
     */
    private boolean showActions = true;
    /**
     * Static, so the worker threads read the file name of the page loaded last; every instance of
     * this fragment shares it.
     */
    static String currentFileName;

    String[] imagePaths;

    /**
     * Creates each page view on demand. The page object is the view itself, which is why
     * isViewFromObject compares them and destroyItem removes it.
     */
    class FullSizePagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;

        FullSizePagerAdapter() {
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return imagePaths.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View imageLayout = inflater.inflate(R.layout.new_zoom_image_layout,
                    container, false);
            assert imageLayout != null;
            ZoomImageView imageView = (ZoomImageView) imageLayout
                    .findViewById(R.id.zoom_image_view);

            // Loads the image at this page's path with the fragment's options into the zoom view.
            ImageLoader.getInstance().displayImage(imagePaths[position],
                    imageView, options, new EmptyImageLoadListener(this));
            container.addView(imageLayout, 0);

            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        /**
         * The adapter saves and restores no state. The pager starts from startPosition, and a
         * restored pager goes back to the page that it saved itself.
         */
        @Override
        public void restoreState(Parcelable p, ClassLoader c) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Toggles the like, taking the current state as its argument. With false it turns the icon on,
     * sets liked and starts UnlikeThread, which sends postImageLike; with true it turns the icon
     * off, clears liked and starts LikeThread, which sends deleteImageLike. The icon changes
     * before the server answers.
     */
    public void setLiked(boolean isChangeStatus) {

        if (isChangeStatus == false) {
            getActivity().runOnUiThread(new LikeOnIconRunnable(this));
            liked = true;
            startUnlikeThread();
        } else {
            getActivity().runOnUiThread(new LikeOffIconRunnable(this));
            liked = false;
            startLikeThread();
        }
    }

    /**
     * Reads the page from getCurrentItem rather than arg0 and shows a counter such as "3/10" for
     * index 2 of 10. It then loads the state for the text after the last slash: "photos/abc.jpg"
     * gives "abc.jpg", and a path with no slash is used whole.
     */
    @Override
    public void onPageSelected(int arg0) {
        pageText.setText((pager.getCurrentItem() + 1) + "/"
                + imagePaths.length);
        String s = imagePaths[pager.getCurrentItem()];
        loadLikeState(s.substring(s.lastIndexOf("/") + 1, s.length()));
    }

    /**
     * The same toggle as setLiked, for the flag: with false the icon goes on and UnflagThread
     * sends postImageFlag; with true the icon goes off and LoginStatusThread is started.
     */
    public void setFlagged(boolean isChangeStatus) {

        if (isChangeStatus == false) {
            getActivity().runOnUiThread(new FlagOnIconRunnable(this));
            flagged = true;
            startUnflagThread();

        } else {
            getActivity().runOnUiThread(new FlagOffIconRunnable(this));
            flagged = false;
            startFlagThread();
        }
    }

    /**
     * Shows the like and flag state loaded for a page and sends nothing. The icons are posted to
     * the UI thread, so worker threads can call this.
     */
    void showState(boolean canBeLiked, boolean canBeFlagged) {
        // The server reports what may still be done, so an image that can no longer be liked shows
        // as liked: canBeLiked false gives liked true and icon level 1.
        liked = !canBeLiked;
        flagged = !canBeFlagged;
        getActivity().runOnUiThread(liked ? new LikeOnIconRunnable(this) : new LikeOffIconRunnable(this));
        getActivity().runOnUiThread(flagged ? new FlagOnIconRunnable(this) : new FlagOffIconRunnable(this));
    }

    private void startUnlikeThread() {
        new UnlikeThread(this).start();

    }

    private void startLikeThread() {
        new LikeThread(this).start();

    }

    private void startUnflagThread() {

        new UnflagThread(this).start();
    }

    private void startFlagThread() {

        new LoginStatusThread(this).start();
    }

    private void loadLikeState(String fileName) {
        // Set before the attachment check, so the name always follows the page last selected or
        // resumed.
        currentFileName = fileName;

        if (getActivity() == null)
            return;
        // When logged out, the off icons show.
        if (!((NewMainActivity) getActivity()).isLoggedIn()) {
            showState(true, true);

        } else {
            new LoadLikeStateThread(this).start();

        }
    }

    /**
     * Fades the buttons out or back in over 200 ms, switching direction on each call;
     * ZoomImageView calls it on every touch down.
     */
    public void toggleControls() {
        if (!infoHidden) {
            infoHidden = true;

            likeButton.animate().setDuration(200).alpha(0.0f)
                    .setListener(new PrimaryHideAnimListener(this));

            flagButton.animate().setDuration(200).alpha(0.0f)
                    .setListener(new SecondaryHideAnimListener(this));

            closeButton.animate().setDuration(200).alpha(0.0f)
                    .setListener(new TertiaryHideAnimListener(this));

        } else {
            infoHidden = false;

            if (showActions) {
                likeButton.animate().setDuration(200).alpha(1.0f)
                        .setListener(new PrimaryShowAnimListener(this));

                flagButton.animate().setDuration(200).alpha(1.0f)
                        .setListener(new SecondaryShowAnimListener(this));

            }

            closeButton.animate().setDuration(200).alpha(1.0f)
                    .setListener(new TertiaryShowAnimListener(this));

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one LikeClickListener sets on the login fragment, so after a login
        // the pending like is sent by toggling from the current state. If the user is still logged
        // out, nothing happens.
        if (((NewMainActivity) getActivity()).isLoggedIn()) {
            // 1 refreshes the like state, 2 the flag state
            switch (requestCode) {
                case 1:
                    setLiked(liked);
                    break;

                case 2:
                    setFlagged(flagged);
                    break;
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            imagePaths = getArguments().getStringArray("imagePaths");
            startPosition = getArguments().getInt("startPosition");
            showActions = getArguments().getBoolean("showActions");
        }

        // Missing or failed images show app_icon. The view is cleared before each load, results
        // are cached in memory and on disk, and RGB_565 uses two bytes per pixel.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.app_icon).showImageOnFail(R.drawable.app_icon).resetViewBeforeLoading(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.new_full_size_image, container, false);
        pager = (ViewPager) v.findViewById(R.id.fullimage_viewpager);
        // The adapter is set before setCurrentItem, so the pager has pages to move to.
        pager.setAdapter(new FullSizePagerAdapter());
        if (startPosition >= 0)
            pager.setCurrentItem(startPosition);
        likeButton = (ImageButton) v.findViewById(R.id.fullimage_like_button);

        likeButton.setOnClickListener(new LikeClickListener(this));

        flagButton = (ImageButton) v.findViewById(R.id.fullimage_flag_button);
        flagButton.setOnClickListener(new LoginClickListener(this));

        closeButton = (Button) v.findViewById(R.id.fullimage_close_button);

        closeButton.setOnClickListener(new BackClickListener(this));

        pager.setOnPageChangeListener(this);
        pager.setEnabled(false);

        pageText = (TextView) v.findViewById(R.id.page_text);
        // The page listener is attached after setCurrentItem, so onPageSelected does not run for
        // the first page; the counter is set here, and onResume loads that page's state.
        pageText.setText((startPosition + 1) + "/" + imagePaths.length);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads the state for whichever page is current, which covers the first page and any
        // return to this fragment.
        String s = imagePaths[pager.getCurrentItem()];

        loadLikeState(s.substring(s.lastIndexOf("/") + 1, s.length()));
        ((NewMainActivity) getActivity()).setSlidingTouchEnabled(false);
        if (!showActions) {
            likeButton.setVisibility(View.GONE);

            flagButton.setVisibility(View.GONE);

        }
    }

}
