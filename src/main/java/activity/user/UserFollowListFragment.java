/*
 * Shows the users that a given user follows in a pull-to-refresh list and opens a profile when a
 * row is tapped. onActivityCreated and pull-to-refresh start a load task that replaces the shared
 * users list off the UI thread. Pulling past the end starts a task that appends the next page.
 * Those tasks post runnables that call updateAdapter and finishLoading on the UI thread, and the
 * adapter reads users under the list's own lock.
 */
package activity.user;

import activity.BaseFragment;
import activity.NewMainActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.taiwanyo.places.android.newversion.R;

import java.util.List;

import lib.api.model.Photo;
import lib.api.model.User;
import lib.util.AppActions;
import lib.util.bitmap.RoundedTransformation;

import org.apache.commons.lang3.StringUtils;

import ui.custom.CheckinXListView;

@SuppressLint("ValidFragment")
public class UserFollowListFragment extends BaseFragment implements CheckinXListView.XListViewListener{
	/**
	 * This screen's own list, so another user's screen doesn't replace it. Background loads write
	 * it. Each access locks on the list itself. It stays null until the first load parses a
	 * response.
	 */
	List<User> users = null;
	ImageView emptyImage;
	TextView emptyText;
	private LayoutInflater inflater;
	private CheckinXListView listView;
	private FollowAdapter adapter;

	/**
	 * Filled by the load task from the userName argument and sent with every following request,
	 * page loads included.
	 */
	String userName;
	/**
	 * Stays true until a first load is applied or a refresh begins; onResume closes the screen
	 * while it is still true.
	 */
	boolean firstLoad = true;
	/**
	 * Tasks post results only while this is false, and both loadData and loadMore set it to false
	 * before starting one.
	 */
	boolean loading = false;
	
	private boolean firstResume = true;
	
	/**
	 * When refresh is true, a fresh adapter is set to show a replaced data set. When it is false,
	 * the adapter is created once and later only notified, so appended rows appear in place. A
	 * null users list makes this a no-op, so the adapter never reads a null list.
	 */
	public void updateAdapter(boolean refresh){
		if(users!=null){
			if(!refresh){
				if(adapter==null){
					adapter = new FollowAdapter(getActivity());
					listView.setAdapter(adapter);
				}else {
					adapter.notifyDataSetChanged();
				}
				
			}else{
				adapter = new FollowAdapter(getActivity());
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		}
	}
	public void closeFragment(){
		getFragmentManager().beginTransaction().remove(this).commit();
		// POP_BACK_STACK_INCLUSIVE pops entries down to and including the one named
		// UserFollowListFragment.
		getFragmentManager().popBackStack("UserFollowListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}
	
	//********************* 讀資料 *******************************//
	private void loadData(boolean isFirstLoad){
		// isFirstLoad only decides which network-error key appears when offline.
		loading = false;
		if(AppActions.isNetworkAvailable(getActivity())){
			(new FollowLoadTask(this)).start();   //載入資料
		}else if (isFirstLoad) {
			showNetworkError("FirstLoadData_NetworkUnavailable");  //檢查網路
		}else{
		    showNetworkError("Reload_NetworkUnavailable");
		}
	}
	
	private void refresh(){
		// Cleared before loading, so a refresh reports network errors with the reload key and
		// onResume no longer closes the screen.
		firstLoad = false;
		loadData(firstLoad);
	}
	
	private void loadMore(){
		loading = false;
		if(AppActions.isNetworkAvailable(getActivity())){
			(new FollowLoadMoreTask(this)).start();
		}else{
			showNetworkError("LoadMore_NetworkUnavailable");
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
	
	public void finishLoading() {
	    listView.stopRefresh();
	    listView.stopLoadMore();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The listener is attached whatever the network state, so pull gestures reach onRefresh
		// and onLoadMore once the network returns.
		listView.setXListViewListener(this);
		if(AppActions.isNetworkAvailable(this.getActivity())){
			loadData(firstLoad);
		}else{
			showNetworkError("FirstLoadData_NetworkUnavailable");
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.new_fragment_userfanslist, container, false);
		title=getActivity().getResources().getString(R.string.str_actionbar_title_myfollow);
		emptyImage = (ImageView)view.findViewById(R.id.noContentImage);
		emptyText  = (TextView)view.findViewById(R.id.noContentText);
		emptyImage.setVisibility(View.GONE);
		emptyText.setVisibility(View.GONE);
		listView = (CheckinXListView)view.findViewById(R.id.userfanslist);
		listView.setPullLoadEnable(true);
		return view;
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	@Override
	public void onResume() {
		super.onResume();
		((NewMainActivity) getActivity()).setSlidingTouchEnabled(false);
		if(getActivity() == null){
			closeFragment();
		}else{
			// Later resumes stop any indicator whose result was skipped while paused. For example,
			// leaving during the first fetch makes the task skip its done runnable, so firstLoad
			// is still true on return and the screen closes.
			if(!firstResume){
				finishLoading();
				if(firstLoad){
					closeFragment();
				}
			}
			firstResume = false;
		}
	}

	class FollowAdapter extends BaseAdapter{
		private Context context;
		
		public FollowAdapter(Context context) {
			this.context = context;
		}
		@Override
		public int getCount() {
			// The adapter exists only after updateAdapter has seen a non-null list, so users is
			// set whenever this runs.
			synchronized(users){
				return users.size();
			}
		}
		@Override
		public Object getItem(int position) {
			synchronized(users){
				return users.get(position);
			}
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView;
			FollowViewHolder viewHolder;
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			// A new row keeps its view holder as the tag, and a recycled row reads it back instead
			// of looking its views up again.
			if(convertView == null){
				rowView = inflater.inflate(R.layout.userfollowlist_item, null, false);
				viewHolder = new FollowViewHolder();
				viewHolder.nameView = (TextView)rowView.findViewById(R.id.userName);
				viewHolder.fullNameView = (TextView)rowView.findViewById(R.id.userFullName);
				viewHolder.timeView = (TextView)rowView.findViewById(R.id.userCheckinTime);
				viewHolder.photoView = (ImageView)rowView.findViewById(R.id.imgUserPhoto);
				rowView.setTag(viewHolder);
			}else{
				viewHolder = (FollowViewHolder) convertView.getTag();
				rowView = convertView;
			}
			
			// Any exception while binding is logged, and the row's text and click target are
			// cleared so a recycled view shows nothing stale.
			try {
					synchronized(users){
						// A position beyond the list's end closes the screen when it is resumed,
						// and the row goes back without binding.
						if(position >= users.size()){
							if(getActivity() != null && isResumed()){
								closeFragment();
							}
						}else{
							User user = users.get(position);
							String photoUrl = "";
							
							// The username is shown in fullNameView and the full name in nameView,
							// and null or empty values become empty text.
							if (!StringUtils.isEmpty(user.getUsername())) {
								viewHolder.fullNameView.setText(user.getUsername());
							}
							else{
								viewHolder.fullNameView.setText("");
							}
							String fullName = user.getFullName();
							viewHolder.nameView.setText(fullName != null?fullName:"");
							Photo photo = user.getPhoto();
							// A photo with a URL loads rounded over a placeholder; without a photo
							// or URL only the placeholder drawable is shown.
							if(photo != null){
								photoUrl = photo.getUrl();
								if(photoUrl!=null){
									RoundedTransformation roundedTransformation = new RoundedTransformation(7, 0);
									Picasso.with(context).load(photoUrl).placeholder(R.drawable.img_placelistitem_nophoto).transform(roundedTransformation).fit().into(viewHolder.photoView);
								}else{
									Picasso.with(getActivity()).load(R.drawable.img_placelistitem_nophoto).fit().into(viewHolder.photoView);
								}
							}else {
								Picasso.with(getActivity()).load(R.drawable.img_placelistitem_nophoto).fit().into(viewHolder.photoView);
							}
							// The profile loads by username, captured at bind time.
							rowView.setOnClickListener(new FollowItemClickListener(user.getUsername()));
						}
					
				}
			}catch (Exception e) {
				Log.e("UserFollowListFragment", "bind failed", e);
				viewHolder.nameView.setText("");
				viewHolder.fullNameView.setText("");
				viewHolder.photoView.setImageDrawable(null);
				rowView.setOnClickListener(null);
			}
			return rowView;
		}

		class FollowViewHolder {
			TextView nameView;
			TextView fullNameView;
			TextView timeView;
			ImageView photoView;
		}
		/**
		 * Keeps the username bound to one row and opens that user's profile through the host
		 * activity.
		 */
		class FollowItemClickListener implements View.OnClickListener{
			private final String name;

			FollowItemClickListener(String name){
				this.name = name;
			}
			@Override
			public void onClick(View v) {
				((NewMainActivity)getActivity()).showUserProfile(name);
			}
			
		}
	}

}
