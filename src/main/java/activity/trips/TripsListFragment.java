/*
 * Shows a pull-to-refresh list of trips from the static shared list trips, with distance and time
 * tabs above it. loadTrips and loadMoreTrips check the network and then start background threads.
 * The inner TripsAdapter reads trips under that list's monitor to fill recycled rows.
 * updateAdapter either notifies the current adapter or installs a new one. The flags paused,
 * firstLoad and firstResume carry state across lifecycle callbacks; onResume uses them to hide
 * progress and, while firstLoad is still set, to remove the fragment.
 */
package activity.trips;

import activity.BaseFragment;
import activity.NewMainActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taiwanyo.places.android.newversion.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lib.api.model.Photo;
import lib.api.model.Trip;

import lib.util.AppActions;
import lib.util.bitmap.BitmapUtil;
import lib.util.bitmap.RoundedTransformation;

import ui.custom.CheckinXListView;
import ui.custom.YoCircularLoadingProgressBar;
import ui.custom.YoCircularProgressBar;

@SuppressLint("ValidFragment")
public class TripsListFragment
  extends BaseFragment
  implements CheckinXListView.XListViewListener
{
  static List<Trip> cachedTrips = null;
  /**
   * Shared by every instance; updateAdapter empties it on each call.
   */
  private static HashMap<String, Bitmap> bitmapCache = new HashMap();
  private LayoutInflater inflater;
  private TripsAdapter adapter;
  private String bestSortKey = "best";
  private CheckinXListView listView;
  private String popularSortKey = "popular";
  private YoCircularLoadingProgressBar progressBar;
  /**
   * Static, so all instances and loader threads share one list; every adapter read holds this
   * object's monitor.
   */
  static List<Trip> trips = new ArrayList();
  /**
   * Stays true until a load succeeds or the first pull-to-refresh. While true, a later resume
   * removes this fragment.
   */
  boolean firstLoad = true;
  /**
   * Set by onPause and onStop, and cleared whenever loadTrips or loadMoreTrips runs.
   */
  boolean paused = false;
  /**
   * Lets onResume skip its cleanup on the first resume, which follows the initial load from
   * onActivityCreated.
   */
  private boolean firstResume = true;
  TextView showInDistance;
  TextView showInTime;
  /**
   * Starts true; DistanceTabRunnable clears it just before reloading.
   */
  boolean pendingLoad = true;
  /**
   * Set from the userName argument in onCreateView, and left empty when that key is absent.
   */
  String userName = "";
  /**
   * True while the time tab is the selected one. onCreateView styles the tabs from it, and a
   * distance tab click sets it to false.
   */
  boolean featured = true;
  int offset = 0;
  
  /**
   * Starts one TripsRefreshThread per call, passing paramBoolean through. Offline, that flag picks
   * the first-load or reload error key. With no activity it pops the whole back stack instead of
   * loading.
   */
  final void loadTrips(boolean paramBoolean)
  {
    this.paused = false;
    if (getActivity() == null) {
      closeFragment();
    } else if (AppActions.isNetworkAvailable(getActivity())) {
      new TripsRefreshThread(this, paramBoolean).start();
    } else if (paramBoolean) {
      showNetworkError("FirstLoadData_NetworkUnavailable");
    } else {
      showNetworkError("Reload_NetworkUnavailable");
    }
  }
  
  /**
   * Clearing firstLoad before loading makes every pull-to-refresh a reload. Its offline error then
   * uses the reload key, and later resumes no longer remove the fragment.
   */
  private void refreshTrips()
  {
    this.firstLoad = false;
    loadTrips(this.firstLoad);
  }
  
  /**
   * Loads the next page on a LoadMoreThread; offline it reports its own load-more error key rather
   * than the reload one.
   */
  private void loadMoreTrips()
  {
    this.paused = false;
    if (AppActions.isNetworkAvailable(getActivity())) {
      new LoadMoreThread(this).start();
    } else {
      showNetworkError("LoadMore_NetworkUnavailable");
    }
  }
  
  /**
   * With reset false the adapter is built once and afterwards only notified, so rows rebind in
   * place. With reset true a new adapter is always installed. The bitmap cache is emptied first,
   * and nothing else happens when trips is null.
   */
  public void updateAdapter(boolean reset)
  {
    bitmapCache.clear();
    if (trips != null) {
      if (!reset)
      {
        if (this.adapter == null)
        {
          this.adapter = new TripsAdapter(getActivity());
          this.listView.setAdapter(this.adapter);
        }
        else
        {
          this.adapter.notifyDataSetChanged();
        }
      }
      else
      {
        this.adapter = new TripsAdapter(getActivity());
        this.listView.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
      }
    }
  }
  
  /**
   * Hides with INVISIBLE, so the list keeps its layout space while loading.
   */
  public void setListVisible(boolean paramBoolean)
  {
    if (paramBoolean) {
      this.listView.setVisibility(View.VISIBLE);
    } else {
      this.listView.setVisibility(View.INVISIBLE);
    }
  }
  
  /**
   * Hides with GONE, unlike setListVisible, so the bar takes no layout space when hidden.
   */
  public void setProgressVisible(boolean paramBoolean)
  {
    if (paramBoolean) {
      this.progressBar.setVisibility(View.VISIBLE);
    } else {
      this.progressBar.setVisibility(View.GONE);
    }
  }
  
  public void closeFragment()
  {
    // With a null name and the inclusive flag, every back-stack entry is popped, not only the
    // top one.
    getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
  }
  
  @Override
  public void onRefresh()
  {
    refreshTrips();
  }
  
  @Override
  public void onLoadMore()
  {
    loadMoreTrips();
  }
  
  /**
   * Ends both the pull-to-refresh and load-more indicators. The distance tab listener and later
   * resumes call it so neither spinner is left running.
   */
  public void resetListState()
  {
    this.listView.stopRefresh();
    this.listView.stopLoadMore();
  }
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    // The listener is registered even when offline so pull-to-refresh can load once the network returns.
    this.listView.setXListViewListener(this);
    if (AppActions.isNetworkAvailable(getActivity()))
    {
      // The spinner is shown only on the online path; offline, just the first-load error key is
      // reported.
      setProgressVisible(true);
      loadTrips(this.firstLoad);
    }
    else
    {
      showNetworkError("FirstLoadData_NetworkUnavailable");
    }
  }
  
  @Override
  public void onAttach(Activity activity)
  {
    super.onAttach(activity);
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.inflater = inflater;
    View rootView = inflater.inflate(R.layout.new_fragment_tripslist, container, false);
    
    this.progressBar = ((YoCircularLoadingProgressBar)rootView.findViewById(R.id.progressbar_circular));
    // Hidden until onActivityCreated starts the first load.
    setProgressVisible(false);
    this.listView = ((CheckinXListView)rootView.findViewById(R.id.myTripslist));
    this.listView.setPullLoadEnable(true);
    
    title = getResources().getString(R.string.str_actionbar_title_trips);
    
    Bundle bundle = getArguments();
    if ((bundle != null) && (bundle.containsKey("userName"))) {
      this.userName = bundle.getString("userName");
    }
    this.showInTime = ((TextView)rootView.findViewById(R.id.showInTime));
    this.showInDistance = ((TextView)rootView.findViewById(R.id.showInDistance));
    // The selected tab gets the solid background and white text, and the other gets the white
    // background and dark blue text. DistanceTabRunnable later applies the same distance-selected
    // styling.
    if (this.featured)
    {
      this.showInTime.setBackgroundResource(R.drawable.leaderboard_list_swap_button_right);
      this.showInTime.setTextColor(getResources().getColor(R.color.text_color_white));
      this.showInDistance.setBackgroundResource(R.drawable.leaderboard_list_swap_button_left_white);
      this.showInDistance.setTextColor(getResources().getColor(R.color.text_color_blue_dark));
    }
    else
    {
      this.showInDistance.setBackgroundResource(R.drawable.leaderboard_list_swap_button_left);
      this.showInDistance.setTextColor(getResources().getColor(R.color.text_color_white));
      this.showInTime.setTextColor(getResources().getColor(R.color.text_color_blue_dark));
      this.showInTime.setBackgroundResource(R.drawable.leaderboard_list_swap_button_right_white);
    }
    // Both listeners keep this fragment and change its fields and tabs directly.
    this.showInDistance.setOnClickListener(new DistanceTabClickListener(this));
    this.showInTime.setOnClickListener(new TripsRefreshClickListener(this));
    
    return rootView;
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    System.gc();
  }
  
  @Override
  public void onDetach()
  {
    super.onDetach();
    setProgressVisible(false);
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
    this.paused = true;
  }
  
  /**
   * The first resume only clears firstResume. Later resumes hide progress, stop list animations
   * and, if nothing has loaded, remove this fragment and pop back to the "TripsListFragment" entry
   * inclusively.
   */
  @Override
  public void onResume()
  {
    super.onResume();
    
    ((NewMainActivity)getActivity()).setSlidingTouchEnabled(false);
    if (getActivity() == null)
    {
      setProgressVisible(false);
      closeFragment();
    }
    else
    {
      if (!this.firstResume)
      {
        setProgressVisible(false);
        resetListState();
        if (this.firstLoad)
        {
          getFragmentManager().beginTransaction().remove(this).commit();
          getFragmentManager().popBackStack("TripsListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
      }
      // Cleared only here, so the cleanup branch first runs on the second resume.
      this.firstResume = false;
    }
  }
  
  @Override
  public void onStop()
  {
    super.onStop();
    this.paused = true;
  }
  
  /**
   * Binds rows from the static trips list. Every access to trips here holds that list's monitor,
   * so a writer taking the same lock cannot change it in the middle of a read.
   */
  class TripsAdapter
    extends BaseAdapter
  {
    final TripsListFragment fragment = TripsListFragment.this;
    private Context context;
    
    public TripsAdapter(Context context)
    {
      this.context = context;
    }
    
    /**
     * Scales bitmap2 to the ImageView, crops it to the view's bounds, then rounds its corners by
     * radius; callers here pass 7.
     */
    public Bitmap blurBitmap(ImageView iv, Bitmap bitmap2, int radius)
    {
      Bitmap src = BitmapUtil.scaleToView(bitmap2, iv);
      Bitmap monoSrc = BitmapUtil.cropToView(src, iv);
      return BitmapUtil.roundCorners(monoSrc, radius);
    }
    
    public void openTrip(Context context, Trip trip)
    {
      // The trip goes in as a Serializable argument, together with the trips title for the detail
      // screen's action bar.
      TripDetailFragment fragment = new TripDetailFragment();
      Bundle bundle = new Bundle();
      bundle.putString("actionbarTitle", TripsListFragment.this.getResources().getString(R.string.str_actionbar_title_trips));
      bundle.putSerializable("trip", trip);
      fragment.setArguments(bundle);
      // Signed out, the login screen opens the detail once the user has signed in.
      NewMainActivity activity = (NewMainActivity)TripsListFragment.this.getActivity();
      if (activity.isLoggedIn()) {
        activity.showTripDetail(fragment);
      } else {
        activity.showLoginFragment(fragment);
      }
    }
    
    @Override
    public int getCount()
    {
      synchronized (TripsListFragment.trips)
      {
        return TripsListFragment.trips.size();
      }
    }
    
    @Override
    public Object getItem(int position)
    {
      synchronized (TripsListFragment.trips)
      {
        return TripsListFragment.trips.get(position);
      }
    }
    
    @Override
    public long getItemId(int position)
    {
      synchronized (TripsListFragment.trips)
      {
        return TripsListFragment.trips.get(position).getId();
      }
    }
    
    /**
     * Reuses convertView and its tagged ViewHolder when given. Otherwise it inflates a row and
     * caches its child views in a new holder.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
      View view = null;
      
      LayoutInflater mInflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      ViewHolder holder;
      if (convertView == null)
      {
        view = mInflater.inflate(R.layout.triplist_item, null, false);
        holder = new ViewHolder();
        holder.bodyView = ((RelativeLayout)view.findViewById(R.id.trip_item_body));
        holder.titleView = ((TextView)view.findViewById(R.id.tripTitle));
        holder.descriptionView = ((TextView)view.findViewById(R.id.tripDescription));
        holder.progressBar = ((YoCircularProgressBar)view.findViewById(R.id.tripProgress));
        holder.percentView = ((TextView)view.findViewById(R.id.tripPrecentage));
        holder.likesView = ((TextView)view.findViewById(R.id.numOfLikes));
        holder.placesView = ((TextView)view.findViewById(R.id.numOfPlaces));
        holder.photosView = ((TextView)view.findViewById(R.id.numOfPhotos));
        holder.imageView = ((ImageView)view.findViewById(R.id.tripImage));
        view.setTag(holder);
      }
      else
      {
        view = convertView;
        holder = (ViewHolder)view.getTag();
      }
      // Any exception while binding is caught and ignored, and the row is returned as far as it
      // got bound.
      try
      {
        synchronized (TripsListFragment.trips)
        {
          // A position at or past the current size is not bound. Instead, if the fragment is
          // attached and resumed, it removes itself and pops back inclusively to the
          // "TripsListFragment" entry.
          if (position < TripsListFragment.trips.size())
          {
            Trip mTrip = TripsListFragment.trips.get(position);
            
            Photo photo = mTrip.getIcon();
            // Three cases: an icon with a URL loads remotely; an icon without a URL, or no icon at
            // all, shows the placeholder decoded and rounded here with radius 7.
            if (photo != null)
            {
              String photoUrl = photo.getUrl();
              if (photoUrl != null)
              {
                RoundedTransformation rt = new RoundedTransformation(7, 0);
                // Picasso shows the placeholder while loading, applies the rounding transform and
                // resizes the image to fit the view.
                com.squareup.picasso.Picasso.with(this.context).load(photoUrl).placeholder(R.drawable.bg_trip_placeholder).transform(rt).fit().into(holder.imageView);
              }
              else
              {
                Bitmap placeholder = BitmapFactory.decodeResource(TripsListFragment.this.getResources(), R.drawable.bg_trip_placeholder);
                Bitmap bitmap = blurBitmap(holder.imageView, placeholder, 7);
                holder.imageView.setImageBitmap(bitmap);
              }
            }
            else
            {
              Bitmap placeholder = BitmapFactory.decodeResource(TripsListFragment.this.getResources(), R.drawable.bg_trip_placeholder);
              holder.imageView.setImageBitmap(blurBitmap(holder.imageView, placeholder, 7));
            }
            
            // A null title shows as empty text.
            String title = mTrip.getTitle() != null ? mTrip.getTitle() : "";
            
            holder.titleView.setText(title);
            String description = mTrip.getDescription();
            if (description != null)
            {
              // Only texts over 100 characters are cut, and then to 60 plus an ellipsis. A
              // 150-character text shows 63 characters, while a 90-character one is shown whole.
              if (description.length() > 100) {
                description = description.substring(0, 60) + "...";
              }
              holder.descriptionView.setText(description);
            }
            else
            {
              holder.descriptionView.setText("");
            }
            int numOfPlaces = mTrip.getNumPlaces();
            // Concatenating with an empty string sets the count as text, rather than passing an
            // int that setText would treat as a resource ID.
            holder.placesView.setText(numOfPlaces + "");
            int numOfLikes = mTrip.getLikes();
            holder.likesView.setText(numOfLikes + "");
            int numOfPhotos = mTrip.getNumPhotos();
            holder.photosView.setText(numOfPhotos + "");
            
            // Progress comes as "done/total"
            String progress = mTrip.getProgress();
            // Both default to 0, which hides the progress views below.
            int now = 0;int total = 0;
            if (progress != null) {
              try
              {
                // A malformed value throws inside the try and keeps whatever parsed before it. For
                // "3", now becomes 3, total stays 0, and the views are hidden.
                String[] prog = progress.split("/");
                now = Integer.parseInt(prog[0]);
                total = Integer.parseInt(prog[1]);
              }
              catch (Exception e)
              {
                e.printStackTrace();
              }
            }
            else
            {
              now = 0;total = 0;
            }
            // Both counts positive shows a percentage, with equal counts showing the fixed
            // completed label at 100. Only total positive shows 0%; otherwise both views are
            // hidden. Each branch sets visibility because rows are recycled.
            if ((now > 0) && (total > 0))
            {
              if (now == total)
              {
                holder.progressBar.setProgress(100);
                holder.percentView.setText("完成");
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.percentView.setVisibility(View.VISIBLE);
              }
              else
              {
                // Float division before scaling, then truncation: 1 of 3 gives 33.33 and shows
                // 33%, and 2 of 3 shows 66%.
                float percent = (float) now / total * 100.0F;
                holder.progressBar.setProgress((int)percent);
                holder.percentView.setText((int)percent + "%");
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.percentView.setVisibility(View.VISIBLE);
              }
            }
            else if (total > 0)
            {
              holder.progressBar.setProgress(0);
              holder.percentView.setText("0%");
              holder.progressBar.setVisibility(View.VISIBLE);
              holder.percentView.setVisibility(View.VISIBLE);
            }
            else
            {
              holder.progressBar.setVisibility(View.GONE);
              holder.percentView.setVisibility(View.GONE);
            }
            // A new listener per bind ties the click to the trip now shown in this recycled row.
            view.setOnClickListener(new FeaturedTripClickListener(this, mTrip));
          }
          else if ((TripsListFragment.this.getActivity() != null) && (TripsListFragment.this.isResumed()))
          {
            TripsListFragment.this.getFragmentManager().beginTransaction().remove(TripsListFragment.this).commit();
            TripsListFragment.this.getFragmentManager().popBackStack("TripsListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
          }
        }
      }
      catch (Exception e) {}
      return view;
    }
    
    /**
     * Holds a row's child views so a recycled row needs no new findViewById lookups.
     */
    class ViewHolder
    {
      RelativeLayout bodyView;
      TextView titleView;
      TextView descriptionView;
      YoCircularProgressBar progressBar;
      TextView percentView;
      TextView likesView;
      TextView placesView;
      TextView photosView;
      ImageView imageView;
    }
  }
}
