/*
 * Shows the user's notifications in a pull-to-refresh list backed by one static list shared with
 * worker threads. Starting a load, refresh or load-more first checks the network, then either
 * shows an error or starts a worker thread. The worker fills the list and posts a UI-thread task
 * that rebuilds or notifies the adapter and stops the list indicators. Threads and the adapter
 * lock the list itself around reads and compound updates, and firstLoad with firstResume decides
 * whether coming back to the fragment closes it.
 */
package activity.menu;

import activity.BaseFragment;
import activity.NewMainActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.taiwanyo.places.android.newversion.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import lib.api.model.Notification;
import lib.util.AppActions;
import lib.util.bitmap.CircleTransform;

import org.apache.commons.lang3.StringUtils;

import ui.custom.CheckinXListView;

@SuppressLint("ValidFragment")
public class NotificationListFragment extends BaseFragment implements CheckinXListView.XListViewListener {
	private CheckinXListView listView;
	private NotificationAdapter adapter;
	private LayoutInflater inflater;
	/**
	 * Static, so it outlives the fragment and is shared with the loader threads; it stays null
	 * until the first successful load, and later loads refill the same object.
	 */
	static List<Notification> notifications = null;
	ImageView emptyImage;
	TextView emptyText;
	
	ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
	/**
	 * Stays true until a full load completes or a refresh starts; onResume closes the fragment
	 * while it is still true.
	 */
	boolean firstLoad = true;
	/**
	 * Reset at each load start; workers skip their UI posts while it is true.
	 */
	boolean loadCancelled = false;
	
	/**
	 * Lets onResume tell its first call apart from a later return to this fragment.
	 */
	private boolean firstResume = true;
	
	/**
	 * Starts a full reload when online; the flag only picks which offline message key is shown.
	 */
	private void loadNotifications(boolean isFirstLoad){
		loadCancelled = false;
		boolean isNetworkAvailable = AppActions.isNetworkAvailable(getActivity());
		if(isNetworkAvailable){
			new LoadNotificationsThread(this).start();
		}else{
			if(isFirstLoad){
				showNetworkError("FirstLoadData_NetworkUnavailable");
			}else{
				showNetworkError("Reload_NetworkUnavailable");
			}
		}		
	}
	
	/**
	 * Pull-to-refresh path: clears firstLoad first, so when offline it shows the reload message
	 * rather than the first-load one.
	 */
	private void refreshNotifications(){
		firstLoad = false;
		loadNotifications(firstLoad);
	}
	

	/**
	 * Appends the next page through LoadMoreThread, whose offset is the current list size.
	 */
	private void loadMoreNotifications(){
		loadCancelled = false;
		boolean isNetworkAvailable = AppActions.isNetworkAvailable(getActivity());
		if(isNetworkAvailable){
			new LoadMoreThread(this).start();
		}else{
			showNetworkError("LoadMore_NetworkUnavailable");
		}		
	}
	
	/**
	 * Called from getView for each unread row it binds, so one thread starts per such bind.
	 */
	public void markNotificationRead(int id){
			boolean isNetworkAvailable = AppActions.isNetworkAvailable(getActivity());
			if(isNetworkAvailable){				
				new MarkReadThread(this).start();
			}else{
				showNetworkError("LoadMore_NetworkUnavailable");
			}
	}

	/**
	 * With false, reuses the adapter and only notifies it, creating it on first use; with true,
	 * always installs a new adapter. Returns early while the list is null, because the adapter's
	 * count reads the list under its lock.
	 */
	public void updateAdapter(boolean refreshAdapter){
		if(notifications == null) return;
		if(!refreshAdapter){
			if(adapter == null){
				adapter = new NotificationAdapter(getActivity());
				listView.setAdapter(adapter);
			}else{
				adapter.notifyDataSetChanged();
			}
		}else{
			adapter = new NotificationAdapter(getActivity());
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}		
	}
	
	/**
	 * Removes this fragment and pops the back stack up to and including the entry named
	 * NotificationListFragment.
	 */
	public void close(){
		getFragmentManager().beginTransaction().remove(NotificationListFragment.this).commit();
		getFragmentManager().popBackStack("NotificationListFragment", getFragmentManager().POP_BACK_STACK_INCLUSIVE);
	}
	
	//更新后拉列表
	@Override
	public void onRefresh() {
		refreshNotifications();		
	}
	
	//载入更多后拉列表
	@Override
	public void onLoadMore() {
		loadMoreNotifications();
		
	}
	
	//重置拉列表的状态
	public void resetListView(){
		listView.stopRefresh();
		listView.stopLoadMore();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		boolean isNetworkAvailable = AppActions.isNetworkAvailable(getActivity());
		// The listener is registered even when offline so pull-to-refresh can load once the network returns.
		listView.setXListViewListener(this);//設置加載監聽器
		if(isNetworkAvailable){
			loadNotifications(firstLoad);
		}else{
			showNetworkError("FirstLoadData_NetworkUnavailable");
		}
	}

	/**
	 * Keeps the inflater and finds the views; the empty-state views start hidden and are shown
	 * only by ShowEmptyStateTask.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.new_fragment_userfanslist, container, false);
		title = getResources().getString(R.string.str_actionbar_title_notification);
		emptyImage = (ImageView) view.findViewById(R.id.noContentImage);
		emptyText = (TextView) view.findViewById(R.id.noContentText);
		emptyImage.setVisibility(View.GONE);
		emptyText.setVisibility(View.GONE);
		listView = (CheckinXListView) view.findViewById(R.id.userfanslist);
		listView.setPullLoadEnable(true);
		return view;
	}	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
	}
	
	/**
	 * On later resumes, stops any running indicators and closes the fragment if no full load has
	 * finished yet; the first resume only clears firstResume.
	 */
	@Override
	public void onResume() {
		super.onResume();
		((NewMainActivity)getActivity()).setSlidingTouchEnabled(false);
		if (getActivity() == null) {
			close();
		} else {
			if (!firstResume) {
				resetListView();
				if (firstLoad) {
					close();
				}
			}
			firstResume = false;
		}
	}
	
	/**
	 * Binds the shared static list to rows; getCount and getItem lock the list, and getView holds
	 * the lock while binding a row.
	 */
	class NotificationAdapter extends BaseAdapter{
		private Context context;
        public NotificationAdapter(Context c){ 
        	context =c;
        }
        
        // Gives the item click listeners access to the owning fragment
        NotificationListFragment getFragment() {
        	return NotificationListFragment.this;
        }
        
		public int getCount() { 			
			synchronized (notifications) {
				return notifications.size(); 
			}
        }        
        
        public Object getItem(int position) { 
        	synchronized (notifications) {
        		return notifications.get(position); 
        	}
        } 
        
        public long getItemId(int position) { 
            return 0; 
        } 
        
        /**
         * Cached on each row view through its tag, so recycled rows skip the view lookups.
         */
        class ViewHolder {
        	RelativeLayout upperLayout;
        	RelativeLayout bodyLayout;
        	RelativeLayout newIconLayout;
			TextView message;
			TextView time;
			ImageView photo;
		}
        
        public View getView(int position, View convertView, ViewGroup parent) {        	
        	ViewHolder holder;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.notoficationlist_item, null, false);

                holder = new ViewHolder();
                holder.upperLayout = ((RelativeLayout) convertView.findViewById(R.id.upper));
                holder.bodyLayout = ((RelativeLayout) convertView.findViewById(R.id.notificationBodyLayout));
				holder.newIconLayout = ((RelativeLayout) convertView.findViewById(R.id.newnotificationiconlayout));
				holder.message = (TextView) convertView.findViewById(R.id.notificationMessage);
				holder.time = (TextView) convertView.findViewById(R.id.notificationTime);
				holder.photo = (ImageView) convertView.findViewById(R.id.imgUserPhoto);
				convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Any exception while binding is swallowed; the row's time and click listeners are cleared.
            try {
    			synchronized (notifications) {
    				// The list now has fewer entries than the index the list view asks for, as
    				// after a reload. The fragment then removes itself the same way close does,
    				// or, when detached or paused, just returns the row unbound.
    				if (position >= notifications.size()) {
    					if(getActivity()==null||!isResumed()){
    						return convertView;
    					}
    					getFragmentManager().beginTransaction()
    					.remove(NotificationListFragment.this).commit();
    					getFragmentManager().popBackStack("NotificationListFragment",
    							getFragmentManager().POP_BACK_STACK_INCLUSIVE);
    				} else {
    					Notification item = notifications.get(position);

    					String message = item.getMessage();
						if (message != null) {
							// Unread rows get a NEW prefix, a grey background and the new icon,
							// and every bind of one starts a mark-read request; a null message
							// leaves the row's old text and colours.
							if (!item.isRead()) {
								holder.message.setText("(NEW!) " + message);
								holder.upperLayout.setBackgroundColor(Color.parseColor("#d8d6d0"));
								holder.upperLayout.invalidate();
								holder.newIconLayout.setVisibility(View.VISIBLE);
								markNotificationRead(item.getId());
							} else {
								holder.message.setText(message);
								holder.upperLayout.setBackgroundResource(R.color.background_color_white);
								holder.newIconLayout.setVisibility(View.GONE);
							}
						}
						
						//Get date for calculation
						SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
						Date date = item.getDate();
						
						// Age is now minus creation time in milliseconds. For 90 minutes, subTime
						// is 5,400,000, hour is 1 and min is 30, so the row shows 1 with the
						// hours-ago string; minutes show only under one hour.
						Calendar cal = Calendar.getInstance();
						long currentime = cal.getTimeInMillis();
						cal.setTime(date);
						long createdtime = cal.getTimeInMillis();
						long subTime = currentime - createdtime;
						long min = (subTime/1000/60)%60;
						long hour = (subTime/1000/60/60);
						
						//check time range and update time
						if(hour > 24){
							// Reached only at 25 or more full hours; exactly 24 still shows as
							// hours.
							holder.time.setText(dateFormat.format(date).toString());
						}else if(hour >= 1){
							holder.time.setText(hour + " " + getResources().getString(R.string.str_newsfeed_hour_ago));
						}else{						
							holder.time.setText(min + " " + getResources().getString(R.string.str_newsfeed_min_ago));
						}

						//get User info
						Notification.Actor actor = item.getActor();
						String userPhotoUrl = actor.getPhotoUrl();
						
						CircleTransform tc = new CircleTransform();
						// A null or empty URL loads the placeholder drawable directly; otherwise
						// the URL loads with the placeholder shown meanwhile, both through
						// CircleTransform and fitted to the view.
						if (userPhotoUrl != null) {
							if (!StringUtils.isEmpty(userPhotoUrl)) {
								Picasso.with(context).load(userPhotoUrl).placeholder(R.drawable.img_placelistitem_nophoto).transform(tc).fit().into(holder.photo);
							} else {
								Picasso.with(getActivity()).load(R.drawable.img_placelistitem_nophoto).transform(tc).fit().into(holder.photo);
							}
						} else {
							Picasso.with(getActivity()).load(R.drawable.img_placelistitem_nophoto).transform(tc).fit().into(holder.photo);
						}
						
						//set listener according to notification type 
						switch (item.getType()) {
						// Types 0 to 3 each pick a body click handler; other types set no new one.
						case 0:
							holder.bodyLayout.setOnClickListener(new ItemPrimaryClickListener(this, item));
							break;
						case 1:
							holder.bodyLayout.setOnClickListener(new NotificationClickListener(this, item));
							break;
						case 2:
							holder.bodyLayout.setOnClickListener(new UsernameClickListener(this, actor));
							break;
						case 3:
							holder.bodyLayout.setOnClickListener(new ItemSecondaryClickListener(this, item));
							break;
						}
						// The photo always gets a UsernameTapListener for the actor, whatever the
						// type.
						holder.photo.setOnClickListener(new UsernameTapListener(this, actor));				
    				}
    			}
			} catch (Exception e) {								
				holder.time.setText("");
				holder.bodyLayout.setOnClickListener(null);
				holder.photo.setOnClickListener(null);
			}
            return convertView;
        }
    }
}
