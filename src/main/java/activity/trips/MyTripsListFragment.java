/*
 * Shows a list of trips with pull-to-refresh. When the activity is created, it starts
 * MyTripsLoadThread if the network is available and otherwise shows a first-load network error.
 * onRefresh clears the data and loads again, while onLoadMore only stops the indicators. Trips
 * live in a static list that TripsAdapter reads under a lock on that list, and refreshAdapter
 * builds or refreshes the adapter once the list is set. A RESULT_OK activity result starts
 * TripRemoveThread with the request code, and openTrip hands a trip to TripDetailFragment through
 * NewMainActivity.
 */
package activity.trips;

import activity.BaseFragment;
import activity.NewMainActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taiwanyo.places.android.newversion.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import activity.dialog.FeedbackDialogFragment;

import lib.api.model.Photo;
import lib.api.model.Trip;
import lib.util.AppActions;
import lib.util.bitmap.BitmapUtil;
import lib.util.bitmap.RoundedTransformation;

import ui.custom.CheckinXListView;
import ui.custom.YoCircularLoadingProgressBar;
import ui.custom.YoCircularProgressBar;

@SuppressLint("ValidFragment")
public class MyTripsListFragment extends BaseFragment implements CheckinXListView.XListViewListener {
	private TripsAdapter adapter;
	private CheckinXListView listView;
	private YoCircularLoadingProgressBar progressBar;
	private LayoutInflater inflater;
	ArrayList<HashMap<String,String>> tripsData = new ArrayList<HashMap<String,String>>();
	/**
	 * Static, so it is shared by every instance and by the adapter, which locks on it. It must be
	 * non-null before any adapter method runs, and refreshAdapter builds an adapter only when it
	 * is.
	 */
	static List<Trip> trips = null;
	TextView noContentText;
	ImageView noContentImage;
	private String sortType = "popular";
	String filter;
	/**
	 * Static, shared by every instance, and emptied on each refreshAdapter call.
	 */
	private static HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	/**
	 * Starts true and turns false on the first reload. loadTrips receives it as its first-load
	 * flag, and while it is still true a later onResume removes this fragment.
	 */
	boolean refreshing = true;
	boolean loading = false;
	/**
	 * Set false after the first onResume, so the list reset and possible removal run only on later
	 * resumes.
	 */
	private boolean firstResume = true;
	
	public MyTripsListFragment() {
	}
	
	/**
	 * filter is kept only in this field, not in the arguments bundle, so an instance the system
	 * recreates through the no-arg constructor has a null filter.
	 */
	public MyTripsListFragment(String filter) {
		this.filter = filter;
	}
	
	/**
	 * isFirstLoad only picks which error key showNetworkError gets when offline: true from
	 * onActivityCreated, false from reloadTrips. With no activity, the whole back stack is popped
	 * instead of loading.
	 */
	private void loadTrips(boolean isFirstLoad) {
		loading = false;
		if (getActivity() == null) {
			goBack();
		} else if (AppActions.isNetworkAvailable(getActivity())) {
			new MyTripsLoadThread(this).start();
		} else {
			if (isFirstLoad) {
				showNetworkError("FirstLoadData_NetworkUnavailable");
			} else {
				showNetworkError("Reload_NetworkUnavailable");
			}
		}
	}
	
	/**
	 * Clears tripsData and sets refreshing false before loading, so this load reports the reload
	 * error key and later resumes keep the fragment.
	 */
	private void reloadTrips() {
		refreshing = false;
		tripsData.clear();
		loadTrips(refreshing);
	}
	
	/**
	 * Passes the trip as a serializable argument with the saved-trip action bar title; the host
	 * must be a NewMainActivity.
	 */
	public void openTrip(Context context, Trip trip) {
		TripDetailFragment tripdetailFragment = new TripDetailFragment();
		Bundle args = new Bundle();			
		args.putString("actionbarTitle", getResources().getString(R.string.str_actionbar_title_saved_trip));			
		args.putSerializable("trip", trip);	
		tripdetailFragment.setArguments(args);
		((NewMainActivity) getActivity()).showTripDetail(tripdetailFragment);
	}
	/**
	 * Shows FeedbackDialogFragment with this fragment as its target and request code 0, so the
	 * dialog can report back here.
	 */
	public void showReturnedMessage(ArrayList<HashMap<String, String>> messageData) {
		DialogFragment messageDialog = FeedbackDialogFragment.newInstance(messageData);
		messageDialog.setTargetFragment(MyTripsListFragment.this, 0);	
		messageDialog.show(getFragmentManager(), "ReturnedMessageDialog");
	}
	
	/**
	 * Same as above, but with a caller-chosen request code; onActivityResult hands whatever code
	 * it receives to TripRemoveThread.
	 */
	public void showReturnedMessage(ArrayList<HashMap<String, String>> messageData, int requestCode) {
		DialogFragment messageDialog = FeedbackDialogFragment.newInstance(messageData);
		messageDialog.setTargetFragment(MyTripsListFragment.this, requestCode);
		messageDialog.show(getFragmentManager(), "ReturnedMessageDialog");
	}
	
	/**
	 * Empties bitmapCache, then does nothing while trips is null. A first load builds the adapter
	 * once and later calls only notify it, while a reload always sets a fresh adapter so the list
	 * view rebinds from scratch.
	 */
	public void refreshAdapter(boolean isReload) {
		bitmapCache.clear();
		if (trips != null) {
			if (!isReload) {
				if (adapter == null) {
					adapter = new TripsAdapter(getActivity());
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
			} else {
				adapter = new TripsAdapter(getActivity());
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * The list becomes INVISIBLE and keeps its layout space, while the progress bar is set to
	 * GONE.
	 */
	public void setListVisible(boolean isVisible) {
		if (isVisible) {
			listView.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.INVISIBLE);
		}
	}
	
	public void setProgressVisible(boolean isVisible) {
		if (isVisible) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The null name with the inclusive flag pops every entry off the back stack.
	 */
	public void goBack() {
		getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}
	
	@Override
	public void onRefresh() {
		reloadTrips();
	}

	@Override
	public void onLoadMore() {
		// There is no paging: load-more only ends the list's refresh and load-more indicators.
		stopListLoading();
	}
	
	public void stopListLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The listener is registered even when offline so pull-to-refresh can load once the network returns.
		listView.setXListViewListener(this);
		if (AppActions.isNetworkAvailable(getActivity())) {
			setProgressVisible(true);
			setListVisible(false);
			// refreshing is still true here, so this counts as the first load.
			loadTrips(refreshing);
		} else {
			showNetworkError("FirstLoadData_NetworkUnavailable");
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only RESULT_OK while online starts a removal, and the request code goes to
		// TripRemoveThread unchanged; nothing is shown when offline.
		if (resultCode == Activity.RESULT_OK) {
			if (AppActions.isNetworkAvailable(getActivity())) {
				new TripRemoveThread(this, requestCode).start();
			}
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		View v = inflater.inflate(R.layout.new_fragment_mytripslist, container, false);
		title = getResources().getString(R.string.str_actionbar_title_saved_trip);
		progressBar = (YoCircularLoadingProgressBar) v.findViewById(R.id.progressbar_circular);	
		listView = (CheckinXListView) v.findViewById(R.id.myTripslist);
		listView.setPullLoadEnable(true);
		listView.setVisibility(View.VISIBLE);
		noContentImage = (ImageView) v.findViewById(R.id.noContentImage);
		noContentText = (TextView) v.findViewById(R.id.noContentText);
		noContentImage.setVisibility(View.GONE);
		noContentText.setVisibility(View.GONE);
		return v;
	}
	
	@Override
	public void onDestroy() {  
		super.onDestroy();
		System.gc();
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		setProgressVisible(false);
		setListVisible(false);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		//disable slide gesture
		((NewMainActivity)getActivity()).setSlidingTouchEnabled(false);
		if (getActivity() == null) {
			setProgressVisible(false);
			setListVisible(true);
			goBack();
		} else {
			// Later resumes show the list and stop the indicators. If no reload has happened since
			// creation, they also remove this fragment and pop the back stack through the entry
			// named MyTripsListFragment.
			if (!firstResume) {
				setProgressVisible(false);
				setListVisible(true);		
				stopListLoading();
				if (refreshing) {
					getFragmentManager().beginTransaction().remove(this).commit();
					getFragmentManager().popBackStack("MyTripsListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}
			}	
			firstResume = false;
		}
	}
	
	
	
	/**
	 * Every data method locks on trips before reading it, so trips must be non-null, or
	 * synchronized itself throws a NullPointerException.
	 */
	class TripsAdapter extends BaseAdapter {
		final MyTripsListFragment fragment = MyTripsListFragment.this;
		private Context context;
		
		public TripsAdapter(Context context) {
			this.context = context;
		}
		
		/**
		 * Applies scale-to-view, then crop-to-view, then rounded corners with the given scale, in
		 * that order. It is used only on the placeholder paths that bypass Picasso.
		 */
		public Bitmap transformBitmap(ImageView imageView, Bitmap b, int scale) {
			//resize
			b = BitmapUtil.scaleToView(b, imageView);
			//crop
			b = BitmapUtil.cropToView(b, imageView);
			//rounded corners
			b = BitmapUtil.roundCorners(b, scale);
			return b;
		}
		
		@Override
		public int getCount() {
			synchronized (trips) {
				return trips.size();
			}
		}

		@Override
		public Object getItem(int position) {
			synchronized (trips) {
				return trips.get(position);
			}
		}

		@Override
		public long getItemId(int position) {
			synchronized (trips) {
				return trips.get(position).getId();
			}
		}

		/**
		 * Caches a row's child views so a recycled row skips findViewById.
		 */
		class TripViewHolder {
			TextView title;
			TextView description;
			YoCircularProgressBar tripProgress;
			TextView percentage;
			TextView likes;
			TextView places;
			TextView photos;
			ImageView image;
		}

		@Override
		public View getView(final int position, View wantedView, ViewGroup parent) {
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowView = wantedView;
			TripViewHolder holder;
			// A null wantedView means there is no row to recycle: one is inflated and its views
			// are cached in a holder tag. Otherwise the tag is reused.
			if (wantedView == null) {
				rowView = vi.inflate(R.layout.triplist_item, null, false);
				holder = new TripViewHolder();
				holder.title = (TextView) rowView.findViewById(R.id.tripTitle);
				holder.description = (TextView) rowView.findViewById(R.id.tripDescription);
				holder.tripProgress = (YoCircularProgressBar) rowView.findViewById(R.id.tripProgress);
				holder.percentage = (TextView) rowView.findViewById(R.id.tripPrecentage);
				holder.likes = (TextView) rowView.findViewById(R.id.numOfLikes);
				holder.places = (TextView) rowView.findViewById(R.id.numOfPlaces);
				holder.photos = (TextView) rowView.findViewById(R.id.numOfPhotos);
				holder.image = (ImageView) rowView.findViewById(R.id.tripImage);
				rowView.setTag(holder);
			} else {
				holder = (TripViewHolder) rowView.getTag();
			}
			// Any exception while binding is caught and ignored, and the row is returned with
			// whatever had been set on it.
			try {
				synchronized (trips) {
					// Checked under the lock. A position past the end can occur when trips shrank
					// after the list took its count; the fragment then removes itself if it is
					// attached and resumed.
					if (position < trips.size()) {
						Trip trip = trips.get(position);
						
						Photo photo= trip.getIcon();
						if (photo != null) {
							String photoUrl = photo.getUrl();
							if (photoUrl != null) {
								// Remote icons load through Picasso, showing the placeholder while
								// loading, rounded by RoundedTransformation(7, 0) and fitted to
								// the view.
								RoundedTransformation transformation = new RoundedTransformation(7, 0);
								com.squareup.picasso.Picasso.with(context)
								.load(photoUrl)
								.placeholder(R.drawable.bg_trip_placeholder)
								.transform(transformation)
								.fit()
								.into(holder.image);
							} else {
								// Without a URL, the placeholder is decoded and rounded by hand
								// with the same 7.
								Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_trip_placeholder);
								bitmap = transformBitmap(holder.image, bitmap, 7);
								holder.image.setImageBitmap(bitmap);
							}
						} else {
							Bitmap placeholder = BitmapFactory.decodeResource(getResources(), R.drawable.bg_trip_placeholder);
							holder.image.setImageBitmap(transformBitmap(holder.image, placeholder, 7));
						}
						String title = trip.getTitle();
						if (title == null) {
							title = "";
						}
						holder.title.setText(title);
						
						String description = trip.getDescription();
						if (description != null) {
							// Descriptions over 100 characters are cut to 60 plus an ellipsis: a
							// 150-character one shows as 63 characters, while an 80-character one
							// shows in full.
							if (description.length() > 100) {
								description = description.substring(0, 60) + "...";
							}
							holder.description.setText(description);
						} else {
							description = "";
							holder.description.setText(description);
						}
						
						int numOfPlaces = trip.getNumPlaces();
						holder.places.setText(numOfPlaces + "");
						int numOfLikes = trip.getLikes();
						holder.likes.setText(numOfLikes + "");
						int numOfPhotos = trip.getNumPhotos();
						holder.photos.setText(numOfPhotos + "");
						
						String tripProgress = trip.getProgress();
						int finished = 0;
						int total = 0;
						if (tripProgress != null) {
							try {
								// Progress has the form finished/total, and a part that fails to
								// parse leaves its number at 0. For example, 3/x sets finished to
								// 3 but total to 0, which hides the bar.
								String[] items = tripProgress.split("/");
								finished = Integer.parseInt(items[0]);
								total = Integer.parseInt(items[1]);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// Examples: 4/4 shows 100 and the finished label, 1/3 gives 0.333 × 100
						// truncated to 33%, and 0/5 falls through to the 0% branch.
						if (finished > 0 && total > 0) {
							if (finished == total) {
								holder.tripProgress.setProgress(100);
								holder.percentage.setText("完成");
								holder.tripProgress.setVisibility(View.VISIBLE);
								holder.percentage.setVisibility(View.VISIBLE);
							} else {
								float ratio = (float) finished / (float) total;
								int percentage = (int) (ratio * 100);
								holder.tripProgress.setProgress(percentage);
								holder.percentage.setText(percentage + "%");
								holder.tripProgress.setVisibility(View.VISIBLE);
								holder.percentage.setVisibility(View.VISIBLE);
							}
						} else if (total > 0) {
							holder.tripProgress.setProgress(0);
							holder.percentage.setText("0%");
							holder.tripProgress.setVisibility(View.VISIBLE);
							holder.percentage.setVisibility(View.VISIBLE);
						} else {
							holder.tripProgress.setVisibility(View.GONE);
							holder.percentage.setVisibility(View.GONE);
						}
						// Listeners are set again on every bind, because a recycled row may have
						// shown another trip.
						rowView.setOnLongClickListener(new TripLongClickListener(this, trip));
						rowView.setOnClickListener(new MyTripClickListener(this, trip));
					} else {
						if (MyTripsListFragment.this.getActivity() != null && MyTripsListFragment.this.isResumed()) {
							getFragmentManager().beginTransaction().remove(MyTripsListFragment.this).commit();
							getFragmentManager().popBackStack("MyTripsListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
						}
					}
				}
			} catch (Exception ex) {
			}
			return rowView;
		}
	}
}
