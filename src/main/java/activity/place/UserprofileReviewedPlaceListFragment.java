/*
 * Shows a scrolling list of one reviewer's reviews. Each row carries the reviewer's photo and
 * name, the reviewed place, rating, relative time, text, photo attachments, average price and a
 * like button. Loading runs on worker threads started by loadData and loadMore, and refreshAdapter
 * binds the list once the static reviews list is set. The adapter reads reviews and reviewer under
 * a lock on reviews. Long-click dialogs report back through onActivityResult with a review id as
 * the request code, which leads to copying the review text or deleting the review.
 */
package activity.place;

import activity.BaseFragment;
import activity.NewMainActivity;
import activity.dialog.FeedbackDialogFragment;
import activity.dialog.LongClickDialogFragment;
import activity.settings.SettingsActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taiwanyo.places.android.newversion.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import lib.api.session.AuthManager;
import lib.api.model.Place;
import lib.api.model.Review;
import lib.api.model.User;
import lib.util.AppActions;
import lib.util.PoiFilterPrefs;
import lib.util.bitmap.RoundedTransformation;

import ui.custom.XListView;
import ui.custom.YoCircularLoadingProgressBar;

/**
 * Pull-to-refresh and load-more gestures on the XListView reach this fragment through onRefresh
 * and onLoadMore.
 */
@SuppressLint("ValidFragment")
public class UserprofileReviewedPlaceListFragment extends BaseFragment implements
		XListView.XListViewListener {
	private XListView listView;
	/**
	 * Static, so it outlives any single fragment instance; refreshAdapter reuses it only when its
	 * fragment field is this instance.
	 */
	public static ReviewedPlaceAdapter cachedAdapter;
	private ReviewedPlaceAdapter adapter;
	private LayoutInflater inflater;
	SettingsActivity.ViewStyle placeListFormat = null;
	boolean restoring = false;
	/**
	 * Static list shared by all instances. Every adapter method synchronizes on it, so it must be
	 * non-null before an adapter is attached; refreshAdapter checks this first.
	 */
	static List<Review> reviews = null;
	int pageIndex = 0;
	boolean hasMore;
	Object pendingData;
	String keyword = "";
	String sortOrder = "popular";
	boolean firstLoad = true;
	String userId;
	private RelativeLayout headLayout;
	boolean loadingMore = false;
	private YoCircularLoadingProgressBar loadingBar;
	private boolean firstResume = true;
	ArrayList<HashMap<String, String>> messageList = new ArrayList<HashMap<String, String>>();
	/**
	 * Static; every row's photo and display name are read from this one user, not from each
	 * review.
	 */
	static User reviewer;
	String userName;
	/**
	 * Emptied on each refreshAdapter call, so entries never last past one rebind.
	 */
	private static HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	TextView noContentText;
	ImageView noContentImage;

	public UserprofileReviewedPlaceListFragment() {
		this.title = "Checkin";
		// Overrides the "popular" field initializer; both constructors leave sortOrder null.
		this.sortOrder = null;
	}

	public UserprofileReviewedPlaceListFragment(String title, String userName) {
		this.userName = userName;
		this.title = title;
		this.sortOrder = null;
	}

	final void bindClick(View v, String[] photoUrls, Context context) {
		// The listener receives this fragment and the whole URL array; the context argument is not
		// passed on.
		ImagesClickListener clickListener = new ImagesClickListener(this,
				photoUrls);
		v.setOnClickListener(clickListener);
	}

	/**
	 * Synchronized on the fragment, so overlapping calls start their threads one at a time.
	 * Without a valid session the login screen is shown and no thread starts.
	 */
	synchronized void followJuror(boolean like, int reviewId) {
		if (this.getActivity() != null) {
			if (!AuthManager.getInstance().isSessionValid(this.getActivity())) {
				((NewMainActivity) this.getActivity()).showLoginScreen();
			} else {
				new PlaceFavoriteThread(this, like, reviewId).start();
			}
		}
	}

	/**
	 * reset only chooses which network-error key is shown; the load thread itself gets just this
	 * fragment. With no activity attached the whole back stack is popped instead.
	 */
	private void loadData(boolean reset) {
		loadingMore = false;
		if (this.getActivity() == null) {
			this.closeFragment();
		} else if (AppActions.isNetworkAvailable(this.getActivity())) {
			ReviewedPlacesLoadThread loadThread = new ReviewedPlacesLoadThread(
					this);
			loadThread.start();
		} else {
			if (reset) {
				this.showNetworkError("FirstLoadData_NetworkUnavailable");
			} else {
				this.showNetworkError("Reload_NetworkUnavailable");
			}
		}
	}

	/**
	 * Marks the next load as a first load, so an offline refresh reports the first-load error key.
	 */
	private void refresh() {
		firstLoad = true;
		loadData(firstLoad);
	}

	/**
	 * Uses a different worker thread from loadData, and reports its own network-error key when
	 * offline.
	 */
	private void loadMore() {
		loadingMore = false;
		if (AppActions.isNetworkAvailable(this.getActivity())) {
			ReviewedPlacesRefreshThread loadThread = new ReviewedPlacesRefreshThread(
					this);
			loadThread.start();
		} else {
			this.showNetworkError("LoadMore_NetworkUnavailable");
		}
	}

	public void showLongClickDialog(int id) {
		DialogFragment newFragment = LongClickDialogFragment
				.newInstance();
		// The id becomes the request code that onActivityResult matches against review ids.
		newFragment.setTargetFragment(this, id);
		newFragment.show(this.getFragmentManager(), "LongClickDialogFragment");
	}

	public void openPlaceDetail(Context context, Place place) {
		PlaceDetailFragment placeFragment = new PlaceDetailFragment();
		Bundle args = new Bundle();
		args.putString("getPlaceDetailFromInternet", "Y");
		args.putSerializable("place", place);
		placeFragment.setArguments(args);
		((NewMainActivity) this.getActivity())
				.showPlaceDetail(placeFragment);
	}

	public void showReturnedMessage(ArrayList<HashMap<String, String>> message) {
		DialogFragment alertDialog = FeedbackDialogFragment
				.newInstance(message);
		alertDialog.setTargetFragment(this, 0);
		alertDialog.show(this.getFragmentManager(), "ReturnedMessageDialog");
	}

	public void showReturnedMessageForTarget(
			ArrayList<HashMap<String, String>> message, int targetRequestCode) {
		DialogFragment alertDialog = FeedbackDialogFragment
				.newInstance(message);
		// targetRequestCode is handed back to onActivityResult as requestCode when the dialog
		// reports a result.
		alertDialog.setTargetFragment(this, targetRequestCode);
		alertDialog.show(this.getFragmentManager(), "ReturnedMessageDialog");
	}

	public void setListVisible(boolean visible) {
		if (visible) {
			listView.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * With needClear false, rows are rebound onto the current adapter. With needClear true, a
	 * fresh adapter always replaces it and is stored as cachedAdapter. Nothing happens while
	 * reviews is null or the fragment is detached.
	 */
	public void refreshAdapter(boolean needClear, SettingsActivity.ViewStyle viewStyle) {
		if (this.getActivity() != null) {
			// show Main List
			bitmapCache.clear();
			if (reviews != null) {
				if (!needClear) {
					// With needClear false, an existing adapter is only notified. The static
					// cachedAdapter is reused only when it belongs to this fragment instance.
					if (adapter == null) {
						if (cachedAdapter != null && cachedAdapter.fragment == this) {
							adapter = cachedAdapter;
						} else {
							adapter = new ReviewedPlaceAdapter(
									this.getActivity());
						}
						listView.setAdapter(adapter);
						cachedAdapter = adapter;
					} else {
						adapter.notifyDataSetChanged();
					}
				} else {
					adapter = new ReviewedPlaceAdapter(this.getActivity());
					listView.setAdapter(adapter);
					cachedAdapter = adapter;

					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	public void setLoadingVisible(boolean visible) {
		if (visible) {
			loadingBar.setVisibility(View.VISIBLE);
		} else {
			loadingBar.setVisibility(View.GONE);
		}
	}

	public void closeFragment() {
		// A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the back stack, not just
		// this fragment.
		this.getFragmentManager().popBackStack(null,
				FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	@Override
	public void onRefresh() {
		this.refresh();
	}

	@Override
	public void onLoadMore() {
		this.loadMore();
	}

	public void finishLoading() {
		// Ends both the pull-to-refresh and the load-more indicators, whichever one is running.
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this.getActivity());
		// Falls back to the LIST style code when the preference has never been stored.
		this.placeListFormat = SettingsActivity.ViewStyle.get(prefs.getInt(
				getResources().getString(R.string.pref_key_placelist_format),
				SettingsActivity.ViewStyle.LIST.getCode()));

		// The listener is registered even when offline so pull-to-refresh can load once the network returns.
		listView.setXListViewListener(this);
		if (AppActions.isNetworkAvailable(this.getActivity())) {
			// When restoring, the static reviews already loaded are rebound into a fresh adapter
			// and no network load is started.
			if (restoring) {
				this.refreshAdapter(true, placeListFormat);
			} else {
				setListVisible(false);
				setLoadingVisible(true);
				loadData(firstLoad);
			}
		} else {
			this.showNetworkError("FirstLoadData_NetworkUnavailable");
		}
		// parseInt only tests whether userId is numeric. For example, "42" is stored as the filter
		// category, while "abc" or null throws NumberFormatException and the category is cleared.
		try {
			Integer.parseInt(userId);
			PoiFilterPrefs.setCategory(this.getActivity(), userId);
		} catch (Exception ex) {
			PoiFilterPrefs.clearCategory(this.getActivity());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1000 means copy. requestCode carries the review id set in
		// showLongClickDialog, and the matching review's text goes to the clipboard.
		if (resultCode == 1000) {
			ClipboardManager clipboard = (ClipboardManager) this.getActivity()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = null;
			// Stops at the first review whose id equals requestCode.
			for (Review r : reviews) {
				if (r.getId() == requestCode) {
					clip = ClipData.newPlainText("copytext", r.getText());
					break;
				}
			}
			clipboard.setPrimaryClip(clip);
			return;
		} else if (resultCode == Activity.RESULT_OK) {
			if (AppActions.isNetworkAvailable(this.getActivity())) {
				ReviewDeleteThread thread = new ReviewDeleteThread(this,
						requestCode);
				thread.start();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept so other code in the fragment can inflate with the same inflater later.
		this.inflater = inflater;
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(
				R.layout.new_fragment_myreviewedplacelist, container, false);
		this.noContentImage = (ImageView) rootView
				.findViewById(R.id.noContentImage);
		this.noContentText = (TextView) rootView
				.findViewById(R.id.noContentText);
		// The empty-state image and text start hidden, so only the loading bar shows at first.
		noContentImage.setVisibility(View.GONE);
		noContentText.setVisibility(View.GONE);

		headLayout = (RelativeLayout) rootView
				.findViewById(R.id.headRelativeLayout);
		headLayout.setVisibility(View.GONE);

		loadingBar = (YoCircularLoadingProgressBar) rootView
				.findViewById(R.id.progressbar_circular);

		listView = (XListView) rootView.findViewById(R.id.placelist);
		// The list stays hidden behind the loading bar until later code reveals it.
		setListVisible(false);
		setLoadingVisible(true);
		listView.setPullLoadEnable(true);
		listView.setOnScrollListener(new ReviewScrollListener(this));

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	@Override
	public void onResume() {
		super.onResume();
		((NewMainActivity) this.getActivity()).setSlidingTouchEnabled(true);

		if (this.getActivity() == null) {
			this.setListVisible(true);
			this.setLoadingVisible(false);
			this.closeFragment();
		} else {
			// The first resume only clears firstResume. Later resumes show the list, hide the
			// spinner and stop any refresh or load-more animation.
			if (!firstResume) {
				this.setListVisible(true);
				this.setLoadingVisible(false);
				this.finishLoading();

				// If firstLoad is still set on a later resume, this fragment is removed and the
				// whole back stack is popped.
				if (firstLoad) {
					this.getFragmentManager().beginTransaction().remove(this)
							.commit();
					this.getFragmentManager().popBackStack(null,
							FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}
			}
			firstResume = false;
		}
	}

	/**
	 * Binds each entry of the static reviews list to one row, using reviewer for the photo and
	 * name.
	 */
	class ReviewedPlaceAdapter extends BaseAdapter {
		Context context;
		/**
		 * Captures the outer instance, so refreshAdapter can tell whether cachedAdapter was built
		 * for this fragment.
		 */
		final UserprofileReviewedPlaceListFragment fragment = UserprofileReviewedPlaceListFragment.this;

		// Constructor
		public ReviewedPlaceAdapter(Context c) {
			context = c;
		}

		// returns the number of elements in the array
		@Override
		public int getCount() {
			// Locks on the same list as getView; a null reviews would fail here before any row is
			// drawn.
			synchronized (reviews) {
				return reviews.size();
			}
		}

		@Override
		public Object getItem(int pos) {
			synchronized (reviews) {
				return reviews.get(pos);
			}
		}

		// Required. Returns a unique number identifying the item.
		@Override
		public long getItemId(int position) {
			synchronized (reviews) {
				return reviews.get(position).getId();
			}
		}

		/**
		 * Caches the row's child views, so a recycled row skips the findViewById lookups.
		 */
		class ViewHolder {
			RelativeLayout likeLayout;
			RelativeLayout bodyLayout;
			RelativeLayout footerLayout;
			TextView placeTitle;
			TextView reviewTime;
			ImageView photoView;
			RatingBar ratingBar;

			TextView userPlaceTitle;
			TextView contentText;
			TextView likeCount;
			TextView avgPrice;
			ReviewImageScrollView attachments;
			String likeMarker;
			String extraTag;
			TextView readMore;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View listItem = convertView;
			// Inflates and fills a holder only when no recycled view is supplied; otherwise the
			// holder is taken from the view's tag.
			if (convertView == null) {
				listItem = li.inflate(R.layout.userprofile_reviewedplacelist_item, null,
					false);

				holder = new ViewHolder();
				holder.likeLayout = (RelativeLayout) listItem
						.findViewById(R.id.userprofileLikeLayout);
				holder.placeTitle = (TextView) listItem
						.findViewById(R.id.userprofile_reviewedplace_placeTitle);
				holder.reviewTime = (TextView) listItem
						.findViewById(R.id.userprofile_reviewedplace_reviewTime);
				holder.photoView = (ImageView) listItem
						.findViewById(R.id.userprofile_reviewedplace_imgPlacePhoto);
				holder.ratingBar = (RatingBar) listItem
						.findViewById(R.id.userprofile_reviewedplace_placeRating);
				holder.bodyLayout = (RelativeLayout) listItem
						.findViewById(R.id.userprofile_review_item_body);
				holder.footerLayout = (RelativeLayout) listItem
						.findViewById(R.id.footer);
				holder.bodyLayout.setClickable(true);
				
				holder.likeCount = (TextView) listItem
						.findViewById(R.id.userprofile_like_count);
				
				holder.userPlaceTitle = (TextView) listItem
						.findViewById(R.id.userprofileplacetitle);
				holder.contentText = (TextView) listItem
						.findViewById(R.id.userprofilecontent);
				holder.avgPrice = (TextView) listItem
						.findViewById(R.id.reviewPlaceAvgPrice);
				holder.attachments = (ReviewImageScrollView) listItem
						.findViewById(R.id.userprofileAttachment);
				holder.likeMarker = null;
				holder.extraTag = null;
				holder.readMore = (TextView) listItem
						.findViewById(R.id.userprofileReadMore);
				listItem.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			try {
				// The lock is held for the whole bind, so other code that locks on reviews waits
				// until the row is filled.
				synchronized (reviews) {
					if (position < reviews.size()) {
						Review review = reviews.get(position);
						Place place = review.getPlaceObject();

						Date published = review.getPublished();
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy/MM/dd");
						Calendar today = Calendar.getInstance();
						long now = today.getTimeInMillis();
						today.setTime(published);
						// timeDiff is the age of the review in milliseconds, measured against the
						// current time.
						long timeDiff = now - today.getTimeInMillis();
						// minuteDiff is the minutes within the current hour, while hourDiff is the
						// total number of hours. For example, 90 minutes gives hourDiff 1 and
						// minuteDiff 30.
						long minuteDiff = timeDiff / (60 * 1000) % 60;
						long hourDiff = timeDiff / (60 * 60 * 1000);
						long yearDiff = hourDiff / (24 * 365);
						// Worked cases: 9000 hours gives yearDiff 1 and "1" plus the year-ago
						// string. 30 hours shows the date as yyyy/MM/dd. Exactly 24 hours is not
						// over 24, so it shows "24" plus the hour-ago string. 45 minutes shows
						// "45" plus the minute-ago string.
						if (yearDiff >= 1) {
							holder.reviewTime.setText(yearDiff
									+ " "
									+ getResources().getString(
											R.string.str_newsfeed_year_ago));
						} else if (hourDiff > 24) {
							holder.reviewTime.setText(sdf.format(published));
						} else if (hourDiff >= 1) {
							holder.reviewTime.setText(hourDiff
									+ " "
									+ getResources().getString(
											R.string.str_newsfeed_hour_ago));
						} else {
							holder.reviewTime.setText(minuteDiff
									+ " "
									+ getResources().getString(
											R.string.str_newsfeed_min_ago));
						}

						// New listeners are attached on every bind, so a recycled row acts on the
						// review it now shows.
						holder.bodyLayout
								.setOnLongClickListener(new ReviewOwnerLongClickListener(
										this, review));
						holder.footerLayout
								.setOnLongClickListener(new ReviewDeleteLongClickListener(
										this, review));
						holder.bodyLayout
								.setOnClickListener(new ReviewPlaceOpenListener(
										this, place));

						// Picasso fits and center-crops the reviewer photo into the row's image
						// view, with rounded corners and a placeholder shown while it loads.
						RoundedTransformation rTransform = new RoundedTransformation(
								7, 0);
						com.squareup.picasso.Picasso.with(context).load(reviewer.getPhoto().getUrl())
								.placeholder(R.drawable.img_loading_small_f001)
								.transform(rTransform).fit().centerCrop()
								.into(holder.photoView);
						String userName = reviewer.getFullName();
						holder.placeTitle.setText(userName == null ? "" : userName);
						// The rating is turned into a string and then parsed to a double before
						// being passed to the RatingBar as a float.
						Double rate = Double.parseDouble(String.valueOf(review
								.getRating()));
						if (rate != null) {
							holder.ratingBar.setRating((float) (double) rate);
						}

						Display display = ((WindowManager) context
								.getSystemService(Context.WINDOW_SERVICE))
								.getDefaultDisplay();
						Point point = new Point();
						display.getSize(point);
						// The screen width in pixels is passed to each image load thread as both
						// of its size arguments.
						int deviceWidth = point.x;
						
						List<String> photoUrls = review.getAttachmentsUrl();

						// Clears the photos from the previous bind, so a recycled row does not
						// keep the old review's attachments.
						if (holder.attachments != null) {
							holder.attachments.clearImages();
						}

						// Walks the URLs backwards because addImage inserts at the front. For [a,
						// b, c], adding c, then b, then a leaves the order a, b, c.
						for (int i = photoUrls.size() - 1; i >= 0; i--) {
							String photoUrl = photoUrls.get(i);
							Uri uri = Uri.parse(photoUrl);
							LayoutInflater inflater = (LayoutInflater) getActivity()
									.getSystemService(
											Context.LAYOUT_INFLATER_SERVICE);
							View photoView = inflater.inflate(
									R.layout.view_newsfeed_photo, null, false);
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.WRAP_CONTENT,
									RelativeLayout.LayoutParams.WRAP_CONTENT);
							// A lone attachment uses the full-page layout and the parent's full
							// width; with two or more photos, each photo wraps its content.
							if (photoUrls.size() == 1) {
								photoView = inflater.inflate(
										R.layout.view_newsfeed_photo_allpage,
										null, false);
								params = new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.MATCH_PARENT,
										RelativeLayout.LayoutParams.WRAP_CONTENT);
							}
							photoView.setLayoutParams(params);
							holder.attachments.addImage(uri, photoView);
							// The lookup finds the view just added, because it sits at index 0 and
							// is searched first.
							ImageView photoImage = (ImageView) holder.attachments
									.findViewById(R.id.newsFeedImgAttachment);
							System.gc();
							ReviewImageLoadThread imageLoadThread = new ReviewImageLoadThread(
									this, photoUrls, photoUrl, deviceWidth, deviceWidth,
									photoImage, photoView);
							imageLoadThread.start();
						}

						holder.userPlaceTitle.setText(place.getTitle());// Review-place
																		// title
						holder.userPlaceTitle
								.setOnClickListener(new OpenPlaceClickListener3(
										this, place));
						Integer avgPriceInt = review.getAveragePrice();
						// The price line is hidden when the review has no average price, so a
						// recycled row does not show the old value.
						if (avgPriceInt != null) {
							holder.avgPrice.setText(String
									.format(getResources().getString(
											R.string.str_avgprice,
											avgPriceInt)));
							holder.avgPrice.setVisibility(View.VISIBLE);
						} else {
							holder.avgPrice.setVisibility(View.GONE);
						}

						// Hidden by default and shown again only for long texts, so recycled rows
						// do not keep a stale "read more" link.
						holder.readMore.setVisibility(View.GONE);
						if (holder.contentText != null) {
							// Texts over 100 characters show their first 100 characters plus
							// "...". The listener is given the full text so a tap can swap it in.
							if (review.getText() != null
									&& review.getText().length() > 100) {
								final String textContent = review.getText()
										.substring(0, 100) + "...";
								holder.readMore.setText(getResources()
										.getString(R.string.str_readmore));
								final TextView holderContent = holder.contentText;
								final TextView holderReadMore = holder.readMore;
								final String allText = review.getText();
								holder.contentText.setText(textContent);
								holder.readMore
										.setOnClickListener(new ReplaceTextClickListener(
												this, holderContent, allText,
												holderReadMore));
								holder.readMore.setVisibility(View.VISIBLE);
							} else {
								holder.contentText
										.setText(review.getText() == null ? ""
												: review.getText());
							}
						}
						
						Integer likes = review.getNumberOfLikes();
						Boolean canBeLiked = review.isCanBeLiked();
						TextView holderLikeCount = holder.likeCount;
						RelativeLayout holderLikeLayout = holder.likeLayout;
						// The like views are updated only when both the count and the flag are
						// non-null; otherwise the row keeps what it showed before.
						if (likes!=null){
							if (canBeLiked != null){ 
								// likeMarker is reset on every bind, so a recycled row takes the
								// like count, background and listener of the review it now
								// shows.
								holder.likeMarker = null;
								if(holder.likeMarker == null){
									boolean displayLiked = review.isCanBeLiked();
									holder.likeMarker = "";
									holder.likeCount.setText(String.valueOf(review.getNumberOfLikes()));
									
									// A true canBeLiked value shows the unlike-style background,
									// and a false value shows the like-style background.
									if (displayLiked){
										holder.likeLayout.setBackgroundResource(R.drawable.userprofile_unlike_button);
									} else {
										holder.likeLayout.setBackgroundResource(R.drawable.userprofile_like_button);
									}

									LikeClickListener3 lc = new LikeClickListener3(this, review, canBeLiked, holderLikeCount, holderLikeLayout);				
									holder.likeLayout.setOnClickListener(lc);
								}
							}
						}
						return listItem;
					} else {
						// A position past the end of reviews removes this fragment and pops the
						// back stack, but only while the fragment is attached and resumed.
						if (getActivity() != null && isResumed()) {
							getFragmentManager().beginTransaction()
									.remove(UserprofileReviewedPlaceListFragment.this)
									.commit();
							getFragmentManager().popBackStack(null,
									FragmentManager.POP_BACK_STACK_INCLUSIVE);
						}
					}
				}
			} catch (Exception e) {
			}
			// Any exception during binding is dropped, and the row is returned in whatever state
			// it reached.
			return listItem;
		}
	}

	/**
	 * Horizontal strip of attachment views. It keeps a list of photo URIs in the same order as the
	 * views in its inner LinearLayout.
	 */
	public static class ReviewImageScrollView extends HorizontalScrollView {
		private List<Uri> photoUris = new ArrayList<Uri>();
		private LinearLayout contentList;

		public ReviewImageScrollView(Context context) {
			super(context);
		}

		@SuppressLint("NewApi")
		public ReviewImageScrollView(Context context, AttributeSet attrs) {
			super(context, attrs);
			// Turns off the overscroll effect, but only when built from XML attributes on API
			// level 9 or newer.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				this.setOverScrollMode(View.OVER_SCROLL_NEVER);
			}
		}

		public ReviewImageScrollView(Context context, AttributeSet attrs,
				int defStyle) {
			super(context, attrs, defStyle);
		}

		public void initContentList() {
			// Finds the inner LinearLayout by id; it is resolved lazily because addImage calls it
			// on first use.
			contentList = (LinearLayout) findViewById(R.id.userprofileContentList);
		}

		public void addImage(Uri imageUri, View photoView) {
			if (contentList == null) {
				initContentList();
			}
			// Inserts both the view and its URI at index 0, so the two lists stay in step.
			contentList.addView(photoView, 0);
			photoUris.add(0, imageUri);
		}

		/**
		 * Removes the views and the photoUris entries.
		 */
		public void clearImages() {
			// Before any image has been added, contentList is still null, so only the URI list is
			// emptied.
			if (contentList != null) {
				contentList.removeAllViews();
			}
			photoUris.clear();
		}

		public int getCurrentImageCount() {
			return photoUris.size();
		}

		public List<Uri> getPhotos() {
			// Returns the internal list itself, so changes made by a caller also change this
			// view's state.
			return photoUris;
		}
	}
}
