package activity.home;

import activity.BaseFragment;
import activity.NewMainActivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.taiwanyo.places.android.newversion.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import lib.api.categories.PlacesApi;
import lib.api.model.Category;
import lib.api.model.FeedItem;
import lib.api.model.Place;
import lib.util.ApiResponse;
import lib.util.AppActions;

import org.json.JSONObject;

import ui.custom.YoCircularLoadingProgressBar;

/**
 * The Home tab: the stream of entries near the user, first page on start, more on scroll, and a
 * header that picks the list type (category, popular, trending) or opens the review and check-in
 * lists.
 */
@SuppressLint("ValidFragment")
public class HomeFragment extends BaseFragment {

    /**
     * Shared with the search popup, which matches its text against these names.
     */
    static List<Category> categories = null;
    /**
     * Every entry loaded so far; recentPlaces holds only the last page.
     */
    static List<FeedItem> nearbyPlaces = null;
    static List<FeedItem> recentPlaces = null;

    String listType = "category";
    boolean stopped = false;
    boolean animate = true;
    boolean loading = false;
    boolean loaded = false;
    boolean likeChanged = false;
    boolean checkedIn = false;
    boolean resetOnRefresh = false;
    /**
     * True while the header is open, so NewMainActivity hands the back press to handleBackPress.
     */
    public boolean consumesBackPress = false;
    int lastTotalCount = 0;
    /**
     * A review to like once this fragment is back after the login screen; 0 for none.
     */
    private int targetId = 0;
    /**
     * Rows shown: one per entry, or one for a run of entries by the same owner and kind.
     */
    private final List<FeedItem> rows = new ArrayList<FeedItem>();
    private HomeFragmentAdapterHolder adapter;
    private ListView listView;
    private View footerView;
    private YoCircularLoadingProgressBar progressBar;
    View headerView;
    View bannerView;

    public HomeFragment() {
    }

    public HomeFragment(int targetId) {
        this.targetId = targetId;
    }

    public static List<Category> getCategories() {
        return categories;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_fragment_home, container, false);
        this.title = getResources().getString(R.string.home_type_category);
        view.findViewById(R.id.title).setOnClickListener(new HomeFragmentClickHandler(this));
        view.findViewById(R.id.home_search_button).setOnClickListener(new ActivityMenuClickListener(this));
        view.findViewById(R.id.home_refresh_button).setOnClickListener(new RefreshClickListener(this));
        view.findViewById(R.id.home_type_category).setOnClickListener(new RefreshTypeClickListener(this));
        view.findViewById(R.id.home_type_popular).setOnClickListener(new RefreshTypeClickListener(this));
        view.findViewById(R.id.home_type_trending).setOnClickListener(new RefreshTypeClickListener(this));
        view.findViewById(R.id.home_tab_review).setOnClickListener(new TabClickListener(this, 0));
        view.findViewById(R.id.home_tab_checkin).setOnClickListener(new TabClickListener(this, 1));
        headerView = view.findViewById(R.id.home_header);
        bannerView = view.findViewById(R.id.home_banner);
        bannerView.setOnClickListener(new HomeTapListenerOne(this, 0));
        progressBar = (YoCircularLoadingProgressBar) view.findViewById(R.id.progressbar_circular);
        listView = (ListView) view.findViewById(R.id.home_list);
        footerView = inflater.inflate(R.layout.home_feed_footer, listView, false);
        listView.addFooterView(footerView, null, false);
        adapter = new HomeFragmentAdapterHolder(this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new ListScrollListener(this));
        setProgressVisible(false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (categories == null) {
            new FetchPlaceListThread(this).start();
        }
        // Back from the login screen: the like asked for before it is sent now.
        if (targetId > 0) {
            new CheckInStatusThread(this, true, targetId).start();
        }
    }

    /**
     * The first page starts once the fragment is resumed, since the loader shows its result only
     * on a resumed fragment.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!loaded && !loading) {
            loadFirstPage(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    /**
     * Starts the first page; refresh tells the loader this replaces a list already shown.
     */
    void loadFirstPage(boolean refresh) {
        if (getActivity() == null) {
            return;
        }
        if (AppActions.isNetworkAvailable(getActivity())) {
            loading = true;
            setRefreshing(true);
            new LoadNearbyPlacesThread(this, refresh).start();
        } else if (refresh) {
            showNetworkError("Reload_NetworkUnavailable");
        } else {
            showNetworkError("FirstLoadData_NetworkUnavailable");
        }
    }

    /**
     * Called by the scroll listener near the end of the list; one page at a time.
     */
    public void loadMoreItems() {
        if (loading || !loaded || getActivity() == null) {
            return;
        }
        if (AppActions.isNetworkAvailable(getActivity())) {
            loading = true;
            new LoadRecentPlacesThread(this).start();
        } else {
            showNetworkError("LoadMore_NetworkUnavailable");
        }
    }

    /**
     * A type button sets listType; the refresh button keeps it. Either way the first page is
     * loaded again, after clearing the list when reset is true.
     */
    public void onRefreshTypeSelected(View view, boolean reset) {
        switch (view.getId()) {
            case R.id.home_type_category:
                listType = "category";
                title = getResources().getString(R.string.home_type_category);
                break;
            case R.id.home_type_popular:
                listType = "popular";
                title = getResources().getString(R.string.str_popularnearby);
                break;
            case R.id.home_type_trending:
                listType = "trending";
                title = getResources().getString(R.string.str_trendingnearby);
                break;
        }
        ((TextView) getView().findViewById(R.id.title)).setText(title);
        // The header closes a moment later, so the pressed button is seen.
        headerView.postDelayed(new HideHeaderTask(this), 300);
        if (reset) {
            resetList();
        }
        loadFirstPage(true);
    }

    /**
     * The title opens and closes the header.
     */
    public void onViewClick(View view) {
        setHeaderVisible(headerView.getVisibility() != View.VISIBLE);
    }

    /**
     * A tap on the shade below the open header closes it.
     */
    public void handleTap(View view) {
        setHeaderVisible(false);
    }

    public void handleBackPress(boolean closeHeader) {
        if (closeHeader) {
            setHeaderVisible(false);
        }
    }

    /**
     * Shows or hides the header with the shade over the list below it.
     */
    public void setHeaderVisible(boolean visible) {
        consumesBackPress = visible;
        if (visible) {
            bannerView.setBackgroundColor(getResources().getColor(R.color.home_shade));
            headerView.setVisibility(View.VISIBLE);
            bannerView.setVisibility(View.VISIBLE);
        } else {
            headerView.setVisibility(View.GONE);
            bannerView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the list; the first page scrolls it to the top, and fades it in while animate is set.
     */
    public void setListVisible(boolean firstPage, boolean animate) {
        if (firstPage) {
            listView.setSelection(0);
        }
        if (animate) {
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(300);
            listView.startAnimation(fadeIn);
            this.animate = false;
        }
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * The footer that stands for the next page.
     */
    public void setProgressVisible(boolean visible) {
        footerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The spinner shown while the first page loads.
     */
    public void setRefreshing(boolean refreshing) {
        progressBar.setVisibility(refreshing ? View.VISIBLE : View.GONE);
    }

    public void resetList() {
        rows.clear();
        lastTotalCount = 0;
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the rows from nearbyPlaces. A run of entries by one owner and of one kind becomes
     * one row whose sub list holds them all; tapping its place opens them as a sub feed.
     */
    public void updateList() {
        rows.clear();
        if (nearbyPlaces != null) {
            synchronized (nearbyPlaces) {
                FeedItem.groupRuns(nearbyPlaces, rows);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs on a loader thread; the message is shown on the UI thread.
     */
    public void showLoadError() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onLoadFailed();
                }
            });
        }
    }

    /**
     * Runs on a click thread: fetches the place with its details and opens its page.
     */
    public void handlePlaceClick(Context context, Place place, View view) throws Exception {
        ApiResponse response = PlacesApi.getInstance().fetchPlace(context, false, place.getId(), PlacesApi.getInstance().withExpandLevel(null));
        if (response.isOk()) {
            ((NewMainActivity) context).showPlaceDetailByPlace(new Place(new JSONObject((String) response.getEntity())));
        }
    }

    /**
     * Called off the UI thread by the badge click; the dialog is shown on the UI thread.
     */
    public void showBadgeDialog(final String description, final String name) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isResumed()) {
                        new HomeFragmentDialogHolder(description, name).show(getFragmentManager(), "BadgeContentMessageDialog");
                    }
                }
            });
        }
    }

    /**
     * The badge's description under its name, with one button that closes it. Both are kept in
     * the arguments, so a restored dialog shows them again.
     */
    public static class HomeFragmentDialogHolder extends DialogFragment {
        public HomeFragmentDialogHolder() {
        }

        @SuppressLint("ValidFragment")
        public HomeFragmentDialogHolder(String message, String title) {
            Bundle args = new Bundle();
            args.putString("message", message);
            args.putString("title", title);
            setArguments(args);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            String message = getArguments().getString("message");
            String title = getArguments().getString("title");
            return new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message)
                    .setPositiveButton(getResources().getText(R.string.dialog_confirm_only), new DismissDialogListener(this)).create();
        }
    }

    /**
     * The feed's adapter; its listeners reach the fragment through homeFragment.
     */
    class HomeFragmentAdapterHolder extends BaseAdapter {
        final HomeFragment homeFragment;

        HomeFragmentAdapterHolder(HomeFragment homeFragment) {
            this.homeFragment = homeFragment;
        }

        /**
         * Sends the like or unlike on its own thread; false when the fragment has no activity.
         * onFail, when given, runs on the UI thread if the request fails.
         */
        boolean sendLike(boolean like, int reviewId, Runnable onFail) {
            if (homeFragment.getActivity() == null) {
                return false;
            }
            new LikeRequestThread(this, like, reviewId, onFail).start();
            return true;
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return rows.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            if (row == null) {
                row = LayoutInflater.from(getActivity()).inflate(R.layout.home_feed_item, parent, false);
            }
            FeedItem item = rows.get(position);
            ImageView avatar = (ImageView) row.findViewById(R.id.home_item_avatar);
            TextView ownerView = (TextView) row.findViewById(R.id.home_item_owner);
            TextView placeView = (TextView) row.findViewById(R.id.home_item_place);
            TextView textView = (TextView) row.findViewById(R.id.home_item_text);
            TextView moreView = (TextView) row.findViewById(R.id.home_item_more);
            TextView priceView = (TextView) row.findViewById(R.id.home_item_price);
            TextView badgeView = (TextView) row.findViewById(R.id.home_item_badge);
            RatingBar ratingBar = (RatingBar) row.findViewById(R.id.home_item_rating);
            ImageView photoView = (ImageView) row.findViewById(R.id.home_item_photo);
            RelativeLayout likeButton = (RelativeLayout) row.findViewById(R.id.home_item_like);
            TextView likeCount = (TextView) row.findViewById(R.id.home_item_like_count);

            FeedItem.Author owner = item.getOwner();
            ownerView.setText(owner.getFullName() != null ? owner.getFullName() : owner.getUsername());
            if (item.getIcon() != null) {
                Picasso.with(getActivity()).load(item.getIcon()).placeholder(R.drawable.userprofile_user_nophoto).into(avatar);
            } else {
                avatar.setImageResource(R.drawable.userprofile_user_nophoto);
            }
            ((TextView) row.findViewById(R.id.home_item_time)).setText(timeAgo(item));
            ((TextView) row.findViewById(R.id.home_item_title)).setText(item.getTitle());

            String placeTitle = item.getPlacetitle();
            if (placeTitle == null && item.getPlace() != null) {
                placeTitle = item.getPlace().getTitle();
            }
            placeView.setText(placeTitle);
            placeView.setVisibility(placeTitle != null ? View.VISIBLE : View.GONE);

            // Long texts show their start; "more" shows the rest.
            String text = item.getType() == FeedItem.ItemType.VISITED ? item.getCheckinText() : item.getSummary();
            if (text != null && text.length() > 80) {
                textView.setText(text.substring(0, 80) + "...");
                moreView.setVisibility(View.VISIBLE);
                moreView.setOnClickListener(new CollapseTextClickListener(this, textView, text, moreView));
            } else {
                textView.setText(text);
                moreView.setVisibility(View.GONE);
            }
            textView.setVisibility(text != null ? View.VISIBLE : View.GONE);

            Double rating = item.getAverageRating() != null ? item.getAverageRating() : item.getPersonalRating();
            ratingBar.setVisibility(rating != null ? View.VISIBLE : View.GONE);
            if (rating != null) {
                ratingBar.setRating(rating.floatValue());
            }
            priceView.setVisibility(View.GONE);

            List<String> photos = item.getAttachmentsUrl();
            photoView.setVisibility(photos.isEmpty() ? View.GONE : View.VISIBLE);
            if (!photos.isEmpty()) {
                Picasso.with(getActivity()).load(photos.get(0)).placeholder(R.drawable.img_loading_small_f001).into(photoView);
                photoView.setOnClickListener(new ShowOptionsClickListener(this, photos.toArray(new String[photos.size()])));
            }

            likeButton.setVisibility(item.isCanReviewBeLiked() != null ? View.VISIBLE : View.GONE);
            if (item.isCanReviewBeLiked() != null) {
                int likes = item.getNumberOfLikes() != null ? item.getNumberOfLikes() : 0;
                likeCount.setText(String.valueOf(likes));
                // canBeLiked is true while the user has not liked it yet.
                likeButton.setBackgroundResource(item.isCanReviewBeLiked() ? R.drawable.userprofile_unlike_button : R.drawable.userprofile_like_button);
            }
            badgeView.setVisibility(item.getBadge() != null ? View.VISIBLE : View.GONE);
            // A row standing for several entries opens them all as a sub feed.
            TextView subView = (TextView) row.findViewById(R.id.home_item_sub);
            subView.setVisibility(item.getHasSub() ? View.VISIBLE : View.GONE);
            if (item.getHasSub()) {
                subView.setText(getResources().getString(R.string.str_newsfeed_more_entries, item.getSubList().size() - 1));
                subView.setOnClickListener(new PlaceOpenClickHandler(this, item));
            }

            // Each kind of entry opens what it names.
            avatar.setOnClickListener(new OpenOwnerProfileTapListener3(this, item));
            ownerView.setOnClickListener(new OpenOwnerProfileTapListener3(this, item));
            placeView.setOnClickListener(null);
            likeButton.setOnClickListener(null);
            switch (item.getType()) {
                case REVIEW:
                    avatar.setOnClickListener(new OpenOwnerProfileClickListener(this, item));
                    ownerView.setOnClickListener(new OpenOwnerProfileListener(this, item));
                    placeView.setOnClickListener(new PlaceOpenClickHandler(this, item));
                    row.setOnClickListener(new PlaceDetailsClickHandler(this, item));
                    likeButton.setOnClickListener(new LikeToggleListener(this, item.getNumberOfLikes() != null ? item.getNumberOfLikes() : Integer.valueOf(0), item.isCanReviewBeLiked(), likeCount, likeButton, item.getId()));
                    if (item.getAveragePrice() != null) {
                        new FetchPlaceThread(this, item, priceView).start();
                    }
                    break;
                case VISITED:
                    avatar.setOnClickListener(new OpenOwnerProfileTapListener(this, item));
                    ownerView.setOnClickListener(new OpenOwnerProfileTapListener2(this, item));
                    placeView.setOnClickListener(new SubPlaceClickHandler(this, item));
                    row.setOnClickListener(new PlaceClickHandler(this, item));
                    break;
                case POSTED:
                    if (item.isPromoted()) {
                        placeView.setOnClickListener(new ReviewedPlaceClickHandler(this, item));
                        row.setOnClickListener(new ReviewClickListener(this, item));
                        likeButton.setOnClickListener(new LikeCountToggleListener(this, item, item.isCanReviewBeLiked(), likeCount, likeButton));
                    } else {
                        placeView.setOnClickListener(new FetchPlaceDetailsClickHandler(this, item));
                        row.setOnClickListener(new FetchPlaceDetailsClickHandler(this, item));
                    }
                    break;
                case EVENT:
                    row.setOnClickListener(new ReviewedPlaceTapHandler(this, item));
                    break;
                case AWARDED:
                    badgeView.setOnClickListener(new BadgeClickListener(this, item));
                    row.setOnClickListener(new BadgeClickListener(this, item));
                    break;
                default:
                    row.setOnClickListener(new NoOpClickListener(this));
                    break;
            }
            return row;
        }

        /**
         * Under an hour shows minutes, under a day hours, under a year the date, then years.
         */
        private String timeAgo(FeedItem item) {
            long diff = System.currentTimeMillis() - item.getPublished().getTime();
            long hours = diff / 3600000;
            if (hours >= 8760) {
                return hours / 8760 + " " + getResources().getString(R.string.str_newsfeed_year_ago);
            } else if (hours > 24) {
                return new SimpleDateFormat("yyyy/MM/dd").format(item.getPublished());
            } else if (hours >= 1) {
                return hours + " " + getResources().getString(R.string.str_newsfeed_hour_ago);
            }
            return (diff / 60000) % 60 + " " + getResources().getString(R.string.str_newsfeed_min_ago);
        }
    }
}
