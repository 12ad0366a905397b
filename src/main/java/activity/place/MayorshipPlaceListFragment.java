package activity.place;

import activity.BaseFragment;
import activity.NewMainActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.taiwanyo.places.android.newversion.R;

import java.util.List;

import lib.api.model.Place;
import lib.util.AppActions;
import lib.util.bitmap.RoundedTransformation;
import lib.util.googlemap.LocationHelper;

import ui.custom.XListView;
import ui.custom.YoCircularLoadingProgressBar;

/**
 * Lists the places a user is mayor of (More row 16), by time (GET users/{u}/mayorships) or by
 * distance (GET places?mayor=y). MyMayorshipPlaceListFragment is its twin for a profile. The places
 * live in the static list that FirstPageLoadThread2 and MorePageLoadThread fill off the UI thread;
 * every reader locks on it.
 */
@SuppressLint("ValidFragment")
public class MayorshipPlaceListFragment extends BaseFragment implements XListView.XListViewListener {
	static List<Place> places = null;
	/** "Time" or "Distance". */
	String sortMode = "Time";
	/** The user whose mayorships are listed. */
	String subtitle;
	/** Reset when a load starts; while set, the loaders do not post their results. */
	boolean loading = false;
	/** Cleared once a page is shown; while set, onResume loads the first page. */
	boolean reloadOnResume = true;
	TextView timeTab;
	TextView distanceTab;
	ImageView noContentImage;
	TextView noContentText;
	private XListView listView;
	private YoCircularLoadingProgressBar progressBar;
	private PlaceAdapter adapter;

	public MayorshipPlaceListFragment(String title, String username) {
		this.title = title;
		this.subtitle = username;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.new_fragment_mayorshipplacelist, container, false);
		progressBar = (YoCircularLoadingProgressBar) view.findViewById(R.id.progressbar_circular);
		listView = (XListView) view.findViewById(R.id.placelist);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		noContentImage = (ImageView) view.findViewById(R.id.noContentImage);
		noContentText = (TextView) view.findViewById(R.id.noContentText);
		timeTab = (TextView) view.findViewById(R.id.showInTime);
		distanceTab = (TextView) view.findViewById(R.id.showInDistance);
		// Same styling as ApplyTimeSortRunnable and DistanceTabClickListener3.
		boolean byTime = sortMode.equals("Time");
		timeTab.setBackgroundResource(byTime ? R.drawable.leaderboard_list_swap_button_right : R.drawable.leaderboard_list_swap_button_right_white);
		timeTab.setTextColor(getResources().getColor(byTime ? R.color.text_color_white : R.color.text_color_blue_dark));
		distanceTab.setBackgroundResource(byTime ? R.drawable.leaderboard_list_swap_button_left_white : R.drawable.leaderboard_list_swap_button_left);
		distanceTab.setTextColor(getResources().getColor(byTime ? R.color.text_color_blue_dark : R.color.text_color_white));
		timeTab.setOnClickListener(new TimeTabClickListener3(this));
		distanceTab.setOnClickListener(new DistanceTabClickListener3(this));
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		((NewMainActivity) getActivity()).setSlidingTouchEnabled(true);
		if (reloadOnResume) {
			setSortMode(false, sortMode);
		}
	}

	/**
	 * The same mode with loadMore appends a page; any other call reloads the first page in mode.
	 */
	public void setSortMode(boolean loadMore, String mode) {
		if (getActivity() == null)
			return;
		if (loadMore && sortMode.equals(mode)) {
			onLoadMore();
		} else {
			sortMode = mode;
			setLoadingVisible(true);
			onRefresh();
		}
	}

	@Override
	public void onRefresh() {
		loading = false;
		if (AppActions.isNetworkAvailable(getActivity()))
			new FirstPageLoadThread2(this).start();
		else
			showNetworkError("Reload_NetworkUnavailable");
	}

	@Override
	public void onLoadMore() {
		loading = false;
		if (AppActions.isNetworkAvailable(getActivity()))
			new MorePageLoadThread(this).start();
		else
			showNetworkError("LoadMore_NetworkUnavailable");
	}

	public void setProgressVisible(boolean visible) {
		progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * While loading, the list and the no-content views are hidden and the progress shows.
	 */
	public void setLoadingVisible(boolean visible) {
		listView.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
		noContentImage.setVisibility(View.GONE);
		noContentText.setVisibility(View.GONE);
		setProgressVisible(visible);
	}

	/**
	 * With rebuild, a new adapter is bound; otherwise the adapter is only notified. An empty list
	 * shows the no-content views.
	 */
	public void refreshAdapter(boolean rebuild, boolean keepPosition) {
		setLoadingVisible(false);
		stopListRefresh();
		if (places == null)
			return;
		if (rebuild || adapter == null) {
			adapter = new PlaceAdapter(getActivity());
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		boolean empty = places.isEmpty();
		noContentImage.setVisibility(empty ? View.VISIBLE : View.GONE);
		noContentText.setVisibility(empty ? View.VISIBLE : View.GONE);
	}

	/** Shows the list as it was before a failed page load. */
	public void restorePlaces() {
		setLoadingVisible(false);
	}

	public void stopListRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	public void openPlaceDetail(Context context, Place place) {
		PlaceDetailFragment fragment = new PlaceDetailFragment();
		Bundle args = new Bundle();
		args.putString("getPlaceDetailFromInternet", "Y");
		args.putSerializable("place", place);
		fragment.setArguments(args);
		((NewMainActivity) getActivity()).showPlaceDetail(fragment);
	}

	/**
	 * Reads the static places list under its lock. A row opens its place.
	 */
	class PlaceAdapter extends BaseAdapter {
		final MayorshipPlaceListFragment fragment = MayorshipPlaceListFragment.this;
		final Context context;

		PlaceAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			synchronized (places) {
				return places.size();
			}
		}

		@Override
		public Object getItem(int position) {
			synchronized (places) {
				return places.get(position);
			}
		}

		@Override
		public long getItemId(int position) {
			synchronized (places) {
				return places.get(position).getId();
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.placelist_item, parent, false);
			Place place;
			synchronized (places) {
				if (position >= places.size())
					return view;
				place = places.get(position);
			}
			view.setOnClickListener(new PlaceItemClickListener3(this, place));
			((TextView) view.findViewById(R.id.placeTitle)).setText(place.getTitle() != null ? place.getTitle() : "");
			((TextView) view.findViewById(R.id.placeSubTitle)).setText(place.getSubtitle() != null ? place.getSubtitle() : "");
			view.findViewById(R.id.textview_placecategories).setVisibility(View.GONE);
			((RatingBar) view.findViewById(R.id.placeRating)).setRating((float) place.getAverageRating());
			TextView reviews = (TextView) view.findViewById(R.id.place_uniqueReviews);
			if (place.getDetails() != null && place.getDetails().getStats() != null)
				reviews.setText("(" + place.getDetails().getStats().getReviews() + ")");
			else
				reviews.setText("");
			ImageView photo = (ImageView) view.findViewById(R.id.imgPlacePhoto);
			if (place.getIcon() != null && place.getIcon().getUrl() != null)
				com.squareup.picasso.Picasso.with(context).load(place.getIcon().getUrl()).placeholder(R.drawable.img_loading_small_f001).transform(new RoundedTransformation(7, 0)).fit().into(photo);
			else
				photo.setImageResource(R.drawable.img_placelistitem_nophoto);

			// The distance is worked out here from the current location, and shown only when
			// sorted by distance with a location known.
			TextView distance = (TextView) view.findViewById(R.id.distance);
			Location here = sortMode.equals("Distance") ? LocationHelper.getCurrentLocation() : null;
			if (here != null) {
				double meters = MyMayorshipPlaceListFragment.distanceMeters((float) here.getLatitude(), (float) here.getLongitude(),
						(float) place.getLatitude(), (float) place.getLongitude());
				if (meters < 1000)
					distance.setText(getString(R.string.str_place_distance_meter_unit, (int) Math.ceil(meters)));
				else
					distance.setText(getString(meters < 10000 ? R.string.str_place_distance_less_than_10km
							: meters < 100000 ? R.string.str_place_distance_less_than_100km : R.string.str_place_distance_100km_more, meters / 1000));
				distance.setVisibility(View.VISIBLE);
			} else {
				distance.setVisibility(View.GONE);
			}
			return view;
		}
	}
}
