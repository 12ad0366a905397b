/*
 * Runs the main screen: a map fragment sits at the bottom of the fragment back stack, a five-tab
 * bottom bar and a right-hand sliding menu frame it, and many show/open methods push screens on
 * top. Almost every screen goes through showFragment or addFragmentWithoutSliding. In both, the
 * tag doubles as the back-stack entry name that selectTab and onBackPressed later read to decide
 * what to do. A tab touch flows selectTab → updateTabState → selectTabWithAnimation, which pops
 * back to the map and pushes that tab's root screen. Screens that need an account check
 * UserSessionPrefs first and otherwise push a login screen given the target's name.
 */
package activity;

import activity.home.HomeFragment;
import activity.leaderboard.LeaderboardCheckinFragment;
import activity.leaderboard.LeaderboardMenuFragment;
import activity.login.LoginFragment;
import activity.login.LoginFragment2;
import activity.login.SignupFragment;
import activity.login.SignupFragment2;
import activity.search.FilterPoisFragment;
import activity.search.FriendListFragment;
import activity.search.SearchPopupFragment;
import activity.facebook.SettingsFragment;
import activity.feedback.SupportFragment;
import activity.trips.MyTripsListFragment;
import activity.trips.TripDetailFragment;
import activity.trips.TripsListFragment;
import activity.photo.FullSizeImageFragment;
import activity.photo.PhotoGridFragment;
import activity.placelist.CategoryPlaceFragment;
import activity.more.MoreFragment;
import activity.menu.NotificationListFragment;
import activity.report.ReportProblemFragment;
import activity.place.AddNewPlaceFragment;
import activity.place.CheckinedPlaceListFragment;
import activity.place.FavoritePlaceListFragment;
import activity.place.MayorshipPlaceListFragment;
import activity.place.MyFavoritePlaceListFragment;
import activity.place.MyMayorshipPlaceListFragment;
import activity.place.NewsFeedListFragment;
import activity.place.PlaceBrowseHistoryFragment;
import activity.place.PlaceCheckinListFragment;
import activity.place.PlaceDetailFragment;
import activity.place.PlaceListFragment;
import activity.place.PlaceReviewListFragment;
import activity.place.PlaceUniqueCheckinListFragment;
import activity.place.ReviewedPlaceListFragment;
import activity.place.SubNewsFeedListFragment;
import activity.place.UserprofileCheckinedPlaceListFragment;
import activity.place.UserprofileReviewedPlaceListFragment;
import activity.place.WriteCheckinFragment;
import activity.place.WriteReviewFragment;
import activity.user.BadgeAwardListFragment;
import activity.user.EditUserProfileFragment;
import activity.user.UserFansListFragment;
import activity.user.UserFollowListFragment;
import activity.user.UserProfileFragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.taiwanyo.places.android.newversion.R;

import lib.api.categories.CategoryManager;
import lib.api.categories.PlacesApi;
import lib.api.model.FeedItem;
import lib.api.model.Place;
import lib.api.session.FacebookSessionManager;
import lib.util.ApiException;
import lib.util.ApiResponse;
import lib.util.PoiFilterPrefs;
import lib.util.UserSessionPrefs;
import lib.util.db.PlaceCategoryDb;
import lib.util.googlemap.LocationHelper;

import org.json.JSONObject;

import ui.custom.MapFragment;

/**
 * Main activity that passes itself three times to LocationHelper.initClient in onCreate; the three
 * Play services callbacks it implements have empty bodies. Tab, navigation and back handling share
 * the plain int fields below, so changing one path's use of currentTab, sameTabTapCount or
 * backPressCount affects the others.
 */
@SuppressLint("ShowToast")
@TargetApi(12)
public  class NewMainActivity extends SlidingFragmentActivity implements
		GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener {

	/**
	 * Container R.id.content_area, the frame that showFragment, showSearchPopup and
	 * addFragmentToBackStack add their screens into.
	 */
	View contentArea;
	/**
	 * Top action bar; onCreate hides it with GONE, so it takes no layout space.
	 */
	RelativeLayout actionBar;
	View actionBarBottom;

	/**
	 * Set once in onCreate to the MapFragment placed under every other screen. getCurrentFragment
	 * returns it and onBackPressed casts it back to MapFragment, so it has to stay a MapFragment.
	 */
	private Fragment currentFragment;
	/**
	 * Used only for the one-time MapFragment add in onCreate; a FragmentTransaction cannot be
	 * committed a second time.
	 */
	private FragmentTransaction fragmentTransaction;

	// bottom tab
	private LinearLayout tripButtonLayout, userButtonLayout, moreButtonLayout,
			homeButtonLayout,searchButtonLayout;

	/**
	 * Tab labels: updateTabState sets the selected one to #5ab7e6 and the tab being left to dark
	 * gray.
	 */
	private TextView userLabel, tripLabel, moreLabel, homeLabel,searchLabel;

	/**
	 * tabSelectedIndicator is the highlight that slides under the selected tab through
	 * TranslateAnimation x deltas.
	 */
	private ImageView homeIcon, tripIcon,searchIcon, userIcon, moreIcon, tabSelectedIndicator;

	// check tab is selected
	private int currentTab = -1;

	/**
	 * Tab the indicator last moved to, -1 until the first pressed updateTabState. The indicator
	 * animates only when this differs from currentTab, so retapping the same tab leaves it still.
	 */
	private int lastSelectedTab = -1;

	/**
	 * Horizontal pixel offsets of each tab, used as TranslateAnimation x deltas. Home stays 0;
	 * initTabOffsets fills the rest as multiples of a fifth of the display width.
	 */
	private int tripTabOffset, userTabOffset, moreTabOffset, homeTabOffset = 0,searchTabOffset;

	/**
	 * Counts consecutive taps on the already-selected tab, capped at 3 in selectTab. A count of
	 * exactly 2 is what lets Home, Trips and the own-profile tab rebuild their root screen.
	 */
	private int sameTabTapCount = 0;
	/**
	 * Arms the two-press exit on a tab root: at 0 the next back press only shows the prompt, at 1
	 * it finishes the activity. showFragment, showSearchPopup and addFragmentWithoutSliding reset
	 * it, so opening a screen disarms the prompt.
	 */
	private int backPressCount = 0;
	/**
	 * Tab that was selected before the latest updateTabState call; refreshCurrentTab re-selects it
	 * without changing screens.
	 */
	public int previousTab = 0;

	// Loads the place categories and stores them in the local database
	private class LoadUserDataTask extends AsyncTask<String, Void, Void> {

		/**
		 * Runs on a worker thread and reads the response entity as a JSON string. A response that
		 * is not OK imports nothing. Any exception, API or JSON, is printed and swallowed, so
		 * stored categories stay as they were and nothing reports the failure.
		 */
		@Override
		protected Void doInBackground(String... username) {
			try {

				ApiResponse getCategoryResponse = CategoryManager.getInstance().fetchCategories(NewMainActivity.this);
				if (getCategoryResponse.isOk()) {
					JSONObject result = new JSONObject((String) getCategoryResponse.getEntity());
					// Hands the whole parsed object to the category database; this is the task's
					// only write.
					PlaceCategoryDb.getInstance(NewMainActivity.this).importCategories(result);

				}
			} catch (ApiException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(final Void unused) {

		}

		@Override
		protected void onPreExecute() {

		}

	}

	/**
	 * Static, so one session manager instance is shared by every instance of this activity; logout
	 * uses it.
	 */
	static FacebookSessionManager apiClient = (FacebookSessionManager) FacebookSessionManager
			.getInstance();

	private void startBackgroundLoad() {
		new Thread() {

			public void run() {

			};
		}.start();

	}

	public void runBackgroundLoad() {
		startBackgroundLoad();
	}

	/**
	 * TOUCHMODE_MARGIN lets the menu be dragged open only from the edge margin; TOUCHMODE_NONE
	 * blocks dragging it open. A null sliding menu is skipped, and if the calls throw, the
	 * fallback switches dragging off.
	 */
	public void setSlidingTouchEnabled(final boolean flag) {
		try {
			if (flag == true) {
				if (this.getSlidingMenu() != null) {
					this.getSlidingMenu().setTouchModeAbove(
							SlidingMenu.TOUCHMODE_MARGIN);
				}
			} else {
				if (this.getSlidingMenu() != null) {
					this.getSlidingMenu().setTouchModeAbove(
							SlidingMenu.TOUCHMODE_NONE);
				}
			}

		} catch (Exception e) {
			this.getSlidingMenu().setTouchModeAbove(
					SlidingMenu.TOUCHMODE_NONE);

		}
	}

	// tabs: 0 home, 1 trips, 2 search, 3 user, 4 more
	public void updateTabState(boolean animation, boolean isPressed, int tab) {
		// Stays null when no previous-tab branch below matches, that is on a retap of the current
		// tab or on the first call while currentTab is still -1.
		Animation anim = null;

		// With isPressed false nothing changes; both callers in this file pass true.
		if (isPressed) {

			// Each case lights the pressed tab, grays the tab held in currentTab, and builds a
			// slide from that tab's offset to the pressed one's. Example on a 1080-pixel display:
			// trips (1) to more (4) gives TranslateAnimation(216, 864, 0, 0).
			switch (tab) {

			case 0:

				homeIcon.setImageDrawable(getResources().getDrawable(
						R.drawable.menubar_icon_home_pressed));

				homeLabel.setTextColor(Color.parseColor("#5ab7e6"));

				// 此if 判斷使tab Animation tab揮動到指定位置
				if (currentTab == 1) {
					anim = new TranslateAnimation(tripTabOffset,
							homeTabOffset, 0, 0);

					tripIcon.setImageDrawable(getResources().getDrawable(
							R.drawable.menubar_icon_trip));
					tripLabel.setTextColor(Color.DKGRAY);
				} else if (currentTab == 2) {
					anim = new TranslateAnimation(searchTabOffset,
							homeTabOffset, 0, 0);

					searchIcon.setImageDrawable(getResources().getDrawable(
							R.drawable.menubar_icon_search));
					searchLabel.setTextColor(Color.DKGRAY);
				} else if (currentTab == 3) {
					anim = new TranslateAnimation(userTabOffset,
							homeTabOffset, 0, 0);

					userIcon.setImageDrawable(getResources().getDrawable(
							R.drawable.menubar_icon_user));
					userLabel.setTextColor(Color.DKGRAY);
				} else if (currentTab == 4) {
					anim = new TranslateAnimation(moreTabOffset,
							homeTabOffset, 0, 0);

					moreIcon.setImageDrawable(getResources().getDrawable(
							R.drawable.menubar_icon_more));
					moreLabel.setTextColor(Color.DKGRAY);
				}

				// Recorded before currentTab is overwritten; on a retap both end up holding the
				// same tab.
				previousTab = currentTab;
				currentTab = 0;

				// -------is animation true or false-------//
				if (animation) {
					// Only the screen switch depends on animation; icons, labels and the indicator
					// update either way.
					selectTabWithAnimation(tab, anim);
				}
				break;

			case 1:

				tripIcon.setImageDrawable(getResources().getDrawable(
						R.drawable.menubar_icon_trip_pressed));

				tripLabel.setTextColor(Color.parseColor("#5ab7e6"));

				if (currentTab == 0) {
					anim = new TranslateAnimation(homeTabOffset,
							tripTabOffset, 0, 0);

					homeIcon.setImageDrawable(getResources().getDrawable(
							R.drawable.menubar_icon_home));
					homeLabel.setTextColor(Color.DKGRAY);
				} else if (currentTab == 2) {
					anim = new TranslateAnimation(searchTabOffset,
							tripTabOffset, 0, 0);

					searchIcon.setImageDrawable(getResources().getDrawable(
							R.drawable.menubar_icon_search));
					searchLabel.setTextColor(Color.DKGRAY);
				} else if (currentTab == 3) {
					anim = new TranslateAnimation(userTabOffset,
							tripTabOffset, 0, 0);

					userIcon.setImageDrawable(getResources().getDrawable(
							R.drawable.menubar_icon_user));
					userLabel.setTextColor(Color.DKGRAY);
				} else if (currentTab == 4) {
					anim = new TranslateAnimation(moreTabOffset,
							tripTabOffset, 0, 0);

					moreIcon.setImageDrawable(getResources().getDrawable(
							R.drawable.menubar_icon_more));
					moreLabel.setTextColor(Color.DKGRAY);
				}

				previousTab = currentTab;
				currentTab = 1;
				if (animation) {
					selectTabWithAnimation(tab, anim);
				}
				break;

			case 2:

				searchIcon.setImageDrawable(getResources().getDrawable(
						R.drawable.menubar_icon_search_pressed));

				searchLabel.setTextColor(Color.parseColor("#5ab7e6"));
				if (currentTab == 0) {
					anim = new TranslateAnimation(homeTabOffset,
							searchTabOffset, 0, 0);

					homeIcon.setImageDrawable(getResources().getDrawable(
							R.drawable.menubar_icon_home));
					homeLabel.setTextColor(Color.DKGRAY);
				} else if (currentTab == 1) {
					anim = new TranslateAnimation(tripTabOffset,
							searchTabOffset, 0, 0);

					tripIcon.setImageDrawable(getResources().getDrawable(
							R.drawable.menubar_icon_trip));
					tripLabel.setTextColor(Color.DKGRAY);
				} else if (currentTab == 3) {
					anim = new TranslateAnimation(userTabOffset,
							searchTabOffset, 0, 0);

					userIcon.setImageDrawable(getResources().getDrawable(
							R.drawable.menubar_icon_user));
					userLabel.setTextColor(Color.DKGRAY);
				} else if (currentTab == 4) {
					anim = new TranslateAnimation(moreTabOffset,
							searchTabOffset, 0, 0);

					moreIcon.setImageDrawable(getResources().getDrawable(
							R.drawable.menubar_icon_more));
					moreLabel.setTextColor(Color.DKGRAY);
				}

				previousTab = currentTab;
				currentTab = 2;
				if (animation) {
					selectTabWithAnimation(tab, anim);
				}
				break;

			case 3:

				userIcon.setImageDrawable(getResources().getDrawable(
						R.drawable.menubar_icon_user_pressed));

				userLabel.setTextColor(Color.parseColor("#5ab7e6"));

				if (currentTab == 0) {
					anim = new TranslateAnimation(homeTabOffset,
							userTabOffset, 0, 0);

					homeIcon.setImageDrawable(getResources().getDrawable(
							R.drawable.menubar_icon_home));
					homeLabel.setTextColor(Color.DKGRAY);
				} else if (currentTab == 1) {
					anim = new TranslateAnimation(tripTabOffset,
							userTabOffset, 0, 0);

					tripIcon.setImageDrawable(getResources().getDrawable(
							R.drawable.menubar_icon_trip));
					tripLabel.setTextColor(Color.DKGRAY);
				} else if (currentTab == 2) {
					anim = new TranslateAnimation(searchTabOffset,
							userTabOffset, 0, 0);

					searchIcon.setImageDrawable(getResources().getDrawable(
							R.drawable.menubar_icon_search));
					searchLabel.setTextColor(Color.DKGRAY);
				} else if (currentTab == 4) {
					anim = new TranslateAnimation(moreTabOffset,
							userTabOffset, 0, 0);

					moreIcon.setImageDrawable(getResources().getDrawable(
							R.drawable.menubar_icon_more));
					moreLabel.setTextColor(Color.DKGRAY);
				}

				previousTab = currentTab;
				currentTab = 3;
				if (animation) {
					selectTabWithAnimation(tab, anim);
				}
				break;

			case 4:

				moreIcon.setImageDrawable(getResources().getDrawable(
						R.drawable.menubar_icon_more_pressed));

				moreLabel.setTextColor(Color.parseColor("#5ab7e6"));
				if (currentTab == 0) {
					anim = new TranslateAnimation(homeTabOffset,
							moreTabOffset, 0, 0);

					homeIcon.setImageDrawable(getResources().getDrawable(
							R.drawable.menubar_icon_home));
					homeLabel.setTextColor(Color.DKGRAY);
				} else if (currentTab == 1) {
					anim = new TranslateAnimation(tripTabOffset,
							moreTabOffset, 0, 0);

					tripIcon.setImageDrawable(getResources().getDrawable(
							R.drawable.menubar_icon_trip));
					tripLabel.setTextColor(Color.DKGRAY);
				} else if (currentTab == 2) {
					anim = new TranslateAnimation(searchTabOffset,
							moreTabOffset, 0, 0);

					searchIcon.setImageDrawable(getResources().getDrawable(
							R.drawable.menubar_icon_search));
					searchLabel.setTextColor(Color.DKGRAY);
				} else if (currentTab == 3) {
					anim = new TranslateAnimation(userTabOffset,
							moreTabOffset, 0, 0);

					userIcon.setImageDrawable(getResources().getDrawable(
							R.drawable.menubar_icon_user));
					userLabel.setTextColor(Color.DKGRAY);
				}

				previousTab = currentTab;
				currentTab = 4;
				if (animation) {
					selectTabWithAnimation(tab, anim);
				}
				break;
			}

			// First call: lastSelectedTab takes the new tab. Home is skipped because its offset is
			// 0, and onCreate's first selectTab(0) runs with currentTab -1, where anim is still
			// null.
			if (lastSelectedTab == -1) {
				lastSelectedTab = currentTab;
				if (lastSelectedTab != 0) {
					// setFillAfter keeps the indicator at the end delta after the 250 ms slide.
					// View animations do not move the view itself, so without it the highlight
					// would jump back to its laid-out position.
					anim.setFillAfter(true);
					anim.setDuration(250);
					tabSelectedIndicator.startAnimation(anim);
				}
			} else {

				// Later calls animate only when the selected tab changed, so a retap neither
				// restarts the slide nor touches a null anim.
				if (lastSelectedTab != currentTab) {
					lastSelectedTab = currentTab;
					anim.setFillAfter(true);
					anim.setDuration(250);
					tabSelectedIndicator.startAnimation(anim);
				}
			}
		}
	}

	// 動畫與換頁
	public void selectTabWithAnimation(int tab, Animation anim) {

		// Each case pops every screen above the map, then pushes the tab's root. popBackStack and
		// commit are both queued on the fragment manager and run in call order, so the pop
		// completes before the new root is added and the root ends up alone over the map.
		switch (tab) {
		case 0:

			currentTab = 0;

			popBackStackExcept("HomeFragment");
			// A count of 2 means Home was retapped twice with Home on top. The counter is cleared
			// so a third tap starts over; both branches push a new HomeFragment.
			if (sameTabTapCount == 2) {

				sameTabTapCount = 0;
				showHomeFragment();

			} else {
				showHomeFragment();
			}
			break;

		case 1:
			currentTab = 1;
			popBackStackExcept("TripsListFragment");

			findMapFragmentIndex();

			showTripsFragment();
			break;

		case 2:
			currentTab = 2;
			findMapFragmentIndex();
			popBackStackExcept("SearchPopupDialog");
			scanBackStack();
			showSearchDialog();
			break;

		case 3:

			currentTab = 3;

			popBackStackExcept("UserProfileFragment");

			findMapFragmentIndex();
			// Signed in, the own profile is pushed under tag myUserProfileFragment, the name
			// selectTab and onBackPressed treat as this tab's root. Signed out, a login screen is
			// given that same name, which openFragmentByName maps to the own profile.
			if (UserSessionPrefs.isSessionValid(this)) {
				this.openMyProfile();
			} else {
				showLoginByName("myUserProfileFragment");
			}

			break;

		case 4:

			// currentTab is not set in this case; updateTabState has already set it to 4 before
			// calling in.
			popBackStackExcept("MoreFragment");
			findMapFragmentIndex();

			this.showMoreFragment();

			break;

		}
	}

	public void showPlaceReviewList(int placeId, String place) {
		showPlaceReviews(new PlaceReviewListFragment(getResources().getString(
				R.string.str_review), placeId, place));
	}

	public void showPlaceList(int categoryId, String categoryName,
			boolean isFiltered, Object o) {
		showPlaceListFragment(new PlaceListFragment(categoryName,
				"category", String
						.valueOf(categoryId), isFiltered, o));
	}

	public void showBrowseHistory(LeaderboardCheckinFragment fr) {
		showFragment(fr, "PlaceBrowseHistoryFragment");
	}

	public void showLeaderBoard(LeaderboardMenuFragment fr) {
		showFragment(fr, "LeaderBoardMenuFragment");
	}

	public void showLogin(LoginFragment2 fr) {
		
		// Added under tag "login" into the non-sliding frame; that tag is what onLoginSuccess
		// looks up to find a LoginFragment2.
		addFragmentWithoutSliding(fr, "login");
	}

	public void showMore(MoreFragment fr) {
		this.showFragment(fr, "MoreFragment");
	}

	public void showNotifications(NotificationListFragment fr) {
		this.showFragment(fr, "NotificationListFragment");
	}

	public void showReportProblem(ReportProblemFragment fr) {
		// Signed out, the report screen is not shown; it is handed to LoginFragment as the screen
		// to return to.
		if (UserSessionPrefs.isSessionValid(this)) {
			showFragment(fr, "ReportProblemFragment");
		} else {
			showLoginFragment(fr);
		}
	}

	public void showSearchPopup(SearchPopupFragment fr, String tag) {
		backPressCount = 0;

		// A fragment not yet added is pushed into content_area under the given tag. One already
		// added instead pops back through the entry named SearchPopupFragment.TAG, inclusive,
		// whatever tag the caller passed.
		if (!fr.isAdded()) {
			FragmentManager fragManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragManager.beginTransaction();

			transaction.add(R.id.content_area, fr, tag);
			transaction.addToBackStack(tag);
			transaction.commit();
		} else {
			getSupportFragmentManager().popBackStack(SearchPopupFragment.TAG,
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		trimBackStack();
	}

	public void showHome(HomeFragment fr) {
		this.showFragment(fr, "HomeFragment");
	}

	public void showMyTrips(MyTripsListFragment fr) {
		showFragment(fr, "MyTripsListFragment");
	}

	public void showTripDetail(TripDetailFragment fr) {
		showFragment(fr, "TripDetailFragment");
	}

	public void showTripsList(TripsListFragment fr) {
		this.showFragment(fr, "TripsListFragment");
	}

	public void showAddNewPlace(AddNewPlaceFragment fr) {

		showFragment(fr, "AddNewPlaceFragment");
	}

	public void showPlaceDetail(PlaceDetailFragment fr) {
		showFragment(fr, "PlaceDetailFragment");
	}

	public void showWriteReview(WriteReviewFragment fr) {
		addFragmentWithoutSliding(fr, "WriteReview");
	}

	public void showPlaceListFragment(PlaceListFragment placeListFragment) {
		showFragment(placeListFragment, "PlaceListFragment");
	}

	public void showMyCheckins(CheckinedPlaceListFragment fr) {
		this.showFragment(fr, "MyCheckinedPlaceListFragment");
	}

	public void showMyFavorites(FavoritePlaceListFragment fr) {
		this.showFragment(fr, "MyFavoritePlaceListFragment");
	}

	public void showFavoritePlaces(MyFavoritePlaceListFragment fr) {
		this.showFragment(fr, "MyFavoritePlaceListFragment");
	}

	public void showMyMayorships(MayorshipPlaceListFragment fr) {
		this.showFragment(fr, "MyMayorshipPlaceListFragment");
	}

	public void showProfileMayorships(MyMayorshipPlaceListFragment fr) {
		this.showFragment(fr, "MyMayorshipPlaceListFromProfileFragment");
	}

	public void showWriteCheckin(WriteCheckinFragment fr) {

		addFragmentWithoutSliding(fr, "WriteCheckin");
	}

	/**
	 * The caller picks the tag. openMyProfile uses myUserProfileFragment, which selectTab and
	 * onBackPressed treat as the user tab's root, while openUserProfile uses UserProfileFragment.
	 */
	public void showUserProfileFragment(UserProfileFragment fr,
			String FragmentName) {

		showFragment(fr, FragmentName);
	}

	public void showNewPlace(Intent intent) {
		showAddNewPlace(new AddNewPlaceFragment(intent));
	}

	public void showLoginWithBundle(Bundle bundle) {
		addFragmentWithoutSliding(new SignupFragment2(bundle), "AbstractFragment");
	}

	public void showLoginFragment(Fragment returnFragment) {
		// returnFragment is given to the login screen as the screen to come back to;
		// showReportProblem and showReportProblemById pass their report screen here.
		LoginFragment login = new LoginFragment(returnFragment);

		// Before pushing the login screen, this pops any earlier login screen, inclusively.
		if (login != null) {
			this.getSupportFragmentManager().popBackStack("login",
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}

		showFragment(login, "login");
	}

	/**
	 * Called off the UI thread once a new account has signed in and the sign-up pages are popped.
	 * The login screen under them then goes on to the screen that asked for login.
	 */
	public void onLoginSuccess() {
		// Fragment lookups and transactions belong on the main thread, hence runOnUiThread. Both
		// login variants are stored under tag "login": LoginFragment through showFragment,
		// LoginFragment2 through addFragmentWithoutSliding. Any other fragment, or none, under
		// that tag makes this a no-op.
		runOnUiThread(new Runnable() {

			public void run() {
				Fragment login = getSupportFragmentManager().findFragmentByTag("login");
				if (login instanceof LoginFragment) {
					((LoginFragment) login).navigateBack();
				} else if (login instanceof LoginFragment2) {
					((LoginFragment2) login).navigateBack();
				}
			}
		});
	}

	public void showFragment(Fragment mFragment, String FragmentTag) {
		// Opening any screen disarms a pending two-press exit prompt.
		backPressCount = 0;
		
		// An already-added fragment is not added again, and nothing else happens. Otherwise it
		// goes into content_area with the tag used as both fragment tag and back-stack name;
		// selectTab, onBackPressed and showSearchPopupInHome compare against those names.
		if (!mFragment.isAdded()) {
			FragmentManager fragManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragManager.beginTransaction();

			transaction.add(R.id.content_area, mFragment, FragmentTag);
			transaction.addToBackStack(FragmentTag);
			transaction.commit();
		}

		trimBackStack();
	}

	public void showUserProfile(String userName) {
		showFragment(new UserProfileFragment(userName, false),
				"UserProfileFragment");
	}

	public void openUserProfile(String userName) {
		showUserProfileFragment(new UserProfileFragment(userName, false),
				"UserProfileFragment");
	}

	public void showSearchPopupFromPlaceList(String name, String CategorytName) {

		SearchPopupFragment searchFrag = new SearchPopupFragment(name,
				CategorytName);

		// The tag differs from the search tab's SearchPopupDialog, so selectTab does not treat
		// this popup as that tab's root.
		showSearchPopup(searchFrag, "SearchPopupDialogFromPlaceList");
	}

	public void showNewsFeed(FeedItem item) {
		showFragment(new SubNewsFeedListFragment(item),
				"NewsFeedListFragment");
	}

	public void showPlaceDetailByPlace(Place place) {

		PlaceDetailFragment fr = new PlaceDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("place", place);
		fr.setArguments(bundle);

		showPlaceDetail(fr);
	}

	public void showPlacesByType(PlacesApi.EntryType type) {
		PlaceListFragment fragment = null;
		// Only REVIEW and CHECKIN keep their own type; any other EntryType opens the NORMAL list.
		// type must be non-null, because equals is called on it.
		if (type.equals(PlacesApi.EntryType.REVIEW)
				|| type.equals(PlacesApi.EntryType.CHECKIN)) {
			fragment = new PlaceListFragment(type);
		} else {
			fragment = new PlaceListFragment(PlacesApi.EntryType.NORMAL);
		}

		showFragment(fragment, "PlaceListFragment");
	}

	public void showUserReviewsByName(String userName) {

		showUserReviews(new UserprofileReviewedPlaceListFragment(
				getResources().getString(R.string.str_actionbar_title_myreviews), userName));

	}

	public void showUserCheckinsByName(String userName) {

		showUserCheckins(new UserprofileCheckinedPlaceListFragment(
				getResources().getString(R.string.str_actionbar_title_mycheckins),
				userName));
	}

	public void showMediaPlaces() {
		// 270 takes the Media branch of showPlaceCategory.
		showPlaceCategory(270);
	}

	public void showCategoryPlaces() {
		showPlaceListFragment(new PlaceListFragment("category",
				PoiFilterPrefs.getCategory(this)));
	}

	public void showCheckinPlaceList() {
		showPlacesByType(PlacesApi.EntryType.CHECKIN);
	}

	public void showReviewPlaceList() {
		showPlacesByType(PlacesApi.EntryType.REVIEW);
	}

	public void showDefaultCategoryPlaces() {
		// 283 matches neither special id, so it takes the generic category branch.
		showPlaceCategory(283);
	}

	public void showFilteredCategory(int filterKey) {
		showFragment(new CategoryPlaceFragment(filterKey, "Filter"),
				"BrowseCategoryFragment");
	}

	public void showPlaceCategory(int categoryId) {
		// 271 gets the label Blogger, 270 gets Media, and any other id gets the generic category
		// label. The id is passed on as a string in every case, for example 283 becomes
		// ("category", "283").
		if (categoryId == 271) {
			showPlaceListFragment(new PlaceListFragment("Blogger",
					String.valueOf(categoryId)));
		} else if (categoryId == 270) {
			showPlaceListFragment(new PlaceListFragment("Media", String
					.valueOf(categoryId)));
		} else {
			showPlaceListFragment(new PlaceListFragment("category", String
					.valueOf(categoryId)));
		}
	}

	public void showPopularPlaces() {
		showPlaceListFragment(new PlaceListFragment("popular", "popular"));
	}

	public void showTrendingPlaces() {
		showPlaceListFragment(new PlaceListFragment("trending", "trending"));
	}

	public void showPlaceCheckins(int placeId) {
		showFragment(new PlaceCheckinListFragment(getResources().getString(
				R.string.str_actionbar_title_placecheckins), placeId),
				"PlaceCheckinListFragment");
	}

	public void showPlaceUniqueCheckins(int placeId) {
		showFragment(new PlaceUniqueCheckinListFragment(getResources().getString(
				R.string.str_actionbar_title_placeuniquecheckins), placeId),
				"PlaceUniqueCheckinListFragment");
	}

	public void startBackgroundTask(final int out_ready) {
		new Thread() {

			private int remaining = out_ready;

			public void run() {

				// Counts down once per second, so out_ready 3 keeps the thread alive about three
				// seconds, and zero or a negative value ends it at once. An interrupt is printed
				// and the countdown carries on.
				while (remaining > 0) {
					remaining--;

					try {
						sleep(1000);
					} catch (InterruptedException e) {

						e.printStackTrace();
					}
				}

			};
		}.start();
	}

	// --------------------------LoginFragment Dialog---------------------//
	public void showLoginScreen() {
		// Same replace-then-push as showLoginFragment, but this login screen carries neither a
		// return screen nor a target name.
		LoginFragment login = new LoginFragment();

		if (login != null) {
			this.getSupportFragmentManager().popBackStack("login",
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}

		showFragment(login, "login");

	}

	public void showAbstractPage() {

		addFragmentWithoutSliding(new SignupFragment(), "AbstractFragment");

	}

	public void showAddNewPlaceRequest(int categoryId) {
		// Tag AbstractFragment is shared with showAbstractPage, showLoginWithBundle, openSupport
		// and showAddPlaceForm, so a pop by that name reaches the most recent of them.
		showFragment(new CategoryPlaceFragment(categoryId, "addPlace"),
				"AbstractFragment");
	}

	public void showBrowseCategory(int categoryId) {
		showFragment(new CategoryPlaceFragment(categoryId),
				"BrowseCategoryFragment");
	}

	public void showLeaderBoardFragment() {

		LeaderboardMenuFragment fragment = new LeaderboardMenuFragment();
		Bundle bundle = new Bundle();
		bundle.putString("actionbarTitle", getResources()
				.getString(R.string.str_actionbar_title_leaderboard));
		fragment.setArguments(bundle);
		
		showLeaderBoard(fragment);

	}

	public void showNotificationsFragment() {

		// Signed out, the login screen carries NotificationListFragment, a name openFragmentByName
		// routes back to this method.
		if (UserSessionPrefs.isSessionValid(this)) {
			NotificationListFragment fragment = new NotificationListFragment();
			Bundle bundle = new Bundle();
			bundle.putString(
					"actionbarTitle",
					getResources().getString(R.string.str_actionbar_title_notification));
			fragment.setArguments(bundle);
			
			showNotifications(fragment);
		} else {
			showLoginByName("NotificationListFragment");
		}

	}

	public int findMapFragmentIndex() {
		int indexNo = -1;

		// Walks from the bottom entry upward and returns the index of the first entry whose name
		// is == the literal "MapFragment", or -1 when none matches or the stack is empty.
		for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); i++) {
			if (getSupportFragmentManager().getBackStackEntryAt(i) != null) {
				if (getSupportFragmentManager().getBackStackEntryAt(i)
						.getName() == "MapFragment") {
					indexNo = i;
					break;
				}
			}
		}

		return indexNo;

	}

	public void popAllBackStack() {
		// A null name with POP_BACK_STACK_INCLUSIVE pops every entry, the bottom MapFragment entry
		// included, unlike popBackStackExcept, which stops at the map.
		getSupportFragmentManager().popBackStack(null,
				FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	public void showHomeFragment() {
		showHome(new HomeFragment());
	}

	public void showMoreFragment() {
		showMore(new MoreFragment());
	}

	public void showTripsFragment() {
		showTripsList(new TripsListFragment());
	}

	public void showNewsFeedFragment() {

		showFragment(new NewsFeedListFragment(getResources().getString(
				R.string.str_actionbar_title_news)), "NewsFeedListFragment");
	}

	@Override
	protected void onPause() {

		super.onPause();
		// addFragmentWithoutSliding switches the sliding menu off; leaving the activity switches
		// it back on, and onResume does so again on return.
		getSlidingMenu().setSlidingEnabled(true);
	}

	public void scanBackStack() {

		for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); i++) {

		}

	}

	public void trimBackStack() {

		for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); i++) {

		}
	}

		@Override
		public void onDestroy() {
			  
			super.onDestroy();
			// Only a request to the VM; collection may run later or not at all.
			System.gc();
		
		}

	@Override
	protected void onStart() {
		super.onStart();

		// Starts an analytics session each time the activity becomes visible.
		FlurryAgent.onStartSession(NewMainActivity.this, "YOUR_FLURRY_API_KEY");

		try {
			LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

			// Either provider is enough to connect the location client. With both off, a long
			// toast asks the user to turn location services on and the system location settings
			// open. Returning re-runs onStart, which checks again.
			if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)	|| locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				
				LocationHelper.connect();
			}

			else {
				Toast.makeText(NewMainActivity.this, "請開啟定位服務",
						Toast.LENGTH_LONG).show();

				// Enter GPS Data setting
				startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));

			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	@SuppressLint("NewApi")
	public void onBackPressed() {

		// With one entry or none, typically just the map from onCreate, back does nothing. Here
		// back presses close the activity only through the two-press prompt on a tab root.
		if (this.getSupportFragmentManager().getBackStackEntryCount() > 1) {
			scanBackStack();
			// Name of the top entry, which is the tag of the screen being left.
			String fragmentName = getSupportFragmentManager()
					.getBackStackEntryAt(
							getSupportFragmentManager().getBackStackEntryCount() - 1)
							.getName();

			// ---------代號：sliding control-------//
			if (getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 2)	.getName().equals("PlaceListFragment")) {
				
				// Runs before the pop when the entry under the top is a place list: the map's
				// search area is shown again and edge dragging of the sliding menu is restored.
				// Example: with [Map, Home, PlaceListFragment, PlaceDetailFragment], leaving the
				// detail screen triggers this.
				MapFragment mapFragment = (MapFragment) getCurrentFragment();
				mapFragment.setSearchAreaVisible(true);
				setSlidingTouchEnabled(true);		
			}
			
			
			// Login entries and the home search popup go to the default handler, which pops the
			// top back-stack entry because more than one exists.
			if (fragmentName.equals("LoginFragmentDialog")
					|| fragmentName.equals("LoginFragment")) {

				super.onBackPressed();
			}  else if (fragmentName.equals("SearchPopupDialogInHome")) {
				super.onBackPressed();

			} else if (fragmentName.equals("HomeFragment")
					|| fragmentName.equals("MoreFragment")
					|| fragmentName.equals("TripsListFragment")
					|| fragmentName.equals("myUserProfileFragment")
					|| fragmentName.equals("SearchPopupDialog")) {

				// Tab roots are not popped. Home first lets its fragment handle the press when
				// consumesBackPress is set. Otherwise, as with the other roots, the first press
				// shows a short prompt to press back again to leave and arms backPressCount; the
				// next press with no navigation in between finishes the activity.
				if (fragmentName.equals("HomeFragment")) {
					HomeFragment hm = (HomeFragment) getSupportFragmentManager()
							.findFragmentByTag(fragmentName);
					if (hm.consumesBackPress) {

						hm.handleBackPress(true);

					} else {
						if (backPressCount >= 1) {

							backPressCount = 0;

							finish();

						} else {
							backPressCount++;
							Toast.makeText(this, "再點一次返回鍵離開",
									Toast.LENGTH_SHORT).show();
						}

					}
				} else {
					if (backPressCount >= 1) {

						backPressCount = 0;

						finish();

					} else {
						backPressCount++;
						Toast.makeText(this, "再點一次返回鍵離開", Toast.LENGTH_SHORT)
								.show();
					}
				}

			} else {

				// Any other screen is simply popped.
				getSupportFragmentManager().popBackStack();
			}
		}

	}

	public void onTabRetapped(int tab) {

	}

	public void popBackStackExcept(String fragmentTag) {

		// The check needs more than one entry so that the bottom "MapFragment" entry is never
		// popped. Every screen above it is popped, so the tab's root screen is pushed alone.
		if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
			getSupportFragmentManager().popBackStack("MapFragment", 0);
		}

	}

	public void popBackStackOnce(String fragmentTag) {

		// Pops the entry added under fragmentTag, if it is still on the stack.
		getSupportFragmentManager().popBackStack(fragmentTag,
				FragmentManager.POP_BACK_STACK_INCLUSIVE);

	}

	public Fragment getCurrentFragment() {

		return this.currentFragment;
	}

	public Fragment getActiveFragment() {
		return getCurrentFragment();
	}

	@Override
	@TargetApi(12)
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set up here, ahead of onStart, which calls LocationHelper.connect.
		LocationHelper.initClient(this, this, this);

		// Category import starts in the background at once and is not awaited.
		new LoadUserDataTask().execute();

		setContentView(R.layout.new_activity_fullscreen);

		// set the Behind View
		setBehindContentView(R.layout.slidingmenu_menuframe_right);
		
		// The map goes into menu_frame_two, not content_area. Its back-stack entry, named
		// MapFragment, is the floor that popBackStackExcept pops down to.
		currentFragment = new MapFragment();

		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.add(R.id.menu_frame_two, currentFragment);
		fragmentTransaction.addToBackStack("MapFragment");
		// commit() is asynchronous, so the map entry is normally not counted yet when selectTab(0)
		// runs below. selectTab then takes its empty-stack path and switches to Home with
		// animation on.
		fragmentTransaction.commit();

		// Offsets need only the display width, so they are computed before the views are found;
		// they must exist before the first updateTabState.
		initTabOffsets();
		
		actionBar = (RelativeLayout) findViewById(R.id.actionbar);
		actionBar.setVisibility(View.GONE);
	
		actionBarBottom = findViewById(R.id.actionbar_bottom);
		
		contentArea = findViewById(R.id.content_area);
		
		homeButtonLayout = (LinearLayout) findViewById(R.id.home_fragment_home_button_linearlayout);
		// Every tab layout shares tabTouchListener, which tells the tabs apart by view id.
		homeButtonLayout.setOnTouchListener(tabTouchListener);

		tripButtonLayout = (LinearLayout) findViewById(R.id.home_fragment_trip_button_linearlayout);
		tripButtonLayout.setOnTouchListener(tabTouchListener);

		
		searchButtonLayout=(LinearLayout)findViewById(R.id.home_fragment_search_button_linearlayout);
		searchButtonLayout.setOnTouchListener(tabTouchListener);
		

		userButtonLayout = (LinearLayout) findViewById(R.id.home_fragment_user_button_linearlayout);
		userButtonLayout.setOnTouchListener(tabTouchListener);

		moreButtonLayout = (LinearLayout) findViewById(R.id.home_fragment_more_button_linearlayout);
		moreButtonLayout.setOnTouchListener(tabTouchListener);

		homeIcon = (ImageView) findViewById(R.id.home_fragment_home_button);
		tripIcon = (ImageView) findViewById(R.id.home_fragment_trip_button);
		searchIcon=(ImageView)findViewById(R.id.home_fragment_search_button);
		userIcon = (ImageView) findViewById(R.id.home_fragment_user_button);
		moreIcon = (ImageView) findViewById(R.id.home_fragment_more_button);
		
		homeLabel = (TextView) findViewById(R.id.home_fragment_home_text);
		tripLabel = (TextView) findViewById(R.id.home_fragment_trip_text);
		searchLabel=(TextView)findViewById(R.id.home_fragment_search_text);
		userLabel = (TextView) findViewById(R.id.home_fragment_user_text);
		moreLabel = (TextView) findViewById(R.id.home_fragment_more_text);

		// All labels start gray; selectTab(0) at the end turns Home's label blue.
		homeLabel.setTextColor(Color.DKGRAY);
		tripLabel.setTextColor(Color.DKGRAY);
		searchLabel.setTextColor(Color.DKGRAY);
		userLabel.setTextColor(Color.DKGRAY);
		moreLabel.setTextColor(Color.DKGRAY);
		
		// For custom tab animation
		tabSelectedIndicator = (ImageView) findViewById(R.id.home_fragment_tab_selected_holo);

		SlidingMenu sm = this.getSlidingMenu();

		// RIGHT mode places the menu on the right side, opened from the right edge.
		sm.setMode(SlidingMenu.RIGHT);
		// ------------slidingMenu Shadow Propertyt ------------ //
		sm.setShadowWidth(30);

		sm.setShadowDrawable(R.drawable.shadow);

		sm.setBehindOffset(60); // get pixel

		sm.setFadeDegree(0.35f);

		setSlidingTouchEnabled(true);
		// Must come last: it reads the tab views, offsets and back stack set up above.
		selectTab(0);

	}

	public void selectTab(int i) {
		boolean animation = false;

		// Counts retaps of the selected tab and stops at 3. A tap on another tab leaves the count
		// alone until a branch below clears it.
		if (currentTab == i) {
			if (sameTabTapCount < 3) {
				sameTabTapCount++;
			}
		}

		// Decides by the top entry's name. If it is not the tapped tab's root, the count is
		// cleared and the screen switched. If it is, Home, Trips and the own profile rebuild only
		// on the second retap, while Search and More stay put.
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {

			String tagName = getSupportFragmentManager().getBackStackEntryAt(
					getSupportFragmentManager().getBackStackEntryCount() - 1)
					.getName();

			switch (i) {
			case 0:
				if (!tagName.equals("HomeFragment")) {
					sameTabTapCount = 0;
					animation = true;
				} else {

					if (tagName.equals("HomeFragment")) {
						// Example: Home on top, Home tapped twice more gives counts 1, then 2, and
						// the second tap rebuilds Home. For Home, selectTabWithAnimation clears
						// the count; Trips and the profile clear it here.
						if (sameTabTapCount == 2) {
							animation = true;
						}
					}
				}
				break;

			case 1:
				if (!tagName.equals("TripsListFragment")) {
					sameTabTapCount = 0;
					animation = true;
				} else {
					if (tagName.equals("TripsListFragment")) {

						if (sameTabTapCount == 2) {
							sameTabTapCount = 0;
							animation = true;
						}
					}
				}
				break;

			case 2:
				if (!tagName.equals("SearchPopupDialog")) {
					sameTabTapCount = 0;
					animation = true;
				}
				break;

			case 3:
				if(!tagName.equals("myUserProfileFragment"))
				{
				
					{
						sameTabTapCount = 0;
						animation = true;
					}
				}
				else{
					if(tagName.equals("myUserProfileFragment")){
						
						if (sameTabTapCount == 2) {
							sameTabTapCount = 0;
							animation = true;
						}
					
					}
				}
				
				
				
				break;

			case 4:
				if (!tagName.equals("MoreFragment")) {
					sameTabTapCount = 0;
					animation = true;
				}
				break;
			}

		} else {
			// An empty stack always switches, the path onCreate's first call normally takes.
			animation = true;
		}

	
		// Icons, labels and indicator still update when animation is false, for example on a
		// single retap.
		updateTabState(animation, true, i);

	}

	@Override
	protected void onResume() {
		super.onResume();
		try{
			// Turns menu sliding back on after addFragmentWithoutSliding may have left it off; any
			// failure here is ignored.
			getSlidingMenu().setSlidingEnabled(true);
			
		}catch(Exception e){}
		
		
	}

	View.OnTouchListener tabTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Selects on finger-down rather than on release. Returning true for every event makes
			// the layouts consume the whole gesture, so no click handling follows.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {

				switch (v.getId()) {

				case R.id.home_fragment_home_button_linearlayout:

					selectTab(0);
					break;
				case R.id.home_fragment_trip_button_linearlayout:

					selectTab(1);
					break;
				case R.id.home_fragment_search_button_linearlayout:
					selectTab(2);
					break;
				case R.id.home_fragment_user_button_linearlayout:

					selectTab(3);
					break;
				case R.id.home_fragment_more_button_linearlayout:
					selectTab(4);
					break;
				}

			}
			return true;
		}

	};

	public void showSearchDialog() {

		// A fresh popup is never already added, so showSearchPopup always pushes it, tagged
		// SearchPopupFragment.TAG.
		SearchPopupFragment searchFrag = new SearchPopupFragment();

		showSearchPopup(searchFrag, SearchPopupFragment.TAG);
	}

	public void showImageGrid(String[] urls) {

		addFragmentWithoutSliding(new PhotoGridFragment(urls),
				"ImageGridFragment");
	}

	public void showFullSizeImage(String[] urls, int position, boolean isFix) {
		addFragmentWithoutSliding(new FullSizeImageFragment(urls, position,
				isFix), "FullSizeImageFragment");
	}

	public void showImageGridWithFlag(String[] urls, boolean isFix) {
		addFragmentWithoutSliding(new PhotoGridFragment(urls, isFix),
				"ImageGridFragment");
	}

	public void addFragmentWithoutSliding(Fragment fr, String tag) {
		backPressCount = 0;

		// Overlay screens such as login, review, check-in and image viewers disable the sliding
		// menu; in this file only onPause and onResume turn it back on.
		getSlidingMenu().setSlidingEnabled(false);

		FragmentManager fragManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragManager.beginTransaction();

		// Overlays go into R.id.test_frame rather than content_area but share the same back stack,
		// so back pops them like other screens.
		transaction.add(R.id.test_frame, fr, tag);
		transaction.addToBackStack(tag);

		transaction.commit();

	}

	public void addFragmentToBackStack(Fragment fr, String tag) {

		// Unlike showFragment, it skips the isAdded check and leaves backPressCount as it was.
		FragmentManager fragManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragManager.beginTransaction();

		transaction.add(R.id.content_area, fr, tag);
		transaction.addToBackStack(tag);

		transaction.commit();
	}

	// 划分 tab 的offset
	public void initTabOffsets() {
		// Integer division by the five tabs: a 1080-pixel display gives 216, then 432, 648 and
		// 864. A width of 1082 still gives 216, with the remainder dropped.
		tripTabOffset = getWindowManager().getDefaultDisplay().getWidth() / 5;
		
		searchTabOffset = tripTabOffset * 2;
		userTabOffset = tripTabOffset * 3;
		moreTabOffset = tripTabOffset * 4;

	}

	@Override
	public void onDisconnected() {
	}

	public void showReportProblemById(int id) {
		ReportProblemFragment reportProblem = new ReportProblemFragment(id);
		// Same login gate as showReportProblem; the new report screen becomes the login screen's
		// return target.
		if (UserSessionPrefs.isSessionValid(this)) {
			showFragment(reportProblem, "ReportProblemFragment");
		} else {
			showLoginFragment(reportProblem);
		}
	}

	public void showFollowList(String userName) {
		UserFollowListFragment fragment = new UserFollowListFragment();
		Bundle args = new Bundle();
		args.putString(
				"actionbarTitle",
				getResources()
						.getString(R.string.str_actionbar_title_myfollow));
		args.putString("userName", userName);
		fragment.setArguments(args);
		showFollows(fragment);
	}

	public void showFansList(String userName) {
		UserFansListFragment fragment = new UserFansListFragment();
		Bundle args = new Bundle();
		args.putString(
				"actionbarTitle",
				getResources().getString(R.string.str_actionbar_title_myfans));
		args.putString("userName", userName);
		fragment.setArguments(args);
		showFans(fragment);
	}

	private void showSearchFriendList(FriendListFragment fragment) {
		showFragment(fragment, "SearchFriendListFragment");
	}

	private void showEditProfile(EditUserProfileFragment fragment) {
		showFragment(fragment, "EditUserProfileFragment");
	}

	private void showPlaceReviews(PlaceReviewListFragment fragment) {

		showFragment(fragment, "PlaceReviewListFragment");
	}

	private void showUserCheckins(UserprofileCheckinedPlaceListFragment fragment) {
		showFragment(fragment, "UserprofileCheckinedPlaceListFragment");
	}

	private void showUserReviews(UserprofileReviewedPlaceListFragment fragment) {
		showFragment(fragment, "UserprofileReviewedPlaceListFragment");
	}

	private void showMyReviewedPlaces(ReviewedPlaceListFragment fr) {
		showFragment(fr, "LeaderBoardMenuFragment");
	}

	private void showFollows(UserFollowListFragment fragment) {
		showFragment(fragment, "UserFollowListFragment");
	}

	private void showFans(UserFansListFragment fragment) {
		showFragment(fragment, "UserFansListFragment");
	}

	public void showAddPlaceForm(int cata, Intent i) {
		showFragment(new CategoryPlaceFragment(cata, i, "addPlace"),
				"AbstractFragment");
	}

	public void showLoginByName(String name) {
		// The name is the screen to reach after login. Every name passed here in this file is one
		// openFragmentByName handles: myUserProfileFragment, NotificationListFragment,
		// SettingsFragment, MyReviewedPlaceListFragment, MyFavoritePlaceListFragment,
		// MyMayorshipPlaceListFragment and MyCheckinedPlaceListFragment.
		LoginFragment login = new LoginFragment(name);

		if (login != null) {
			this.getSupportFragmentManager().popBackStack("login",
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}

		showFragment(login, "login");

	}

	public boolean isLoggedIn() {

		return UserSessionPrefs.isSessionValid(this);
	}

	public String getCurrentUserId() {

		return UserSessionPrefs.getUsername(this);
	}

	// Signs out on this device: the Facebook session and the stored account session are cleared.
	public void logout() {
		apiClient.logout();
		UserSessionPrefs.clear(this);
	}

	// Opens the screen registered under the given name
	public void openFragmentByName(String fragmentName) {
		// A chain of equals checks, so fragmentName must not be null, and a name matching no
		// branch does nothing. myUserProfileFragment opens the signed-in user's profile with flag
		// true; UserProfileFragment opens the same user's profile with flag false under the other
		// tag.
		if (fragmentName.equals("myUserProfileFragment")) {
			showUserProfileFragment(new UserProfileFragment(
					UserSessionPrefs.getUsername(this), true),
					"myUserProfileFragment");
		} else if (fragmentName.equals("SettingsFragment")) {
			openSettings();
		} else if (fragmentName.equals("UserProfileFragment")) {
			openUserProfile(getCurrentUserId());
		} else if (fragmentName.equals("MyTripsListFragment")) {
			showMyTripsFragment();
		} else if (fragmentName.equals("MyCheckinedPlaceListFragment")) {
			showMyCheckinedPlaces();
		} else if (fragmentName.equals("MyReviewedPlaceListFragment")) {
			openMyReviewedPlaces();
		} else if (fragmentName.equals("MyFavoritePlaceListFragment")) {
			showFavoritePlacesForUser(UserSessionPrefs.getUsername(this));
		} else if (fragmentName.equals("MyMayorshipPlaceListFragment")) {
			showMayorshipsByUser(UserSessionPrefs.getUsername(this));
		} else if (fragmentName.equals("NotificationListFragment")) {
			showNotificationsFragment();
		} else if (fragmentName.equals("MoreFragment")) {
			showMoreFragment();
		} else if (fragmentName.equals("SearchFriendListFragment")) {
			openFriendSearch();
		} else if (fragmentName.equals("CHECKIN_LIST")) {
			showPlacesByType(PlacesApi.EntryType.CHECKIN);
		} else if (fragmentName.equals("REVIEW_LIST")) {
			showPlacesByType(PlacesApi.EntryType.REVIEW);
		} else if (fragmentName.equals("REVIEW_LIST")) {
			showPlacesByType(PlacesApi.EntryType.REVIEW);
		}
	}

	public void openSupport() {
		showFragment(new SupportFragment(), "AbstractFragment");
	}

	public void showBadgeAwards(String userName) {
		showFragment(new BadgeAwardListFragment(userName),
				"BadgeAwardListFragment");
	}

	public void openMyProfile() {

		// Not gated itself; selectTabWithAnimation calls it only when the session is valid.
		showUserProfileFragment(new UserProfileFragment(
				UserSessionPrefs.getUsername(this), true),
				"myUserProfileFragment");
	}

	public void openMyHistory() {
		PlaceBrowseHistoryFragment fragment = new PlaceBrowseHistoryFragment(
				getResources().getString(R.string.str_actionbar_title_myhistories));
		showPlaceBrowseHistory(fragment);
	}

	private void showPlaceBrowseHistory(PlaceBrowseHistoryFragment fragment) {
		showFragment(fragment, "PlaceBrowseHistoryFragment");
	}

	public void openMyReviewedPlaces() {
		// Signed out, the login screen carries MyReviewedPlaceListFragment, which
		// openFragmentByName routes back here.
		if (UserSessionPrefs.isSessionValid(this)) {
			showMyReviewedPlaces(new ReviewedPlaceListFragment(
					getCurrentUserId()));
		} else {
			 showLoginByName("MyReviewedPlaceListFragment");
		}

	}

	public void showMyTripsByName(String username) {
		showFragment(new MyTripsListFragment(username),
				"MyTripsListFragment");
	}

	public void openFriendSearch() {
		showSearchFriendList(new FriendListFragment());
	}

	public void openSettings() {

		if (UserSessionPrefs.isSessionValid(this)) {

			showFragment(new SettingsFragment(), "SettingsFragment");
		}

		else {

			showLoginByName("SettingsFragment");
		}

	}

	public void openEditProfile() {
		showEditProfile(new EditUserProfileFragment());
	}

	public void openFilter() {
		showFragment(new FilterPoisFragment(), "FilterPOIsFragment");
	}

	public void showSearchPopupInHome() {
		SearchPopupFragment searchFrag = new SearchPopupFragment();
		// Reads the top entry, so the back stack must hold at least one entry. The popup is pushed
		// unless it is already on top, which keeps repeated calls from stacking copies; a top
		// entry with no name also gets it pushed.
		if (getSupportFragmentManager().getBackStackEntryAt(
				getSupportFragmentManager().getBackStackEntryCount() - 1)
				.getName() != null) {
			if (!getSupportFragmentManager()
					.getBackStackEntryAt(
							getSupportFragmentManager().getBackStackEntryCount() - 1)
					.getName().equals("SearchPopupDialogInHome")) {
				showSearchPopup(searchFrag,
						"SearchPopupDialogInHome");
			}
		} else {
			showSearchPopup(searchFrag,
					"SearchPopupDialogInHome");
		}

	}

	public void showFavoritePlacesForUser(String username) {
		// Three cases. Signed in, the list is shown. Signed out but asking for a user other than
		// the stored name, it is shown too. Signed out and asking for the stored name, login is
		// pushed. TextUtils.equals counts two nulls as equal, so a null username with no stored
		// name goes to login.
		if (UserSessionPrefs.isSessionValid(this)) {
			showMyFavorites(new FavoritePlaceListFragment(
					getResources().getString(
							R.string.str_actionbar_title_myfavorites),
							username));
		} else if (!TextUtils.equals(username, UserSessionPrefs
				.getUsername(this))
				) {
			showMyFavorites(new FavoritePlaceListFragment(
					getResources().getString(
							R.string.str_actionbar_title_myfavorites),
							username));
		} else {
			showLoginByName("MyFavoritePlaceListFragment");
		}

	}

	public void showProfileFavoritesByUser(String username) {
		// Same three-way check as showFavoritePlacesForUser, but it opens
		// MyFavoritePlaceListFragment.
		if (UserSessionPrefs.isSessionValid(this)) {
			showFavoritePlaces(new MyFavoritePlaceListFragment(
					getResources().getString(
							R.string.str_actionbar_title_myfavorites),
							username));
		} else if (!TextUtils.equals(username, UserSessionPrefs
				.getUsername(this))
				) {
			showFavoritePlaces(new MyFavoritePlaceListFragment(
					getResources().getString(
							R.string.str_actionbar_title_myfavorites),
							username));
		} else {
			showLoginByName("MyFavoritePlaceListFragment");
		}

	}

	public void showMayorshipsByUser(String username) {
		// Same three-way check as showFavoritePlacesForUser, applied to the mayorship list.
		if (UserSessionPrefs.isSessionValid(this)) {
			showMyMayorships(new MayorshipPlaceListFragment(
					getResources()
							.getString(R.string.str_actionbar_title_mydomains),
					username));
		} else if (!TextUtils.equals(username, UserSessionPrefs
				.getUsername(this))) {
			showMyMayorships(new MayorshipPlaceListFragment(
					getResources()
							.getString(R.string.str_actionbar_title_mydomains),
					username));
		} else {
			showLoginByName("MyMayorshipPlaceListFragment");
		}

	}

	public void showProfileMayorshipsByUser(String userName) {
		// Same three-way check again, for the mayorship list opened from a profile under its own
		// tag.
		if (UserSessionPrefs.isSessionValid(this)) {
			showProfileMayorships(new MyMayorshipPlaceListFragment(
					getResources()
							.getString(R.string.str_actionbar_title_mydomains),
							userName));
		} else if (!TextUtils.equals(userName, UserSessionPrefs
				.getUsername(this))) {
			showProfileMayorships(new MyMayorshipPlaceListFragment(
					getResources()
							.getString(R.string.str_actionbar_title_mydomains),
							userName));
		} else {
			showLoginByName("MyMayorshipPlaceListFragment");
		}

	}

	public void showMyCheckinedPlaces() {

		// Only the signed-in user's own check-ins; signed out always leads to login.
		if (UserSessionPrefs.isSessionValid(this)) {
			showMyCheckins(new CheckinedPlaceListFragment(
					getResources().getString(
							R.string.str_actionbar_title_mycheckins),
							UserSessionPrefs.getUsername(this)));
		} else {
			showLoginByName("MyCheckinedPlaceListFragment");
		}
	}

	public void showMyTripsFragment() {

		// Not gated, unlike the other own-list methods; the stored username is passed on as is.
		String name = UserSessionPrefs.getUsername(this);

		showMyTrips(new MyTripsListFragment(name));
	}

	public void updateActionbarView(View nowShowingActionbar) {
		
	}

	public void refreshCurrentTab() {
		// Re-selects previousTab with animation off, so only icons, labels, indicator and tab
		// fields change, not the screen. Example on 1080 px: Home → More sets previousTab 0.
		// Calling this lights Home, grays More, slides the indicator from 864 back to 0 and leaves
		// previousTab at 4.
		updateTabState(false, true, previousTab);

	}

	 public void restoreFragment(Fragment fragment){
		    
		    
		    // Re-pushes a fragment through the method matching its type, tested top to bottom with
		    // the first instanceof match winning; unlisted types are ignored. WriteReview and
		    // WriteCheckin go back into the non-sliding overlay frame, and a report screen passes
		    // the login gate again.
		    if(fragment instanceof WriteReviewFragment ){
		    		
		    		this.showWriteReview((WriteReviewFragment) fragment);
		    	
		    	
		    }else if(fragment  instanceof LeaderboardCheckinFragment){
		    	this.showBrowseHistory((LeaderboardCheckinFragment)fragment);
		    
		    }else if(fragment instanceof PlaceDetailFragment){
		    	this.showFragment((PlaceDetailFragment)fragment, "PlaceDetailFragment");
		    }else if(fragment instanceof TripDetailFragment){
		    	this.showTripDetail((TripDetailFragment)fragment);
		    }else if(fragment instanceof NewsFeedListFragment){
		    	this.showFragment((NewsFeedListFragment)fragment, "NewsFeedListFragment");
		    }else if(fragment instanceof HomeFragment){
		    	this.showHome((HomeFragment)fragment);
		    }else if(fragment instanceof ReportProblemFragment ){
		    	this.showReportProblem((ReportProblemFragment)fragment);
		    }else if (fragment instanceof WriteCheckinFragment) {
	    	this.showWriteCheckin((WriteCheckinFragment)fragment);
	    	
	    }
		
	}
	
  // -----------------Google map api--------------
	
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		
	}

	@Override
	public void onConnected(Bundle bundle) {
		
	}

}
