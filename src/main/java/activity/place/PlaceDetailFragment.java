/*
 * Shows one place's details in an Android fragment: photo pager, icon, title, rating, open status,
 * address and phone rows, website, price, hours, description, mayor and founder, check-in and
 * review counts, and an attribute grid, along with like, share and recent-place bookkeeping.
 * onCreateView reads the place and a fetch flag from the arguments, inflates the layout, hides the
 * content behind a progress bar, and either starts PlaceRefreshThread or calls bindPlaceDetail,
 * which looks up each view and fills or hides it. onViewCreated then sets up the photo pager and
 * records the place as recent, and onActivityCreated starts ShowOnMapThread unless the flag is
 * exactly "Y". Sharing goes through a dialog fragment that targets this fragment, and Facebook
 * posts run through a session callback that is registered only between onStart and onStop and
 * gated by a one-shot flag.
 */
package activity.place;

import activity.BaseFragment;
import activity.NewMainActivity;
import activity.dialog.FeedbackDialogFragment;
import activity.photo.PhotoPagerAdapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.SessionState;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.taiwanyo.places.android.newversion.R;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.api.session.FacebookSessionManager;
import lib.api.model.Photo;
import lib.api.model.Place;
import lib.api.model.Place.PlaceDetails;
import lib.api.model.Place.PlaceDetails.Staff.Mayor;
import lib.api.model.Place.PlaceDetails.Property;
import lib.api.model.User;
import lib.util.AppActions;
import lib.util.bitmap.BitmapUtil;
import lib.util.googlemap.DirectionsHelper;
import lib.util.googlemap.LocationHelper;

import org.apache.commons.lang3.StringUtils;

import ui.custom.AsyncUrlImageView;
import ui.custom.PlacePropertyItem;
import ui.custom.YoCircularLoadingProgressBar;
import ui.custom.YoGridView;

@SuppressLint("StringFormatMatches")
public class PlaceDetailFragment extends BaseFragment {

	/**
	 * Static, so every instance shares one manager. SessionStatusCallback reads its state, onStart
	 * and onStop add and remove the callback on it, and onActivityResult hands it every result.
	 */
	private static FacebookSessionManager sessionManager = (FacebookSessionManager) FacebookSessionManager
			.getInstance();
	static int counter = 0;

	ScrollView scrollView; // wrapper view for all the other views
	ViewPager photoPager;
	PhotoPagerAdapter photoPagerAdapter;
	PageIndicator pageIndicator;
	private RelativeLayout checkinLayout;
	private RelativeLayout reviewLayout;
	private RelativeLayout checkinButtonLayout;
	private RelativeLayout uniqueCheckinButtonLayout;
	private RelativeLayout reportProblemLayout;
	private RelativeLayout allReviewLayout;
	private RelativeLayout addressLayout;
	private RelativeLayout phoneLayout;
	private RelativeLayout phone2Layout;
	private RelativeLayout mayorLayout;
	private RelativeLayout founderLayout;
	private RelativeLayout avgPriceLayout;
	RelativeLayout galleryLayout;

	private TextView checkinCountText;
	private TextView uniqueCheckinCountText;
	private TextView reviewCountText;

	private Bundle savedInstanceState;

	/**
	 * onActivityResult request 2 dials the "message" value of this list's first map, so the list
	 * must hold at least one entry by the time that result arrives.
	 */
	ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

	/**
	 * hasPlace reports whether this is non-null.
	 */
	Place.Bookmark pendingRequest;
	private YoCircularLoadingProgressBar progressBar;
	private TextView titleText;
	private TextView subtitleText;
	private RatingBar ratingBar;
	private TextView tradeText;
	private TextView addressText;
	private TextView phoneText;
	private TextView phone2Text;
	private TextView websiteText;
	private TextView avgPriceText;
	private TextView openHoursText;

	private LayoutInflater layoutInflater;
	private TextView descriptionText;

	private RelativeLayout websiteLayout;
	private RelativeLayout openHoursLayout;

	private Session.StatusCallback statusCallback = new SessionStatusCallback();
	private ImageView shareButton;
	boolean loading = false;
	LinearLayout cameraLayout;
	TextView picAmountText;
	ImageButton likeButton;
	/**
	 * Starts true, so the first opened-session callback can post even before the share dialog has
	 * been shown.
	 */
	private boolean postPending = true;
	private View rootView;
	Place place;
	/**
	 * Set by bindPlaceDetail when the details carry no image list and the pager adapter falls back
	 * to its default-photo constructor.
	 */
	boolean usingDefaultPhotos = false;
	/**
	 * Either "N" or the "getPlaceDetailFromInternet" argument. onCreateView compares it ignoring
	 * case, while onActivityCreated needs an exact "Y".
	 */
	private String fetchFromInternet = "N";

	/**
	 * Icon image that runs each loaded bitmap through scale-to-view, crop-to-view, then rounded
	 * corners of radius 7, in that order, so the rounding applies to the final view-sized bitmap.
	 */
	public static class PlaceIconImageView extends AsyncUrlImageView {

		public PlaceIconImageView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public Bitmap processBitmap(ImageView view, Bitmap bitmap) {
			bitmap = BitmapUtil.scaleToView(bitmap, view);
			bitmap = BitmapUtil.cropToView(bitmap, view);
			bitmap = BitmapUtil.roundCorners(bitmap, 7);
			return bitmap;
		}

	}

	/**
	 * Same pipeline as the icon view but without corner rounding, used for the mayor and founder
	 * photos.
	 */
	public static class PlaceLeaderImageView extends AsyncUrlImageView {

		public PlaceLeaderImageView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public Bitmap processBitmap(ImageView view, Bitmap bitmap) {
			bitmap = BitmapUtil.scaleToView(bitmap, view);
			bitmap = BitmapUtil.cropToView(bitmap, view);
			return bitmap;
		}

	}

	/**
	 * Joins administrative area, sublocality, thoroughfare and sub-thoroughfare with no
	 * separators, skipping nulls. Example: "A", null, "B", "12" gives "AB12", and all four null
	 * gives "". Expects place and its details to be non-null.
	 */
	final String getFullAddress() {
		StringBuilder sb = new StringBuilder();
		String addr;
		addr = place.getDetails().getAdministrativeArea();
		if (addr != null)
			sb.append(addr);
		addr = place.getDetails().getSubLocality();
		if (addr != null)
			sb.append(addr);
		addr = place.getDetails().getThoroughFare();
		if (addr != null)
			sb.append(addr);
		if (place.getDetails().getSubThoroughFare() != null)
			sb.append(place.getDetails().getSubThoroughFare());
		return sb.toString();
	}

	/**
	 * The button image level is set first so the UI changes at once, before BookmarkLoadThread
	 * runs on this fragment.
	 */
	final void unlikePlace() {
		likeButton.setImageLevel(0);
		new BookmarkLoadThread(this).start();
	}

	/**
	 * Sets image level 1 before starting BookmarkStatusThread on this fragment.
	 */
	final void likePlace() {
		likeButton.setImageLevel(1);
		new BookmarkStatusThread(this).start();
	}

	private void refreshLikeStatus() {
		new BookmarkToggleThread(this).start();
	}

	private void fetchPlaceDetailFromInternet() {
		new PlaceRefreshThread(this).start();
	}

	/**
	 * Does nothing if the fragment is detached or place is null. Otherwise it needs rootView and
	 * progressBar from onCreateView. It shows the scroll view, hides the progress bar, then binds
	 * each section in order. Most sections that read optional data sit in their own try blocks, so
	 * a null in one chain leaves only that section unbound.
	 */
	@SuppressLint("StringFormatMatches")
	final void bindPlaceDetail() {
		if (getActivity() != null && place != null) {
			scrollView = (ScrollView) rootView
					.findViewById(R.id.placedetail);

			setScrollVisible(true);
			setProgressVisible(false);

			reviewLayout = (RelativeLayout) rootView
					.findViewById(R.id.icReview);
			reviewLayout.setOnClickListener(new WriteReviewClickAction(this));

			checkinLayout = (RelativeLayout) rootView
					.findViewById(R.id.icCheckin);
			checkinLayout
					.setOnClickListener(new PlaceDetailCheckinListener(this));

			cameraLayout = (LinearLayout) rootView
					.findViewById(R.id.cameraLayout);
			cameraLayout.setVisibility(View.GONE);
			picAmountText = (TextView) rootView
					.findViewById(R.id.picAmountText);
			galleryLayout = (RelativeLayout) rootView
					.findViewById(R.id.placeGallery);

			// Logs a "DIRECTIONS" analytics event with the place id each time the details bind.
			if (place != null) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("place", place.getId() + "");
				FlurryAgent.logEvent("DIRECTIONS", params);
			}

			PlaceDetails details = place.getDetails();
			if (details != null) {
				List<Photo> photos = details.getImages();
				if (photos != null) {
					photoPagerAdapter = new PhotoPagerAdapter(
							getFragmentManager(), photos);
				}
			}
			// The fallback runs when details or the image list is null. Because the field is not
			// cleared first, an adapter set by an earlier bind is kept in that case.
			if (photoPagerAdapter == null) {
				usingDefaultPhotos = true;
				photoPagerAdapter = new PhotoPagerAdapter(getFragmentManager(),
						true);
			}

			likeButton = (ImageButton) rootView.findViewById(R.id.like);

			// Runs BookmarkToggleThread before the click listener is attached.
			refreshLikeStatus();

			likeButton
					.setOnClickListener(new PlaceDetailReloadListener(this));

			// A failed cast or null chain here is swallowed. A place with no icon hides the whole
			// placePhoto container rather than leaving an empty image.
			try {
				PlaceIconImageView icon = (PlaceIconImageView) rootView
						.findViewById(R.id.imgPlacePhoto);
				Photo photo = place.getIcon();

				if (photo != null) {
					icon.loadImage(photo.getUrl());
				} else {
					((RelativeLayout) rootView.findViewById(R.id.placePhoto))
							.setVisibility(View.GONE);
				}
			} catch (Exception e) {
			}

			titleText = (TextView) rootView.findViewById(R.id.placeTitle);
			String title = place.getTitle();
			if (title != null) {
				titleText.setText(title);
			}

			subtitleText = (TextView) rootView
					.findViewById(R.id.placeSubTitle);
			String subtitle = place.getSubtitle();
			if (subtitle != null)
				subtitleText.setText(subtitle);

			ratingBar = (RatingBar) rootView.findViewById(R.id.placeRating);
			ratingBar.setRating((float) place.getAverageRating());

			tradeText = (TextView) rootView.findViewById(R.id.trade);
			// The openNow value is parsed with Boolean.parseBoolean, so only "true" in any letter
			// case shows the on style, and any other text or null shows off. A missing property
			// makes the label INVISIBLE, which keeps its space. Null details or props leave the
			// label as the layout defines it.
			if (place.getDetails() != null
					&& place.getDetails().getProps() != null) {
				Property tradeProperty = place.getDetails().getProps()
						.get("openNow");

				if (tradeProperty != null) {
					boolean isTradeOn = Boolean.parseBoolean(tradeProperty
							.getValue());
					if (isTradeOn) {
						tradeText
								.setBackgroundResource(R.drawable.placedetail_trade_on);
						tradeText
								.setTextColor(getActivity()
										.getResources()
										.getColor(
												R.color.text_color_blue_light));
						tradeText.setText(getActivity().getResources()
								.getString(R.string.str_place_trade_on));
					} else {
						tradeText
								.setBackgroundResource(R.drawable.placedetail_trade_off);
						tradeText
								.setTextColor(getActivity()
										.getResources()
										.getColor(
												R.color.text_color_black_gray));
						tradeText.setText(getActivity().getResources()
								.getString(R.string.str_place_trade_off));
					}
				} else {
					tradeText.setVisibility(View.INVISIBLE);
				}
			}

			allReviewLayout = (RelativeLayout) rootView
					.findViewById(R.id.allreview);
			allReviewLayout
					.setOnClickListener(new PlaceDetailSelectListener(this));

			addressLayout = (RelativeLayout) rootView
					.findViewById(R.id.address);
			addressLayout.setOnClickListener(new DirectionsClickAction(this));
			addressText = (TextView) rootView
					.findViewById(R.id.addressText);
			// An empty joined address, such as all four parts null, hides the address row.
			// Otherwise tapping the row runs DirectionsClickAction.
			addressText.setText(getFullAddress());
			if (StringUtils.isEmpty(getFullAddress()))
				addressLayout.setVisibility(View.GONE);
			else
				addressLayout.setVisibility(View.VISIBLE);

			phoneLayout = (RelativeLayout) rootView.findViewById(R.id.phone);
			phoneLayout
					.setOnClickListener(new CallPhoneClickAction(this));

			phone2Layout = (RelativeLayout) rootView
					.findViewById(R.id.phone2);
			phone2Layout
					.setOnClickListener(new CallPhoneSecondaryClickAction(
							this));

			phoneText = (TextView) rootView.findViewById(R.id.phoneText);
			// Only null hides a phone row. An empty string still shows a row with blank text,
			// unlike the website check below, which also hides "".
			String phone1 = place.getDetails().getPhone();
			if (phone1 != null) {
				phoneText.setText(phone1);
				phoneLayout.setVisibility(View.VISIBLE);
			} else {
				phoneLayout.setVisibility(View.GONE);
			}

			phone2Text = (TextView) rootView
					.findViewById(R.id.phoneText2);
			String phone2 = place.getDetails().getPhone2();
			if (phone2 != null) {
				phone2Text.setText(phone2);
				phone2Layout.setVisibility(View.VISIBLE);
			} else {
				phone2Layout.setVisibility(View.GONE);
			}

			websiteText = (TextView) rootView
					.findViewById(R.id.websiteText);
			websiteLayout = (RelativeLayout) rootView
					.findViewById(R.id.placeWebSite);
			String website = place.getDetails().getWebsite();
			if (!StringUtils.isEmpty(website)) {
				websiteText.setText(website);
				websiteLayout.setOnClickListener(new BrowseWebClickAction(
						this, website));
				websiteLayout.setVisibility(View.VISIBLE);
			} else {
				websiteLayout.setVisibility(View.GONE);
			}

			avgPriceText = (TextView) rootView
					.findViewById(R.id.avgPriceText);
			avgPriceLayout = (RelativeLayout) rootView
					.findViewById(R.id.avgPrice);
			// From here on details and props are dereferenced without checks, so a place with null
			// details or props throws out of this method. An avgPrice value that does not parse as
			// an int hides the price row.
			Property avgPriceProperty = place.getDetails().getProps()
					.get("avgPrice");
			if (avgPriceProperty != null) {
				try {
					// Example: avgPrice "350" formats str_avgprice with the int 350 and shows the
					// row.
					avgPriceText.setText(String.format(getResources().getString(
							R.string.str_avgprice,
							Integer.parseInt(avgPriceProperty.getValue()))));
					avgPriceLayout.setVisibility(View.VISIBLE);
				} catch (NumberFormatException e) {
					avgPriceLayout.setVisibility(View.GONE);
				}
			} else {
				avgPriceLayout.setVisibility(View.GONE);
			}

			openHoursText = (TextView) rootView
					.findViewById(R.id.openHoursText);
			openHoursLayout = (RelativeLayout) rootView
					.findViewById(R.id.openHours);
			Property openHoursProperty = place
					.getDetails()
					.getProps()
					.get("openingHours");
			// Both a missing property and an empty or null value hide the opening-hours row.
			if (openHoursProperty != null
					&& !StringUtils.isEmpty(openHoursProperty.getValue())) {
				openHoursText.setText(openHoursProperty.getValue());
				openHoursLayout.setVisibility(View.VISIBLE);
			} else {
				openHoursLayout.setVisibility(View.GONE);
			}

			descriptionText = (TextView) rootView
					.findViewById(R.id.placeDescriptionContent);
			String description = place.getDetails().getDescription();
			// A present description gets the footer drawable under its text. A null description
			// hides the whole placeDescription section, yet the expand listener below is still
			// attached to the hidden text view.
			if (description != null) {
				descriptionText.setText(description);
				descriptionText
						.setCompoundDrawablesWithIntrinsicBounds(
								null,
								null,
								null,
								getResources()
										.getDrawable(
												R.drawable.placedetail_introduction_footer_opee));
			} else {
				View placeDescription = rootView
						.findViewById(R.id.placeDescription);
				placeDescription.setVisibility(View.GONE);
			}

			descriptionText
					.setOnClickListener(new ExpandDescriptionClickAction(this));

			mayorLayout = (RelativeLayout) rootView.findViewById(R.id.mayor);
			// The listener is attached only when details, people and mayor are all non-null. Any
			// null in that chain is caught, and the row then has no click action.
			try {
				Mayor mayor = null;
				if (place.getDetails() != null
						&& place.getDetails().getPeople() != null) {
					mayor = place.getDetails().getPeople().getMayor();
				}

				if ((mayor = place.getDetails().getPeople().getMayor()) != null) {
					mayorLayout
							.setOnClickListener(new ViewReviewUserClickAction(
									this, mayor));
				}
			} catch (Exception ex) {
			}

			founderLayout = (RelativeLayout) rootView
					.findViewById(R.id.founder);
			try {
				User founder = place.getDetails().getPeople().getFounder();
				if (founder != null) {
					founderLayout
							.setOnClickListener(new ViewUsernameClickAction(
									this, founder));
				}
			} catch (Exception ex) {
			}

			checkinButtonLayout = (RelativeLayout) rootView
					.findViewById(R.id.icCheckinButton);
			checkinButtonLayout
					.setOnClickListener(new ShowCheckinClickAction(this));

			uniqueCheckinButtonLayout = (RelativeLayout) rootView
					.findViewById(R.id.icUniqueCheckinButton);
			uniqueCheckinButtonLayout
					.setOnClickListener(new ShowPlaceClickAction(this));

			checkinCountText = (TextView) rootView
					.findViewById(R.id.checkinCount);
			// A zero check-in count replaces the listener with ReloadClickAction. A null stats
			// chain removes the listener and leaves the count text as laid out.
			try {
				int chkinCnt = place.getDetails().getStats().getCheckins();
				checkinCountText.setText(String.valueOf(chkinCnt));

				if (chkinCnt == 0) {
					checkinButtonLayout
							.setOnClickListener(new ReloadClickAction(this));
				}
			} catch (Exception ex) {
				checkinButtonLayout.setOnClickListener(null);
			}

			uniqueCheckinCountText = (TextView) rootView
					.findViewById(R.id.icUniqueCheckinCount);
			// The same rule as check-ins, using ReloadClickActionAlt for a zero unique count.
			try {
				int uniqChkinCnt = place.getDetails().getStats()
						.getUniqueCheckins();
				uniqueCheckinCountText.setText("" + uniqChkinCnt);

				if (uniqChkinCnt == 0) {
					uniqueCheckinButtonLayout
							.setOnClickListener(new ReloadClickActionAlt(this));
				}
			} catch (Exception ex) {
				uniqueCheckinButtonLayout.setOnClickListener(null);
			}

			reviewCountText = (TextView) rootView
					.findViewById(R.id.reviewCount);
			try {
				int reviewCnt = place.getDetails().getStats().getReviews();
				// The review count is formatted into str_see_all_reviews, and a null stats chain
				// leaves the text unchanged.
				reviewCountText.setText(String.format(getResources()
						.getString(R.string.str_see_all_reviews, reviewCnt)));
			} catch (Exception ex) {
			}

			// The mayor photo comes from the mayor's user, while the founder photo below comes
			// straight from the founder. Either chain may be null and is then skipped.
			try {
				PlaceLeaderImageView mayorPhoto = (PlaceLeaderImageView) rootView
						.findViewById(R.id.mayorPhoto);
				Photo lastAttendeePhoto = place.getDetails().getPeople()
						.getMayor().getUser().getPhoto();
				if (lastAttendeePhoto != null) {
					mayorPhoto.loadImage(lastAttendeePhoto.getUrl());
				}
			} catch (Exception ex) {
			}

			try {
				PlaceLeaderImageView founderPhoto = (PlaceLeaderImageView) rootView
						.findViewById(R.id.founderPhoto);
				Photo founderPhotoUrl = place.getDetails().getPeople()
						.getFounder().getPhoto();
				if (founderPhotoUrl != null) {
					founderPhoto.loadImage(founderPhotoUrl.getUrl());
				}
			} catch (Exception ex) {
			}

			// The grid is shown only when at least one of the twelve known attribute keys is
			// present, and other keys never produce a cell.
			try {
				YoGridView propertyGrid = (YoGridView) rootView
						.findViewById(R.id.placeProperty);
				if (hasDisplayableProperties(place.getDetails().getProps())) {
					propertyGrid.setAdapter(new PlacePropertyAdapter(
							getActivity(), place.getDetails().getProps()));
					propertyGrid.invalidateViews();
				} else {
					if (propertyGrid != null) {
						propertyGrid.setVisibility(View.GONE);
					}
				}
			} catch (Exception ex) {
			}

			// The report-problem button is bound last, so an exception thrown earlier in this
			// method leaves it without a listener.
			reportProblemLayout = (RelativeLayout) rootView
					.findViewById(R.id.btnReportProblem);
			reportProblemLayout
					.setOnClickListener(new ShowRelatedClickAction(this));
		}
	}

	/**
	 * Starts ShowOnMapThread on this fragment. onActivityCreated calls it when the fetch flag is
	 * not exactly "Y".
	 */
	final void fetchPlaceDetails() {
		new ShowOnMapThread(this).start();
	}

	final boolean hasPlace() {
		return pendingRequest != null;
	}

	/**
	 * Called from onViewCreated, once rootView exists. The pager layout itself is posted to the UI
	 * thread as PhotoPagerLayoutRunnable and is skipped if the fragment is detached.
	 */
	final void initViewPager() {
		photoPager = (ViewPager) rootView
				.findViewById(R.id.place_detail_pager);
		pageIndicator = (CirclePageIndicator) rootView
				.findViewById(R.id.indicator);
		if (getActivity() != null) {
			getActivity().runOnUiThread(new PhotoPagerLayoutRunnable(this));
		}
	}

	/**
	 * Sets postPending again so the next opened-session callback may post one feed entry. The
	 * dialog targets this fragment because its listener reads the place through getTargetFragment.
	 */
	final void showShareDialog() {
		postPending = true;
		PlaceShareDialogFragment shareDialog = new PlaceShareDialogFragment();
		shareDialog.setTargetFragment(this, 0);
		shareDialog.show(getFragmentManager(),
				"PlaceShareDialogFragment");
	}

	/**
	 * Shows FeedbackDialogFragment with the given messages and sets this fragment as its target
	 * with requestCode. Only codes 1, 2 and 3 get special handling in onActivityResult.
	 */
	public void showReturnedMessage(
			ArrayList<HashMap<String, String>> messages, int requestCode) {
		DialogFragment actionListDialog = FeedbackDialogFragment
				.newInstance(messages);
		actionListDialog.setTargetFragment(this, requestCode);
		actionListDialog.show(getFragmentManager(), "ReturnedMessageDialog");
	}

	/**
	 * Hiding uses INVISIBLE, so the scroll view keeps its layout space. The progress bar below
	 * uses GONE instead.
	 */
	public void setScrollVisible(boolean flag) {
		if (flag)
			scrollView.setVisibility(View.VISIBLE);
		else
			scrollView.setVisibility(View.INVISIBLE);
	}

	public void setProgressVisible(boolean flag) {
		if (flag)
			progressBar.setVisibility(View.VISIBLE);
		else
			progressBar.setVisibility(View.GONE);
	}

	public void onEmpty() {

	}

	/**
	 * Registered only between onStart and onStop. An exception is printed and ends the call.
	 * Nothing happens unless the shared manager reports OPENED. A session that is neither opened
	 * nor closed is opened for read with this same callback, and it posts at once only if it is
	 * already open afterwards.
	 */
	public class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {

			if (exception != null) {
				exception.printStackTrace();
				return;
			}

			SessionState curSessState = sessionManager.getState();
			if (curSessState.equals(SessionState.OPENED)) {

				if (session != null && !session.isOpened()
						&& !session.isClosed()) {
					session.openForRead(new Session.OpenRequest(getActivity())
							.setCallback(statusCallback));

					if (session.isOpened()) {
						postToFacebook(session);
					}
				} else if (session.isOpened()) {
					postToFacebook(session);
				}
			}
		}
	}

	// Posts the place to the Facebook feed once per share
	private void postToFacebook(Session session) {
		if (getActivity() != null) {
			// postPending is one-shot: a post clears it, and showShareDialog sets it again.
			if (postPending) {
				postPending = false;
				String fullAddress = getFullAddress();
				StringBuilder sb = new StringBuilder();
				// Example: address "AB12" and phone "555" give the body "AB12<br>555<br>". An
				// empty address still adds a leading "<br>".
				sb.append(fullAddress + "<br>");

				if (this.place.getDetails().getPhone() != null)
					sb.append(this.place.getDetails().getPhone() + "<br>");

				String placeImageUrl = null;
				String placeSubtitle = this.place.getSubtitle();
				// If the image list is null or empty, the image URL stays null. A null subtitle
				// is sent as " ".
				try {
					placeImageUrl = place.getDetails().getImages().get(0)
							.getUrl();
				} catch (Exception ex) {
				}

				AppActions.showFeedDialog(
						getActivity(),
						session,
						place.getTitle(),
						placeSubtitle != null ? placeSubtitle : " ",
						sb.toString(),
						"http://www.placeguide.example/places/" + place.getId(),
						placeImageUrl, "Success to post feed.",
						"Fail to post feed.");
			}
		}
	}

	@SuppressLint("ValidFragment")
	public static class PlaceShareDialogFragment extends DialogFragment {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					getActivity());
			LayoutInflater inflater = getActivity().getLayoutInflater();
			ShareOptionClickListener shareOptionClickListener = new ShareOptionClickListener();

			View v = inflater.inflate(R.layout.dialog_placeshare, null);
			((RelativeLayout) v.findViewById(R.id.email))
					.setOnClickListener(shareOptionClickListener);
			((RelativeLayout) v.findViewById(R.id.message))
					.setOnClickListener(shareOptionClickListener);
			((RelativeLayout) v.findViewById(R.id.copy))
					.setOnClickListener(shareOptionClickListener);
			((RelativeLayout) v.findViewById(R.id.blog))
					.setOnClickListener(shareOptionClickListener);

			builder.setView(v);

			return builder.create();
		}

		/**
		 * Relies on showShareDialog having set the owning PlaceDetailFragment as target. The text
		 * is the title line if present, the address line, the phone line if present, then the
		 * place link line. Email gets the title, the text and the first image URL, message and
		 * copy get the text, and blog runs a Google search for the title.
		 */
		public class ShareOptionClickListener implements View.OnClickListener {
			@Override
			public void onClick(View v) {
				if (getActivity() != null) {
					PlaceDetailFragment owner = (PlaceDetailFragment) getTargetFragment();
					Place place = owner.place;
					StringBuilder sb = new StringBuilder();
					if (place.getTitle() != null)
						sb.append(place.getTitle() + "\n");

					sb.append(owner.getFullAddress() + "\n");

					if (place.getDetails().getPhone() != null)
						sb.append(place.getDetails().getPhone() + "\n");

					sb.append("http://www.placeguide.example/places/" + place.getId()
							+ "\n");

					String placeImageUrl = null;
					try {
						placeImageUrl = place.getDetails().getImages().get(0)
								.getUrl();
					} catch (Exception ex) {
					}

					switch (v.getId()) {
					case R.id.email:
						AppActions.sendEmail(getActivity(), place.getTitle(),
								sb.toString(), placeImageUrl);
						break;
					case R.id.message:
						AppActions.sendSms(getActivity(), sb.toString());
						break;
					case R.id.copy:
						AppActions.copyToClipboard(getActivity(), sb.toString());
						break;
					case R.id.blog:
						AppActions.searchGoogle(getActivity(), place.getTitle());
						break;
					}
				}
				// The dialog is dismissed after every click, even when the activity is gone and
				// nothing was shared.
				getDialog().dismiss();
			}
		}
	}

	/**
	 * A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the fragment manager's back
	 * stack, not just this fragment.
	 */
	public void closeFragment() {
		getFragmentManager().popBackStack(null,
				FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	/**
	 * Inner class, so it can only be built from a PlaceDetailFragment instance. It turns the props
	 * map into a fixed-order list of known attributes and renders each as a PlacePropertyItem
	 * cell.
	 */
	public class PlacePropertyAdapter extends BaseAdapter {

		private List<Property> properties;
		private Context context;

		public PlacePropertyAdapter(Context context,
				HashMap<String, Property> properties) {
			super();
			this.context = context;
			this.properties = buildPropertyList(properties);
		}

		/**
		 * Picks up to twelve attributes in a fixed order: reservation, delivers, waiter, take-out,
		 * kids, credit cards, outdoor, wheelchair, smoking, pets, WLAN, government registered.
		 * Unknown keys are dropped. Example: {WLAN, DELIVERS, "foo"} gives [DELIVERS, WLAN], and a
		 * null or empty map gives an empty list.
		 */
		private List<Property> buildPropertyList(
				HashMap<String, Property> properties) {
			List<Property> sets = new ArrayList<Property>();
			if (properties == null || properties.isEmpty()) {
				return sets;
			}
			sets.clear();
			Property item = null;
			item = properties
					.get(Property.Attribute.TAKES_RESERVATION.toString());
			if (item != null)
				sets.add(item);

			item = properties.get(Property.Attribute.DELIVERS.toString());
			if (item != null)
				sets.add(item);

			item = properties.get(Property.Attribute.WAITER_SERVICE.toString());
			if (item != null)
				sets.add(item);

			item = properties.get(Property.Attribute.TAKE_OUT.toString());
			if (item != null)
				sets.add(item);

			item = properties.get(Property.Attribute.GOOD_FOR_KIDS.toString());
			if (item != null)
				sets.add(item);

			item = properties.get(Property.Attribute.ACCEPTS_CREDIT_CARDS
					.toString());
			if (item != null)
				sets.add(item);

			item = properties.get(Property.Attribute.OUTDOOR_SEATING.toString());
			if (item != null)
				sets.add(item);

			item = properties.get(Property.Attribute.WHEELCHAIR_ACCESSIBLE
					.toString());
			if (item != null)
				sets.add(item);

			item = properties.get(Property.Attribute.SMOKING.toString());
			if (item != null)
				sets.add(item);

			item = properties.get(Property.Attribute.PETS.toString());
			if (item != null)
				sets.add(item);

			item = properties.get(Property.Attribute.WLAN.toString());
			if (item != null)
				sets.add(item);

			item = properties.get(Property.Attribute.GOVERNMENT_REGISTERED
					.toString());
			if (item != null)
				sets.add(item);

			return sets;
		}

		/**
		 * Each key is tested against all twelve attributes. Since buildPropertyList only keeps
		 * these keys, every row matches exactly one, so a recycled view always gets new icon and
		 * text.
		 */
		private void bindPropertyItem(Property property, PlacePropertyItem view) {

			int propertyIcon = 0;
			int propertyText = 0;

			if (property.getKey().equals(
					Property.Attribute.DELIVERS.toString())) {
				propertyIcon = R.drawable.ic_place_property_delivers;
				propertyText = R.string.str_placedetail_attr_delivers;
			}

			if (property.getKey().equals(
					Property.Attribute.TAKES_RESERVATION.toString())) {
				propertyIcon = R.drawable.ic_place_property_takesreservation;
				propertyText = R.string.str_placedetail_attr_takesreservation;
			}

			if (property.getKey().equals(
					Property.Attribute.WAITER_SERVICE.toString())) {
				propertyIcon = R.drawable.ic_place_property_waiter;
				propertyText = R.string.str_placedetail_attr_waiter;
			}

			if (property.getKey().equals(
					Property.Attribute.TAKE_OUT.toString())) {
				propertyIcon = R.drawable.ic_place_property_takeout;
				propertyText = R.string.str_placedetail_attr_takeout;
			}

			if (property.getKey().equals(
					Property.Attribute.GOOD_FOR_KIDS.toString())) {
				propertyIcon = R.drawable.ic_place_property_goodforkids;
				propertyText = R.string.str_placedetail_attr_goodforkids;
			}

			if (property.getKey().equals(
					Property.Attribute.ACCEPTS_CREDIT_CARDS.toString())) {
				propertyIcon = R.drawable.ic_place_property_accept_credit_cards;
				propertyText = R.string.str_placedetail_attr_accept_credit_cards;
			}

			if (property.getKey().equals(
					Property.Attribute.OUTDOOR_SEATING.toString())) {
				propertyIcon = R.drawable.ic_place_property_outdoor;
				propertyText = R.string.str_placedetail_attr_outdoor;
			}

			if (property.getKey().equals(
					Property.Attribute.WHEELCHAIR_ACCESSIBLE.toString())) {
				propertyIcon = R.drawable.ic_place_property_wheelchair_accessible;
				propertyText = R.string.str_placedetail_attr_wheelchair_accessible;
			}

			if (property.getKey().equals(
					Property.Attribute.SMOKING.toString())) {
				propertyIcon = R.drawable.ic_place_property_smoking;
				propertyText = R.string.str_placedetail_attr_smoking;
			}

			if (property.getKey().equals(
					Property.Attribute.PETS.toString())) {
				propertyIcon = R.drawable.ic_place_property_pets;
				propertyText = R.string.str_placedetail_attr_pets;
			}

			if (property.getKey().equals(
					Property.Attribute.WLAN.toString())) {
				propertyIcon = R.drawable.ic_place_property_wlan;
				propertyText = R.string.str_placedetail_attr_wlan;
			}

			if (property.getKey().equals(
					Property.Attribute.GOVERNMENT_REGISTERED.toString())) {
				propertyIcon = R.drawable.ic_place_property_government;
				propertyText = R.string.str_placedetail_attr_government;
			}

			if (propertyIcon != 0 && propertyText != 0) {
				view.setPropertyIcon(propertyIcon);
				view.setPropertyText(propertyText);
			}

		}

		@Override
		public int getCount() {
			return properties != null ? properties.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses convertView when given. The enabled state follows Boolean.valueOf on the property
		 * value, so only "true" in any case enables the cell.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PlacePropertyItem view = null;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = (PlacePropertyItem) inflater.inflate(
						R.layout.view_placepropertyitem, null, false);
			} else {
				view = (PlacePropertyItem) convertView;
			}

			bindPropertyItem(properties.get(position), view);
			view.setEnabled(Boolean.valueOf(properties.get(position).getValue()));
			return view;
		}

	}

	/**
	 * The exact "Y" test here differs from the case-insensitive test in onCreateView. A lowercase
	 * "y" starts PlaceRefreshThread there and also reaches fetchPlaceDetails here.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if ("Y".equals(this.fetchFromInternet))
			setProgressVisible(true);
		else
			fetchPlaceDetails();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code is never checked: 1 shows directions from the current location, 2 dials
		// the number the call dialog showed, and 3 opens the website. Every request code, handled here or not, is
		// then passed on to super and to the session manager.
		switch (requestCode) {
		case 1: {
			if (getActivity() != null) {
				try {
					// A missing current location throws inside this block and is swallowed, so no
					// directions are shown.
					Location loc = LocationHelper.getCurrentLocation();
					double startLat = loc.getLatitude();
					double startLng = loc.getLongitude();
					DirectionsHelper.showDirections(getActivity(),
							startLat, startLng, place.getLatitude(),
							place.getLongitude());
				} catch (NullPointerException e) {
				} catch (Exception e) {
				}
			}
			break;
		}

		case 2: {
			if (getActivity() != null) {
				AppActions.dialPhone(getActivity(), items.get(0).get("message"));
			}
			break;
		}

		case 3: {
			if (getActivity() != null) {
				AppActions.openUrl(getActivity(), place.getDetails()
						.getWebsite());
			}
			break;
		}
		}

		super.onActivityResult(requestCode, resultCode, data);
		sessionManager.handleFragmentResult(this, requestCode, resultCode, data);
	}

	/**
	 * Reads the "getPlaceDetailFromInternet" flag, which defaults to "N", and the serialized
	 * "place" from the arguments. The second unguarded read requires both arguments and place to
	 * be present. rootView and progressBar must be assigned before the visibility calls and the
	 * bind. The content starts hidden behind the progress bar and is revealed by bindPlaceDetail.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layoutInflater = inflater;
		this.savedInstanceState = savedInstanceState;
		
		if(getArguments() != null){
			if(getArguments().containsKey("getPlaceDetailFromInternet"))
				fetchFromInternet = getArguments().getString(
						"getPlaceDetailFromInternet") != null ? getArguments()
						.getString("getPlaceDetailFromInternet") : "N";
			if(getArguments().containsKey("place"))
				place = (Place) getArguments().getSerializable("place");
		}
		
		fetchFromInternet = getArguments().getString(
				"getPlaceDetailFromInternet") != null ? getArguments()
				.getString("getPlaceDetailFromInternet") : "N";
		place = (Place) getArguments().getSerializable("place");
		title = place.getTitle();
		rootView = inflater.inflate(R.layout.new_fragment_placedetail, container, false);
		progressBar = (YoCircularLoadingProgressBar) rootView
				.findViewById(R.id.progressbar_circular);
		shareButton = (ImageView) rootView.findViewById(R.id.place_detail_share_button);
		// The share-area button runs RefreshClickAction on this fragment.
		shareButton.setOnClickListener(new RefreshClickAction(this));

		scrollView = (ScrollView) rootView.findViewById(R.id.placedetail);

		setScrollVisible(false);
		setProgressVisible(true);
		if(StringUtils.equalsIgnoreCase("Y", this.fetchFromInternet))
			fetchPlaceDetailFromInternet();
		else
			bindPlaceDetail();
		
		return rootView;
	}

	/**
	 * When detached, this only resets visibility. Otherwise the host must be a NewMainActivity,
	 * because the cast enables its sliding touch.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (getActivity() == null) {
			setProgressVisible(false);
			setScrollVisible(true);
		} else {
			((NewMainActivity) getActivity())
					.setSlidingTouchEnabled(true);
		}

	}

	// True when at least one of the grid's attributes is present
	private boolean hasDisplayableProperties(HashMap<String, Property> properties) {
		// Short-circuits on the first present key among the same twelve attributes
		// buildPropertyList uses. Example: a map holding only WLAN returns true, and an empty map
		// returns false.
		boolean hasReservation = properties
				.containsKey(Property.Attribute.DELIVERS.toString());
		hasReservation = hasReservation
				|| properties.containsKey(Property.Attribute.TAKES_RESERVATION
						.toString());
		hasReservation = hasReservation
				|| properties.containsKey(Property.Attribute.WAITER_SERVICE
						.toString());
		hasReservation = hasReservation
				|| properties.containsKey(Property.Attribute.TAKE_OUT
						.toString());
		hasReservation = hasReservation
				|| properties.containsKey(Property.Attribute.GOOD_FOR_KIDS
						.toString());
		hasReservation = hasReservation
				|| properties
						.containsKey(Property.Attribute.ACCEPTS_CREDIT_CARDS
								.toString());
		hasReservation = hasReservation
				|| properties.containsKey(Property.Attribute.OUTDOOR_SEATING
						.toString());
		hasReservation = hasReservation
				|| properties
						.containsKey(Property.Attribute.WHEELCHAIR_ACCESSIBLE
								.toString());
		hasReservation = hasReservation
				|| properties
						.containsKey(Property.Attribute.SMOKING.toString());
		hasReservation = hasReservation
				|| properties.containsKey(Property.Attribute.PETS.toString());
		hasReservation = hasReservation
				|| properties.containsKey(Property.Attribute.WLAN.toString());
		hasReservation = hasReservation
				|| properties
						.containsKey(Property.Attribute.GOVERNMENT_REGISTERED
								.toString());
		return hasReservation;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		System.gc();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the active Facebook session in the outgoing state bundle.
		Session.saveSession(Session.getActiveSession(), outState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with onStop, so Facebook posting can only happen while the fragment is started.
		sessionManager.addStatusCallback(this.statusCallback);
	}

	@Override
	public void onStop() {
		super.onStop();
		sessionManager.removeStatusCallback(this.statusCallback);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViewPager();
		// Runs after the view exists and needs a non-null place.
		saveRecentPlace(place);
	}

	class PlaceInfoWindowListener implements GoogleMap.OnInfoWindowClickListener {

		@Override
		public void onInfoWindowClick(Marker marker) {
		}

	}

	/**
	 * Tracks recent places in two shared lists by id string. A new id is appended to the names
	 * list, while the place is inserted at the front of the places list, and both lists are
	 * written back. Example: names ["5"] and place 7 give names ["5","7"] with place 7 first in
	 * places. A place already seen is neither moved nor updated.
	 */
	private void saveRecentPlace(Place place) {
		List<Place> recentPlaces = lib.api.social.SocialService
				.getPlaces();
		List<String> placeNames = lib.api.social.SocialService
				.getNames();

		if (!placeNames.contains("" + place.getId())) {
			placeNames.add("" + place.getId());
			recentPlaces.add(0, place);
			lib.api.social.SocialService
					.setPlaces(recentPlaces);
			lib.api.social.SocialService
					.setNames(placeNames);
		}
	}

}
