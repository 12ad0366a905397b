/*
 * Shows one user's checkins as rows in a pull-to-refresh list and opens a place's detail screen
 * from a row. The rows read a static checkins list and a static currentUser, so every instance and
 * its adapter see the same data. Loading runs on the LoadCheckinedPlacesThread and
 * LoadMoreCheckinedPlacesThread classes, which get this fragment. Long-click dialogs report back
 * through onActivityResult, which either copies a checkin's text or starts a delete. onCreateView
 * must run before onActivityCreated and onResume, because they use the list view it finds.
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
import android.content.res.Resources;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taiwanyo.places.android.newversion.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import lib.api.model.Checkin;
import lib.api.model.Place;
import lib.api.model.User;
import lib.util.AppActions;
import lib.util.PoiFilterPrefs;
import lib.util.bitmap.RoundedTransformation;

import ui.custom.XListView;
import ui.custom.YoCircularLoadingProgressBar;

/**
 * The lint suppression covers the constructor that takes arguments, which a fragment would
 * normally avoid.
 */
@SuppressLint("ValidFragment")
public class UserprofileCheckinedPlaceListFragment extends BaseFragment implements XListView.XListViewListener {
	/**
	 * Static and shared by all instances. The adapter locks on this list, so it must be non-null
	 * before the adapter is queried; refreshAdapter does nothing while it is null.
	 */
	static List<Checkin> checkins = null;
	static User currentUser;
	/**
	 * Static, so a later instance can reuse the adapter when refreshAdapter is called without a
	 * refresh.
	 */
	public static CheckinedPlaceAdapter sharedAdapter;
	private CheckinedPlaceAdapter adapter;
	private LayoutInflater inflater;
	String placeId;
	int pageIndex = 0;
	XListView listView;
	boolean isLoading;
	SettingsActivity.ViewStyle listFormat = null;
	boolean restored = false;
	ArrayList<HashMap<String, String>> resultList = new ArrayList<HashMap<String, String>>();
	Object placeholder;
	String searchQuery = "";
	String sortOrder = "popular";
	/**
	 * Starts true, so the first load counts as a reset, and a later onResume pops the back stack.
	 */
	boolean refreshing = true;
	boolean loadingMore = false;
	 ImageView noContentImage;
	 TextView noContentText;
     private RelativeLayout headLayout;
     YoCircularLoadingProgressBar loadingBar;
	/** Skips the reload handling on the first resume */
	private boolean firstResume = true;
	String title;
	/**
	 * Clears sortOrder, overriding its "popular" initializer.
	 */
	public UserprofileCheckinedPlaceListFragment() {
		super();
		super.title = "Checkin";
		sortOrder = null;
	}
	/**
	 * source becomes the base class title, while title is stored in this class's own field of the
	 * same name.
	 */
	public UserprofileCheckinedPlaceListFragment(String source, String title) {
		super();
		this.title = title;
		super.title = source;
		sortOrder = null;
	}
	/**
	 * Static; every refreshAdapter call empties it.
	 */
	private static HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

	

	
	/**
	 * The cast requires the host activity to be a NewMainActivity.
	 */
	private void showPlaceDetail(final PlaceDetailFragment placeDetailFragment) {
	
		((NewMainActivity)getActivity()).showPlaceDetail(placeDetailFragment);
	}
	//Set click listener to showing options
	final void setItemClick(View view, final String[] options,final Context tempcontext)
	{
  
		// The options array and this fragment go to ShowOptionsClickListener2, which handles the
		// click.
		view.setOnClickListener(new ShowOptionsClickListener2(this,options));
	    
	}
	
	
	/**
	 * reset only chooses which network-error key is shown. A detached fragment closes itself
	 * instead of loading.
	 */
	private void loadData(boolean reset) {
		loadingMore = false;
		if (getActivity() == null) {
			closeFragment();
			return;
		}
		
		if (AppActions.isNetworkAvailable(getActivity())) {
			new LoadCheckinedPlacesThread(this).start();
		}
		else {
			if (reset)
				showNetworkError("FirstLoadData_NetworkUnavailable");
			else
				showNetworkError("Reload_NetworkUnavailable");
		}
	}
	

	/**
	 * The reset flag passed on is always true here.
	 */
	private void refresh() {
		refreshing = true;
		loadData(refreshing);
	}
	/**
	 * The loading starts only when the network is up; otherwise the load-more error key is shown.
	 */
	private void loadMore() {
		loadingMore = false;
		if (AppActions.isNetworkAvailable(getActivity())) {
			new LoadMoreCheckinedPlacesThread(this).start();
		}
	
		else
			showNetworkError("LoadMore_NetworkUnavailable");
	}
	/**
	 * The count becomes the dialog's target request code, and onActivityResult matches that code
	 * against checkin ids.
	 */
	public void showLongClickDialog(int Checkinspinner_count) {
		DialogFragment newFragment = LongClickDialogFragment.newInstance();
		newFragment.setTargetFragment(this, Checkinspinner_count);
	    newFragment.show(getFragmentManager(), "LongClickDialogFragment");
	}
	public void openPlaceDetail(Context context, Place place) {
		    PlaceDetailFragment fragment=new PlaceDetailFragment();
			Bundle data = new Bundle();
			data.putString("getPlaceDetailFromInternet", "Y");
			data.putSerializable("place", place);
			fragment.setArguments(data);
		   showPlaceDetail(fragment);

	}
	
	public void showReturnedMessage(ArrayList<HashMap<String, String>> messages)
	{
		DialogFragment newFragment = FeedbackDialogFragment.newInstance(messages);
		newFragment.setTargetFragment(this, 0);
	    newFragment.show(getFragmentManager(), "ReturnedMessageDialog");
	}
	/**
	 * Same as showReturnedMessage, but the caller's code becomes the target request code.
	 */
	public void showReturnedMessageWithCode(ArrayList<HashMap<String, String>> messages,int code)
	{
		DialogFragment newFragment = FeedbackDialogFragment.newInstance(messages);
		newFragment.setTargetFragment(this, code);
	    newFragment.show(getFragmentManager(), "ReturnedMessageDialog");
	}
	/**
	 * INVISIBLE rather than GONE, so the list keeps its place in the layout while hidden.
	 */
	public void setListVisible(boolean visible)
	{
		if (visible)
			listView.setVisibility(View.VISIBLE);
		else
			listView.setVisibility(View.INVISIBLE);
	}
	/**
	 * With refresh, a new adapter always replaces the old one and becomes sharedAdapter. Without
	 * it, an instance that has no adapter takes the shared one (or builds one), and an instance
	 * that has one only notifies it.
	 */
	public void refreshAdapter(boolean refresh, SettingsActivity.ViewStyle format)
	{
		if (getActivity() == null)
			return;
		
		bitmapCache.clear();

		if (checkins != null)
		{
			if (refresh)
			{
				adapter = new CheckinedPlaceAdapter(getActivity());
				listView.setAdapter(adapter);
				sharedAdapter = adapter;
				adapter.notifyDataSetChanged();
			}
			else
			{
				if (adapter == null)
				{
					if (sharedAdapter == null)
						adapter = new CheckinedPlaceAdapter(getActivity());
					else
						adapter = sharedAdapter;
					listView.setAdapter(adapter);
					sharedAdapter = adapter;
				}
				else
				{
					adapter.notifyDataSetChanged();
				}
			}
		}
		
	
	}
	/**
	 * Posts to the UI thread, so background threads can call it; it is ignored once the fragment
	 * is detached.
	 */
	public void postLoadingState(boolean isLoading) {
		if (getActivity() == null)
			return;

		getActivity().runOnUiThread(new ProgressVisibilityRunnable(this, isLoading));
	}
	public void closeFragment()
	{

		// A null name with the inclusive flag pops every back stack entry.
		getFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}
	/**
	 * Reads the outer fragment's static checkins and currentUser under a lock on the list, so it
	 * shares its data with every other instance.
	 */
	class CheckinedPlaceAdapter extends BaseAdapter {
		Context context;
		final UserprofileCheckinedPlaceListFragment fragment = UserprofileCheckinedPlaceListFragment.this;

		public CheckinedPlaceAdapter(Context context) {
			super();
			this.context = context;
		}

		
	
		public int getCount() {

			synchronized (checkins) {
				return checkins.size();
			}
			

		}

		public Object getItem(int position) {
			synchronized (checkins) {
				return checkins.get(position);				
			}

		}

		public long getItemId(int position) {
			
				synchronized (checkins) {
					return checkins.get(position).getId();
				}
			

		}
	    /**
	     * Caches the row's child views in the row's tag, so a recycled row skips the findViewById
	     * lookups.
	     */
	    class ViewHolder {
	           TextView  titleView;
	           ImageView photoView;
	           TextView timeView;
	           TextView contentView;
	           RelativeLayout bodyLayout;
	           ReviewImageScrollView imageScroll;
	           RelativeLayout footerLayout;
	         }
		@SuppressWarnings("deprecation")
		@SuppressLint({ "UseValueOf", "SimpleDateFormat", "NewApi" })
		public View getView(int position, View v, ViewGroup parent) {
	        ViewHolder holder;
			LayoutInflater inflater = (LayoutInflater) context.getSystemService
			      (Context.LAYOUT_INFLATER_SERVICE);
            // Inflates and fills a holder only for a new row; a recycled row reuses the holder in
            // its tag.
            if (v == null) {
	            v = inflater.inflate(R.layout.userprofile_checkinedplacelist_item, null,false);	
	            holder = new ViewHolder();
	            holder.titleView=(TextView) v.findViewById(R.id.userprofile_checkinedplace_placeTitle);
	            holder.timeView=(TextView) v.findViewById(R.id.userprofile_checkinedplace_reviewTime);
	            holder.photoView=(ImageView) v.findViewById(R.id.userprofile_checkinedplace_imgPlacePhoto);
	            holder.imageScroll=(ReviewImageScrollView) v.findViewById(R.id.userprofileAttachment);
	            holder.bodyLayout=(RelativeLayout) v.findViewById(R.id.userprofile_checkinedplace_body);
	            holder.footerLayout=(RelativeLayout) v.findViewById(R.id.footer);
	            holder.contentView=(TextView) v.findViewById(R.id.userprofile_checkinedplace_placeContent);
	            v.setTag(holder);
            } else
            	holder = (ViewHolder)v.getTag();
            try
		    {
			synchronized (checkins) {
				
				// A position past the end means the list shrank under the view. The fragment then
				// removes itself and pops back to its named entry, but only while attached and
				// resumed.
				if (position >= checkins.size())
				{
					if(getActivity()!=null&&isResumed()) {
						getFragmentManager().beginTransaction().remove(UserprofileCheckinedPlaceListFragment.this).commit();
						getFragmentManager().popBackStack("UserprofileCheckinedPlaceListFragment",FragmentManager.POP_BACK_STACK_INCLUSIVE);
					}
				}
				else {
					Checkin checkin = checkins.get(position);
				    Place place = checkin.getPlace();
					Date dateTime=checkin.getTime();
					// The age picks the label: 45 min gives 45 min (hours 0); 90 min gives 1 hour;
					// exactly 24 h gives 24 hours; 30 h gives the yyyy/MM/dd date; 8760 h or more
					// gives whole years.
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");	
					Calendar now =Calendar.getInstance();
					long nowtime=now.getTimeInMillis();
					now.setTime(dateTime);
					long publishedDate=now.getTimeInMillis();
			        long millisDifference=(nowtime-publishedDate);
			        long mins=(millisDifference/(1000*60)) % 60;
			    	long hours=millisDifference/(1000*60*60);
			    	long years=hours/(8760);
			    	if (years>=1) {
			    		holder.timeView.setText(new StringBuilder().append(years).append(" ").append(getResources().getString(R.string.str_newsfeed_year_ago)).toString());	
			    	}else if (hours>24) {
			    		holder.timeView.setText(dateFormat.format(dateTime));
			    	} else if (hours>=1) {
			    		holder.timeView.setText(new StringBuilder().append(hours).append(" ").append(getResources().getString(R.string.str_newsfeed_hour_ago)).toString());
			    	} else	holder.timeView.setText(new StringBuilder().append(mins).append(" ").append(getResources().getString(R.string.str_newsfeed_min_ago)).toString());
					// Each listener gets the adapter and this row's checkin.
					holder.bodyLayout.setOnLongClickListener(new CheckinOwnerLongClickListener(this, checkin));
					holder.footerLayout.setOnLongClickListener(new CheckinDeleteLongClickListener(this, checkin));
					String content = checkin.getText();
					// Every row names currentUser, and the checkin text is appended after the
					// place title when present.
					if (content != null)
						holder.contentView.setText((content != null? currentUser.getFullName()+" "+ UserprofileCheckinedPlaceListFragment.this.getString(R.string.str_checkin_at)+ " "+ place.getTitle() + " - " +content : ""));				
					else
						holder.contentView.setText(currentUser.getFullName() + " " +UserprofileCheckinedPlaceListFragment.this.getString(R.string.str_checkin_at) + " " +place.getTitle());
					
					holder.contentView.setOnClickListener(new CheckinPlaceOpenListener(this, place));
					holder.bodyLayout.setClickable(true);
					holder.footerLayout.setOnClickListener(new CheckinPlaceOpenAltListener(this, place));

					RoundedTransformation roundedTransformation =  
			                new RoundedTransformation(7, 0);  
					// Every row shows currentUser's photo with rounded corners, and the loading
					// drawable shows until Picasso finishes.
					com.squareup.picasso.Picasso.with(this.context).load((currentUser.getPhoto().getUrl())).placeholder(R.drawable.img_loading_small_f001).
					transform(roundedTransformation).fit().into(holder.photoView);
				
					String title = currentUser.getFullName();
		           
					holder.titleView.setText(title == null? "" : title);	
					String pictureUrl =(checkin.getPicUrl());	
					// The screen width sets a square target size for the attached picture.
					WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
					Point size = new Point();
					Display display=wm.getDefaultDisplay();
					display.getSize(size);
					int screenWidth=size.x;
					int itemHeight= screenWidth;
					// Clears photos that a recycled row still shows from an earlier position.
					if (holder.imageScroll!=null) {
						holder.imageScroll.clearPhotos();
					}
					Uri uri = Uri.parse(pictureUrl);
					LayoutInflater innerInflater = (LayoutInflater)getActivity().getSystemService
				            (Context.LAYOUT_INFLATER_SERVICE);
					    innerInflater.inflate(R.layout.view_newsfeed_photo, null, false);
					    RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
					    View allPageView = innerInflater.inflate(R.layout.view_newsfeed_photo_allpage, null, false);
					    allPageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
				        // addPhoto puts the page first in the strip.
				        holder.imageScroll.addPhoto(uri,allPageView);
				        
				        // Finds the image view inside the page that was just added.
				        ImageView imgPhoto = (ImageView)holder.imageScroll.findViewById(R.id.newsFeedImgAttachment);
				        Runtime.getRuntime().gc();
				        // The thread gets the picture URL, the square size, and the target views.
				        new PlaceImageLoadThread(this, pictureUrl, itemHeight, itemHeight, imgPhoto,allPageView).start();
				        
				       
		
				}
			}
		    }
		    catch (Exception ex)
		    {
		    	ex.printStackTrace();
		    }

			return v;
		}
	}

	@Override
	public void onRefresh() {
		refresh();		
	}

	@Override
	public void onLoadMore() {
		loadMore();
	}
	
	/**
	 * Ends both the pull-down header and the load-more footer indicators.
	 */
	public void stopListLoading()
	{
		listView.stopRefresh();
		listView.stopLoadMore();
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
		Resources resources = getResources();
		// The list format comes from preferences, with LIST as the default.
		listFormat = SettingsActivity.ViewStyle.get(pref.getInt(resources.getString(R.string.pref_key_placelist_format), SettingsActivity.ViewStyle.LIST.getCode()));
		// The listener is registered even when offline so pull-to-refresh can load once the network returns.
		listView.setXListViewListener(this);
		if (AppActions.isNetworkAvailable(getActivity())) {
			// A restored fragment reuses the static checkins without reloading.
			if (restored)
				refreshAdapter(true, listFormat);
			else {
				setListVisible(false);
				postLoadingState(true);	
				loadData(refreshing);
			}	
		}
		else
			showNetworkError("FirstLoadData_NetworkUnavailable");
		// A numeric placeId sets the POI category. A non-numeric one fails to parse and clears the
		// category, and so does a null one, which throws NumberFormatException.
		try
		{
			Integer.parseInt(placeId);
			PoiFilterPrefs.setCategory(getActivity(), placeId);
		}
		catch (Exception ex)
		{
			PoiFilterPrefs.clearCategory(getActivity());
		}
		
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Here requestCode is a checkin id, and the loop takes the text of the first checkin with
		// that id.
		if (resultCode == 1000) { //Copy to Clipboard
			ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

			// Creates a new text clip to put on the clipboard
			ClipData clip = null;
			for (Checkin checkin : checkins) {
				
				if (checkin.getId() == requestCode) 
				{
					clip = ClipData.newPlainText("copytext", checkin.getText());
					break;
				}
			}
			clipboard.setPrimaryClip(clip);
		}
		else if (resultCode==Activity.RESULT_OK) { //Execute deleting Checkin
			 if (AppActions.isNetworkAvailable(getActivity())) {
				 new CheckinDeleteThread(this, requestCode).start();
			 }
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{ 
		this.inflater = inflater;
		// The header and the empty-state views start hidden, and the list stays hidden behind the
		// spinner until data arrives.
		View view = inflater.inflate(R.layout.new_fragment_mycheckinedplacelist, container, false);
		 noContentImage=(ImageView) view.findViewById(R.id.noContentImage);
		 noContentText=(TextView) view.findViewById(R.id.noContentText);
		 headLayout=(RelativeLayout) view.findViewById(R.id.headRelativeLayout);
		 loadingBar=(YoCircularLoadingProgressBar)view.findViewById(R.id.progressbar_circular);
		 headLayout.setVisibility(View.GONE);
		 noContentImage.setVisibility(View.GONE);
		 noContentText.setVisibility(View.GONE);
		 listView = (XListView)view.findViewById(R.id.placelist);
		 setListVisible(false);
		 postLoadingState(true);	
		 
		listView.setPullLoadEnable(true);
		// Load-more at the list's end is on from the start.
		listView.setOnScrollListener(new CheckinedPlaceScrollListener(this));
		return view;
	}

	@Override	
	public void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	/**
	 * The first resume only clears firstResume. A later resume shows the list, hides the spinner
	 * and stops both indicators, and pops the whole back stack while refreshing is true.
	 */
	@Override
	public void onResume() {
		super.onResume();
		((NewMainActivity)getActivity()).setSlidingTouchEnabled(true);
		if (getActivity() == null) {
			
				setListVisible(true);
				postLoadingState(false);
				closeFragment();
			return;
		}
		
		if (!firstResume) {
			setListVisible(true);
			postLoadingState(false);
			
			stopListLoading();
			if (refreshing) {
				getFragmentManager().beginTransaction().remove(this).commit(); 
				getFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE); //返回上一頁	
			}	
		}
		firstResume = false;
	}

	/**
	 * A horizontal strip whose inner LinearLayout holds one view per photo. The photos list is
	 * kept in the same order as those views, newest first.
	 */
	public static class ReviewImageScrollView extends HorizontalScrollView {
		private LinearLayout contentList;
		private List<Uri> photos = new ArrayList<Uri>();

		public ReviewImageScrollView(Context context) {
			super(context);
		}

		@SuppressLint("NewApi")
		public ReviewImageScrollView(Context context, AttributeSet attrs) {
			super(context, attrs);
			// Over-scroll is turned off on Gingerbread and later, and only in the constructor that
			// layout inflation uses.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				setOverScrollMode(View.OVER_SCROLL_NEVER);
			}
		}

		public ReviewImageScrollView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}

		public void findContentList() {
			contentList = (LinearLayout) findViewById(R.id.userprofileContentList);
		}

		/**
		 * The layout must contain a userprofileContentList child, found on first use. The view and
		 * its URI are both inserted at index 0, so they stay in the same order.
		 */
		public void addPhoto(Uri uri, View view) {
			if (contentList == null) {
				findContentList();
			}
			contentList.addView(view, 0);
			photos.add(0, uri);
		}

		public void clearPhotos() {
			// Removes the views and the photos list entries.
			if (contentList != null) {
				contentList.removeAllViews();
			}
			photos.clear();
		}

		public int getCurrentImageCount() {
			return photos.size();
		}

		/**
		 * Returns the live list, so a caller's changes affect this view's count.
		 */
		public List<Uri> getPhotos() {
			return photos;
		}
	}

}
