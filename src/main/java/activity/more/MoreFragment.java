/*
 * Builds the More menu as a pinned-section list and maps taps on its entries to navigation calls
 * on NewMainActivity. MoreAdapter turns the section titles from the Type string array into header
 * rows, each followed by that section's entries. Entry icons come from sectionIcons by section and
 * entry index. MoreItemClickListener passes the tapped adapter position to navigateTo, so the
 * position cases there must match the row layout the adapter builds. The scroll position is saved
 * on pause and restored on resume.
 */
package activity.more;

import activity.BaseFragment;
import activity.NewMainActivity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taiwanyo.places.android.newversion.R;

import de.halfbit.pinnedsection.PinnedSectionListView;

import lib.util.UserSessionPrefs;

public class MoreFragment extends BaseFragment{	
	ListView listView;
	ArrayAdapter<MoreItem> adapter;
	int firstVisiblePosition = -1;
	
	private boolean accountInvalid = false;

	/**
	 * Positions are adapter indexes that count headers too. When each section has as many entries
	 * as its icon array (5, 4, 7 and 3), the headers sit at 0, 6, 11 and 19, the values with no
	 * case. For example, the second section's header is at 6, so its entries run from 7 to 10.
	 * Unmatched positions and a detached activity do nothing.
	 */
	public void navigateTo(int position){
		if(getActivity() != null){
			switch (position) {
			case 1:
				((NewMainActivity)getActivity()).showBrowseCategory(-1);
				break;
			case 2:
				((NewMainActivity)getActivity()).showDefaultCategoryPlaces();
				break;
			case 3:
				((NewMainActivity)getActivity()).showMediaPlaces();
				break;
			case 4:
				((NewMainActivity)getActivity()).showPopularPlaces();
				break;
			case 5:
				((NewMainActivity)getActivity()).showTrendingPlaces();
				break;
			case 7:
				((NewMainActivity)getActivity()).showNewsFeedFragment();
				break;
			case 8:
				((NewMainActivity)getActivity()).showNotificationsFragment();
				break;
			case 9:
				((NewMainActivity)getActivity()).showLeaderBoardFragment();
				break;
			case 10:
				// Friend search, trips and settings need a login; otherwise the login screen
				// opens, named after the fragment to show.
				if(((NewMainActivity)getActivity()).isLoggedIn()){
					((NewMainActivity)getActivity()).openFriendSearch();
				}else{
					((NewMainActivity)getActivity()).showLoginByName("SearchFriendListFragment");
				}
				break;
			case 12:
				((NewMainActivity)getActivity()).openMyHistory();
				break;
			case 13:
				((NewMainActivity)getActivity()).openMyReviewedPlaces();
				break;
			case 14:
				((NewMainActivity)getActivity()).showMyCheckinedPlaces();
				break;
			case 15:
				((NewMainActivity)getActivity()).showProfileFavoritesByUser(UserSessionPrefs.getUsername(getActivity()));
				break;
			case 16:
				((NewMainActivity)getActivity()).showMayorshipsByUser(UserSessionPrefs.getUsername(getActivity()));
				break;
			case 17:
				if(((NewMainActivity)getActivity()).isLoggedIn()){
					((NewMainActivity)getActivity()).showMyTripsFragment();
				}else{
					((NewMainActivity)getActivity()).showLoginByName("MyTripsListFragment");
				}
				break;
			case 18:
				((NewMainActivity)getActivity()).showBadgeAwards(UserSessionPrefs.getUsername(getActivity()));
				break;
			case 20:
				if(((NewMainActivity)getActivity()).isLoggedIn()){
					((NewMainActivity)getActivity()).openSettings();
				}else{
					((NewMainActivity)getActivity()).showLoginByName("SettingsFragment");
				}
				break;
			case 21:
				((NewMainActivity)getActivity()).openSupport();
				break;
			case 22:
				// Sign-out entry: with a valid session it logs out and returns to tab 0, otherwise
				// it opens the login screen.
				if(UserSessionPrefs.isSessionValid(getActivity())){
					((NewMainActivity)getActivity()).logout();
					((NewMainActivity)getActivity()).selectTab(0);
				}else{
					((NewMainActivity)getActivity()).showLoginByName("MoreFragment");
				}
				break;
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * The Account section's variant depends on isActive, which is false when accountInvalid is set
	 * and otherwise follows the session's validity. The login string is passed in for the account
	 * entries.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {	
		View view = inflater.inflate(R.layout.new_fragment_more, container, false);
		title = getResources().getString(R.string.str_actionbar_title_more);	
		listView = (ListView) view.findViewById(R.id.more_list);
		boolean isActive = false;
		FragmentActivity activity = getActivity();
		if (accountInvalid) {
			isActive = !accountInvalid;
		} else {
			isActive = UserSessionPrefs.isSessionValid(getActivity());
		}
		String first = getActivity().getResources().getString(R.string.str_login);
		adapter = new MoreAdapter(activity,R.layout.new_more_fragment_list_item,R.id.more_fragment_list_item_label, isActive,first);
		listView.setAdapter(adapter);	
		listView.setOnItemClickListener(new MoreItemClickListener(this));
		return view;
	}
		
	/**
	 * Each icon array lists one section's entry icons in display order. sectionIcons indexes them
	 * by the section's place in the Type array, so each array must be at least as long as its
	 * section's string array.
	 */
	static int[] firstSectionIcons = {
		R.drawable.more_menu_categories,
		R.drawable.more_professionals_icon,
		R.drawable.more_media_icon,
		R.drawable.more_menu_popular,
		R.drawable.more_menu_trending 
	};
	
	static int[] secondSectionIcons = {
		R.drawable.more_menu_news,
		R.drawable.more_notice,
		R.drawable.more_menu_leaderboard,				
		R.drawable.more_menu_add_friends 
	};
	
	static int[] thirdSectionIcons = {
		R.drawable.more_menu_history,
		R.drawable.more_menu_reviewed,
		R.drawable.more_menu_checkedin,
		R.drawable.more_menu_favorites,
		R.drawable.more_menu_mayorship,
		R.drawable.more_menu_trips,
		R.drawable.more_menu_badge
	};
	
	static int[] fourthSectionIcons = {
		R.drawable.more_menu_settings,
		R.drawable.more_menu_support,		
		R.drawable.more_menu_sign
	};
			
	//计算更多菜单的3级选项的结构对照表
	static int[][] sectionIcons = {
			firstSectionIcons,
			secondSectionIcons,
			thirdSectionIcons,
			fourthSectionIcons
	};
	
	/**
	 * Saves the first visible row so onResume can scroll back to it; the field holds -1 until the
	 * first pause.
	 */
	@Override
	public void onPause() {
		super.onPause();
		firstVisiblePosition = listView.getFirstVisiblePosition();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		((NewMainActivity)getActivity()).setSlidingTouchEnabled(false);		
		listView.setSelectionFromTop(firstVisiblePosition, 0);
	}	
				
	/**
	 * One list row: viewType 1 is a section header and 0 a tappable entry. sectionIndex and
	 * position record its section and running index as MoreAdapter sets them.
	 */
	static class MoreItem {		
		public final String title;
		public int iconRes;
		public final int viewType;
		public int position;
		public int sectionIndex;

		public MoreItem(int viewType, String title, int iconRes) {
			this.viewType = viewType;
			this.title = title;
			this.iconRes = iconRes;
		}

		public String getTitle() {
			return title;
		}

		public int getIconRes() {
			return iconRes;
		}

		@Override
		public String toString() {
			return title;
		}
	}
	
	/**
	 * Header rows use view type 1 and are reported as pinned; entries use 0, which matches the two
	 * types from getViewTypeCount.
	 */
	static class MoreAdapter extends ArrayAdapter<MoreItem> implements PinnedSectionListView.PinnedSectionListAdapter {
		Context context;
		
		public MoreAdapter(Context context, int resource,int textViewResourceId,boolean isActiveUser, String first) {
			super(context, resource, textViewResourceId);
			this.context = context;			
			
			String[] stringArray = null;
			int sectionIdx = 0;
			int listPosition = 0;
			
			// Each Type title must match one of four names, in English or Chinese; any other title
			// leaves stringArray null, and the loop below then fails on its length.
			for (int i=0;i<context.getResources().getStringArray(R.array.Type).length;i++) {
				MoreItem section = new MoreItem(1, context.getResources().getStringArray(R.array.Type)[i], 0);
				section.sectionIndex = sectionIdx;
				section.position = listPosition++;
				add(section);	
				if(context.getResources().getStringArray(R.array.Type)[i].equals("Taiwanyo")||context.getResources().getStringArray(R.array.Type)[i].equals("台灣遊")){
					stringArray = context.getResources().getStringArray(R.array.Taiwanyo);
				}else if(context.getResources().getStringArray(R.array.Type)[i].equals("Social")||context.getResources().getStringArray(R.array.Type)[i].equals("社群")){
					stringArray = context.getResources().getStringArray(R.array.Social);
				}else if(context.getResources().getStringArray(R.array.Type)[i].equals("My Places")||context.getResources().getStringArray(R.array.Type)[i].equals("我的景點")){
					stringArray = context.getResources().getStringArray(R.array.My_Places);
				}else if(context.getResources().getStringArray(R.array.Type)[i].equals("Account")||context.getResources().getStringArray(R.array.Type)[i].equals("帳戶相關")){
					if(isActiveUser == true){
						stringArray = context.getResources().getStringArray(R.array.Account);
					}else{
						stringArray = context.getResources().getStringArray(R.array.AccountisInvalid);
					}					
				}else{
					stringArray=null;
				}
				// The Account section gets its own loop, which treats its last entry specially;
				// other sections take the loop below.
				if(context.getResources().getStringArray(R.array.Type)[i].equals("Account")||context.getResources().getStringArray(R.array.Type)[i].equals("帳戶相關")){
					for (int j = 0; j < stringArray.length; j++) {
						MoreItem item = new MoreItem(0,stringArray [j], sectionIcons[i][j]);
						item.sectionIndex = sectionIdx;
						item.position = listPosition++;	
						if(j==stringArray.length-1){
							if(stringArray.equals(context.getResources().getStringArray(R.array.Account))){
								if(isActiveUser == true){
									item = new MoreItem(0,stringArray[j], sectionIcons[i][j]);
									item.sectionIndex = sectionIdx;
									item.position = listPosition++;
								}else{
									item = new MoreItem(0, first, sectionIcons[i][j]);
									item.sectionIndex = sectionIdx;
									item.position = listPosition++;
								}
								
							}else{
								item = new MoreItem(0,stringArray[j], sectionIcons[i][j]);
								item.sectionIndex = sectionIdx;
								item.position = listPosition++;	
							}
						}else{
							item = new MoreItem(0,stringArray[j], sectionIcons[i][j]);
							item.sectionIndex = sectionIdx;
							item.position = listPosition++;	
						}				
						add(item);
					}
				}else{
					// Each entry is added once, with its icon at the same index in this section's
					// icon array.
					for (int j = 0; j < stringArray.length; j++) {
						MoreItem item = new MoreItem(0,stringArray [j], sectionIcons[i][j]);

						item.sectionIndex = sectionIdx;
						item.position = listPosition++;	
						item = new MoreItem(0,stringArray[j], sectionIcons[i][j]);
						item.sectionIndex = sectionIdx;
						item.position = listPosition++;	
						add(item);
					}
				}
				// sectionIdx advances once per Type title, so it always equals i and indexes
				// sectionIcons.
				sectionIdx++;
			}			
		}
		@Override
		public boolean isItemViewTypePinned(int viewType) {
			return viewType == 1;
		}
		@Override
		public int getItemViewType(int position) {
			return getItem(position).viewType;
		}		

		@Override
		public int getViewTypeCount() {
			return 2;
		}
		/**
		 * Reuses ArrayAdapter's row, which puts toString, the title, into the label, then styles
		 * it. Headers hide the icon and take the title bar background; entries show their icon.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.more_fragment_list_item_body);
			TextView textView = (TextView) view.findViewById(R.id.more_fragment_list_item_label);
			ImageView imageView = (ImageView) view.findViewById(R.id.more_fragment_list_item_image);
			
			MoreItem item = getItem(position);			
			textView.setTextColor(Color.DKGRAY);
			
			if (item.viewType == 1) {
				imageView.setVisibility(View.GONE);
				layout.setBackgroundResource(R.drawable.more_title_bar);
				layout.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
				
				textView.setTextSize(20);
			} else {		
				textView.setTextSize(20);
				// Entries are tagged with their position as a string.
				view.setTag(""+position);
				// The entry titled 類別 gets the arrow-button background; all other entries get the
				// plain one.
				if (item.getTitle().equals("類別")) {
					layout.setBackgroundResource(R.drawable.new_btn_background_more_list_arrow_button);
				} else {
					layout.setBackgroundResource(R.drawable.new_btn_background_more_list_button);
				}
				imageView.setBackgroundResource(item.getIconRes());
			}

			return view;
		}		
	}
}
