/*
 * Shows one trip's details: the header (title, like count, description, like and progress state),
 * a photo pager, and a vertical list of the trip's places with the distance from the current
 * location. Loading runs from onActivityCreated to loadData, then PlaceLoadThread, then
 * PlaceLoadSuccessRunnable, which calls setupPager (it posts PhotoPagerSetupRunnable) and
 * refreshPlaceList. Places and photos live in static lists shared by every instance, and readers
 * lock the place list itself. The header reads the Trip passed in the arguments. A tripId of 0 or
 * more given to the constructor also starts the trip on the server when the view is created.
 */
package activity.trips;

import activity.BaseFragment;
import activity.NewMainActivity;
import activity.photo.PhotoPagerAdapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taiwanyo.places.android.newversion.R;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.util.HashMap;
import java.util.List;

import lib.api.ApiException;
import lib.api.session.AuthManager;
import lib.api.model.Photo;
import lib.api.model.Place;
import lib.api.model.Trip;
import lib.util.AppActions;
import lib.util.googlemap.LocationHelper;
import lib.util.bitmap.BitmapUtil;
import lib.util.bitmap.RoundedTransformation;

import ui.custom.CheckinXListView;

@SuppressLint("ValidFragment")
public class TripDetailFragment extends BaseFragment implements CheckinXListView.XListViewListener{
	private View rootView;

	private LayoutInflater inflater;
	private PlaceListAdapter placeAdapter;
	private LinearLayout placeListContainer;
	private String sortType = "popular";
	/**
	 * Null until the first successful load. After that, PlaceLoadThread refills the same list
	 * object, which is shared by all instances and locked by PlaceListAdapter.
	 */
	static List<Place> tripPlaces = null;
	static List<Photo> tripPhotos = null;
	/**
	 * Stays true until a load succeeds. It also serves as removeOnFail for the first load, and a
	 * later onResume removes the fragment while it is still true.
	 */
	boolean firstLoad = true;
	/**
	 * Reset to false by each load. Loader threads post their results only while it is false.
	 */
	boolean stopped = false;
	private boolean firstResume = true;
	private static HashMap<String, Bitmap> imageCache = new HashMap<String, Bitmap>();
	ViewPager tripPager;
	PageIndicator tripIndicator;
	PhotoPagerAdapter photoAdapter;
	ScrollView placeScrollView;
	boolean enabled = true;
	private TextView titleText;
	private TextView likesText;
	TextView descriptionText;
	LinearLayout cameraLayout;
	TextView picAmountText;
	RelativeLayout galleryLayout;
	ImageView readMoreIcon;
	String userName = "";
	int placeCount = 0;
	/**
	 * Set from the "trip" argument in onCreateView. If it stays empty, PlaceLoadThread requests
	 * nothing.
	 */
	String tripIdText = "";
	Trip trip = null;
	boolean photoFallback = false;
	boolean descriptionCollapsed = true;	// 視覺上是收合旳
	boolean notLiked = true;	// 是否在還在心跳中
	TextView progressWording;
	TextView likeWording;
	
    // Constructor 
    private int tripId = -1;
    /**
     * The system re-creates fragments through the no-argument constructor, so a tripId passed here
     * is not restored after re-creation and reverts to -1.
     */
    public TripDetailFragment(int tripId) {
        super();
        this.tripId = tripId;
    }
    public TripDetailFragment(){
    	super();
    }
    
	/**
	 * Return the distance between 2 coordinates
	 * 
	 * @param lat1
	 * 		Latitude of coordinate 1
	 * @param lng1
	 * 		Longitude of coordinate 1
	 * @param lat2
	 * 		Latitude of coordinate 2
	 * @param lng2
	 * 		Longitude of coordinate 2
	 * @return
	 * 		distance between 2 coordinates in meters
	 */
	public static float distanceInMeters(float lat1, float lng1, float lat2, float lng2) {
		// Uses the haversine formula with the earth radius in miles, then converts to meters at
		// 1609 m per mile, an effective radius of about 6,369,629 m. Example: a latitude
		// difference of 0.01 degrees is 1.745e-4 rad, giving about 1112 m.
		double earthRadiusInMiles = 3958.75;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double sindLat = Math.sin(dLat / 2);
		double sindLng = Math.sin(dLng / 2);
		double a = Math.pow(sindLat, 2) + Math.pow(sindLng, 2) * Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2));
		double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		double distanceInMarkers = earthRadiusInMiles * c * 1609;
		return (float) distanceInMarkers;
	}
	
	/**
	 * Returns at once. Nothing is sent if the fragment is detached or the session is invalid;
	 * otherwise a LikeUpdateThread sends the request.
	 */
	final void updateLikeState(final boolean state, final String tripIdText){
		if(getActivity() != null){
			if(AuthManager.getInstance().isSessionValid(getActivity())){
				new LikeUpdateThread(this, state, tripIdText).start();	
			}
		}
	}
	
	// 開始or結束心跳

	boolean loadResult = false;
	/**
	 * Resets loadResult to false. It then shows the login screen, or starts a TripStateThread that
	 * may set loadResult to true on its own thread once the server accepts the request.
	 */
	private synchronized boolean loadTripDetail(final Context context, final boolean state, final int tripId){
					
		loadResult = false;
		
		if(getActivity() != null){

			if(!AuthManager.getInstance().isSessionValid(getActivity())){
				((NewMainActivity)getActivity()).showLoginScreen();
			}
			else{
				new TripStateThread(this, state, context, tripId).start();
			}
		}
		
		return loadResult;
	}
	
	// Main place list loading method
	private void loadData(final boolean removeOnFail) {
		// Clearing stopped lets the new loader post its results. The error key tells the first
		// load apart from a reload, using removeOnFail.
		stopped = false;
		if (getActivity() == null) {
			goBack();
		} else if (AppActions.isNetworkAvailable(getActivity())) {
			new PlaceLoadThread(this, removeOnFail).start();
		} else {
			if (removeOnFail) {
				showNetworkError("FirstLoadData_NetworkUnavailable");
			} else {
				showNetworkError("Reload_NetworkUnavailable");
			}
		}
	}
	
	/*
	 * PagerAdapter Setup
	 */
	final void setupPager(){
		// Find the pager element in our UI
		this.tripPager = (ViewPager)rootView.findViewById(R.id.trip_detail_pager);
		this.tripIndicator = (CirclePageIndicator)rootView.findViewById(R.id.tripIndicator);
		if(getActivity() != null){
			getActivity().runOnUiThread(new PhotoPagerSetupRunnable(this));
		}
	}

	private void reloadFirst() {
		// firstLoad is cleared before loading, so a failed pull-to-refresh reports the error
		// without removing the fragment.
		firstLoad = false;
		loadData(firstLoad);
	}

	// load more
	private void loadMoreData() {
		stopped = false;
		if (AppActions.isNetworkAvailable(getActivity())) {
			new LoadTripsThread(this).start();
		} else {
			showNetworkError("LoadMore_NetworkUnavailable");	
		}
	}

	/**
	 * Creates a fresh adapter and appends one inflated row per place to whatever the container
	 * already holds.
	 */
	public void refreshPlaceList(boolean clearCache) {
		imageCache.clear();
		if (tripPlaces != null) {
			placeAdapter = new PlaceListAdapter(getActivity());
			for (int i = 0; i < tripPlaces.size(); ++i) {
				View view = placeAdapter.getView(i, null, placeListContainer);
				placeListContainer.addView(view);
			}
		}
	}
	
	
	/**
	 * Used only to build row views for the LinearLayout container, not as an adapter attached to a
	 * list. Every accessor locks tripPlaces, so tripPlaces must be non-null.
	 */
	class PlaceListAdapter extends BaseAdapter {

		final TripDetailFragment fragment = TripDetailFragment.this;
		private Context context;

		public PlaceListAdapter(Context context) {
			this.context = context;
		}
		
        class ViewHolder {
        	ImageView photoView;
            TextView titleView;
            TextView subtitleView;
            RatingBar ratingView;
            TextView distanceView;
            TextView reviewsView;
        }

   	    /**
   	     * Scales and crops the bitmap to the target view's size, then rounds its corners. It is
   	     * used for the placeholder when a place has no image URL.
   	     */
   	    public Bitmap transformBitmap(ImageView target, Bitmap targetBitmap, int radius) {
   	    	Bitmap scaledBitmap = BitmapUtil.scaleToView(targetBitmap, target);
   	    	Bitmap croppedBitmap = BitmapUtil.cropToView(scaledBitmap, target);
   	    	Bitmap roundedBitmap = BitmapUtil.roundCorners(croppedBitmap, radius);
   	        return roundedBitmap;
   	    }

		@Override
		public int getCount() {
			synchronized (tripPlaces) {
				return tripPlaces.size();
			}
		}

		@Override
		public Object getItem(int position) {
			synchronized (tripPlaces) {
				return tripPlaces.get(position);
			}
		}

		@Override
		public long getItemId(int position) {
			synchronized (tripPlaces) {
				return tripPlaces.get(position).getId();
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
	        ViewHolder holder;
	        // refreshPlaceList always passes a null convertView, so a new row is inflated each
	        // time. The tag branch serves only reused views.
	        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        if (convertView == null) {
	        	convertView = inflater.inflate(R.layout.tripdetaillist_item, null, false);
	            holder = new ViewHolder();
	            holder.photoView = (ImageView)convertView.findViewById(R.id.imgPlacePhoto);
	            holder.titleView = (TextView)convertView.findViewById(R.id.placeTitle);
	            holder.subtitleView = (TextView)convertView.findViewById(R.id.placeSubTitle);
	            holder.ratingView = (RatingBar)convertView.findViewById(R.id.placeRating);
	            holder.distanceView = (TextView)convertView.findViewById(R.id.distance);
	            holder.reviewsView = (TextView)convertView.findViewById(R.id.place_uniqueReviews);
	            convertView.setTag(holder);
	        } else {
	            holder = (ViewHolder)convertView.getTag();
	        }
	        
			// Any exception inside this block stops filling the row silently, and the row is still
			// returned with whatever fields were already set.
			try{
				synchronized (tripPlaces) {
					// A position past the end of the list, for example after a reload shrank it,
					// removes this fragment and pops its back-stack entry instead of filling the
					// row.
					if(position >= tripPlaces.size()){
						if (getActivity() != null && isResumed()) {
							getFragmentManager().beginTransaction().remove(TripDetailFragment.this).commit();
							getFragmentManager().popBackStack("TripDetailFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
						}
					}
					else{
						Place place = tripPlaces.get(position);
						
						String imageUrl = null;
						
						List<Photo> images = null;
						Place.PlaceDetails details = place.getDetails();
						if(details != null){
							images = details.getImages();
							if(images != null && images.size() > 0){
								imageUrl = images.get(0).getUrl();	// 取第一張圖
							}
						}
						// 先判斷有沒有網路圖可供下載，沒有的話使用placeholder
						if(imageUrl != null){
							// A radius of 7 matches the radius used for the placeholder bitmap, so
							// loaded and placeholder thumbnails have the same corners.
							RoundedTransformation transformer = new RoundedTransformation(7, 0);
			                com.squareup.picasso.Picasso.with(context).load(imageUrl)   
			                .placeholder(R.drawable.bg_trip_placeholder)   
			                .transform(transformer)
			                .fit() 
			                .into(holder.photoView); 
						}
						else{
							Bitmap placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_trip_placeholder);
							Bitmap transformBitmap = transformBitmap(holder.photoView, placeholderBitmap, 7);
							holder.photoView.setImageBitmap(transformBitmap);
						}
						
						if(details != null){
							int reviewCount = details.getStats().getReviews();
							holder.reviewsView.setText("(" + reviewCount + ")");
						}
						
						String placeTitle = place.getTitle();
						holder.titleView.setText((placeTitle != null) ? placeTitle : "");
						
						String placeSubtitle = place.getSubtitle();
						holder.subtitleView.setText((placeSubtitle != null) ? placeSubtitle : "");
						
						// A null rating leaves the bar at its layout default.
						Double rating = place.getAverageRating();
						if (rating != null) {
							holder.ratingView.setRating((float) rating.doubleValue());
						}
						
						double placeLatitude = place.getLatitude();
						double placeLongitude = place.getLongitude();
						Location currentLocation = LocationHelper.getCurrentLocation();
						Double distance = null;
						
						// The distance is computed only when LocationHelper has a current
						// location. Otherwise the distance text stays as inflated.
						if (currentLocation != null) {
							float lat1 = (float)currentLocation.getLatitude();
							float long1 = (float)currentLocation.getLongitude();
							float lat2 = (float) placeLatitude;
							float long2 = (float) placeLongitude;
							distance = Double.valueOf(distanceInMeters(lat1, long1, lat2, long2));
						}
						
						if (distance != null) {
							String distanceString = null;
							// Under 1 km the value is rounded up to whole meters, so 432.2 becomes
							// 433. From 1 km up, the kilometer value goes to a format string
							// chosen by range, so 2500 m passes 2.5 to the under-10-km string.
							if (distance < 1000) {
								distanceString = String.format(getResources().getString(R.string.str_place_distance_meter_unit), (int)Math.ceil(distance));
							} else if (distance < 10000) {
								distanceString = String.format(getResources().getString(R.string.str_place_distance_less_than_10km), distance / 1000);
							} else if (distance < 100000) {
								distanceString = String.format(getResources().getString(R.string.str_place_distance_less_than_100km), distance / 1000);
							} else {
								distanceString = String.format(getResources().getString(R.string.str_place_distance_100km_more), distance / 1000);
							}
							holder.distanceView.setText(distanceString);
						}
						
						convertView.setOnClickListener(new TripClickListener(this, place));
					}
				}
			}
			catch(Exception e){
				
			}
			return convertView;
		}
	}
	
	public void goBack(){
		// A null name with the inclusive flag pops every entry on the back stack.
		getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}
	
	@Override
	public void onRefresh() {
		reloadFirst();
	}

	@Override
	public void onLoadMore() {
		loadMoreData();
	}

	/**
	 * Empty hook, called after each load and on every resume except the first.
	 */
	public void afterLoad() {

	}

	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		// The first load passes firstLoad, which is true, as removeOnFail, so a failed initial
		// load removes the fragment.
		if (AppActions.isNetworkAvailable(getActivity())) {
			loadData(firstLoad);
		} else {
			showNetworkError("FirstLoadData_NetworkUnavailable");
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		
		// tripId is 0 or more only when the fragment was built with the id constructor; the login
		// path in LikeClickListener builds it that way.
		if(this.tripId >= 0){
			try {
				loadTripDetail(getActivity(), true, this.tripId);
			} catch (AuthManager.AuthException e) {
				e.printStackTrace();
			} catch (ApiException e) {
				e.printStackTrace();
			}
		}
		
		rootView = inflater.inflate(R.layout.new_fragment_tripdetail, container, false);
		title = getResources().getString(R.string.str_actionbar_title_trips);
		Bundle bundle = getArguments();
		if (bundle != null && bundle.containsKey("userName")) {
			this.userName = bundle.getString("userName");
		}
		if (bundle != null && bundle.containsKey("trip")) {
			trip = (Trip)bundle.getSerializable("trip");
			// The text id is what PlaceLoadThread sends with both requests.
			this.tripIdText = trip.getId() + "";
		}
		
		progressWording = (TextView)rootView.findViewById(R.id.tripInfoProgressWording);
		likeWording = (TextView)rootView.findViewById(R.id.tripInfoLikeWording);
		
		// 一開始顯示行程狀態
		if(trip!=null){
			// A null progress means the trip has not been started; any progress string, even
			// "0/0", means it has.
			this.notLiked = trip.getProgress() == null;
			
			if(this.notLiked){
				likeWording.setBackgroundResource(R.drawable.trip_detail_like_button_off);
				likeWording.setText(getActivity().getResources().getString(R.string.str_trip_like));
				likeWording.setPadding(35, 0, 0, 0);
				
				progressWording.setVisibility(View.GONE);
			}
			else{
				likeWording.setBackgroundResource(R.drawable.trip_detail_like_button_open);
				likeWording.setText(getActivity().getResources().getString(R.string.str_trip_like));
				likeWording.setPadding(35, 0, 0, 0);
				String progressString = trip.getProgress();
				int total = 0;
				int count = 0;
				
				if(progressString != null){
					try {
						String[] array = progressString.split("/");
						count = Integer.parseInt(array[0]);
						total = Integer.parseInt(array[1]);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				if(total > 0 && count == total){
					progressWording.setVisibility(View.VISIBLE);
					progressWording.setBackgroundResource(R.drawable.trip_detail_progress_box_fulfill);
					progressWording.setTextColor(Color.parseColor("#FFFFFF"));
					progressWording.setText("已完成");
				}
				else if(total == 0){
					progressWording.setVisibility(View.GONE);
				}
				else{
					progressWording.setVisibility(View.VISIBLE);
					progressWording.setVisibility(View.VISIBLE);
					progressWording.setBackgroundResource(R.drawable.trip_detail_progress_box);
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					progressWording.setLayoutParams(layoutParams);
					progressWording.setText("進度:" + (int)(((float)count/total)*100) + "%");				

				}
				
				 if(total != 0){
					 progressWording.setVisibility(View.VISIBLE);
				 }
				
			}
		}
		
		likeWording.setOnClickListener(new LikeClickListener(this));
		
		
		
		int total = 0;
		int count = 0;
		
		// trip may be null here. The exception is then swallowed and progress counts as absent,
		// which hides the progress label.
		String progressString = null;
		try{
		progressString = trip.getProgress();
		}catch(Exception e ){
		}
		if(progressString != null){
			try {
				String[] array = progressString.split("/");
				count = Integer.parseInt(array[0]);
				total = Integer.parseInt(array[1]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else{
			progressWording.setVisibility(View.GONE);
			progressWording.setVisibility(View.GONE);
		}
		
		placeListContainer = (LinearLayout) rootView.findViewById(R.id.tripPlaceListContainer);
		placeScrollView = (ScrollView) rootView.findViewById(R.id.tripPlaceListScrollView);
		titleText = (TextView)rootView.findViewById(R.id.tripInfoTitle);
		likesText = (TextView)rootView.findViewById(R.id.tripInfoLikesAmountWording);
		descriptionText = (TextView)rootView.findViewById(R.id.tripDescriptionWording);
		
		if(trip != null){
			String title = trip.getTitle();				
			int likes = trip.getLikes();
			
			if(title != null){
				titleText.setText(title);
			}
			likesText.setText(likes + "人收藏");
			
			String description = trip.getDescription();
			// The same 70-character cut as ReadMoreClickListener, matching descriptionCollapsed
			// starting as true.
			if(description != null && description.length() > 70){
				description = description.substring(0, 70) + "...";
			}
			descriptionText.setText(description);	
		}
				
		cameraLayout = (LinearLayout)rootView.findViewById(R.id.tripCameraLayout);
		picAmountText = (TextView)rootView.findViewById(R.id.tripPicAmountText);
		galleryLayout = (RelativeLayout)rootView.findViewById(R.id.tripGallery);
		readMoreIcon = (ImageView)rootView.findViewById(R.id.tripDescriptionReadMoreIcon);
		readMoreIcon.setOnClickListener(new ReadMoreClickListener(this));
		
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only asks the VM to collect garbage; the VM may ignore it.
		System.gc();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onResume() {
		super.onResume();
		((NewMainActivity) getActivity()).setSlidingTouchEnabled(false);

		if (getActivity() == null) {
			goBack();
		} else {
			// The first resume after creation is skipped. Later resumes run afterLoad and remove
			// the fragment if no load has yet succeeded.
			if (!firstResume) {
				afterLoad();
				if (firstLoad) {
					getFragmentManager().beginTransaction().remove(this).commit();
					getFragmentManager().popBackStack("TripDetailFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}
			}
			firstResume = false;
		}
	}
}
