/*
 * Shows one leaderboard, chosen by the "listType" argument, as a column of rows built by hand,
 * with a toggle between the month view and the final view. Each load runs off the UI thread. When
 * the user is signed in, the followed usernames are fetched first, and then the leaderboard
 * request for the selected type runs. Results are posted back to the UI thread only if they come
 * from the newest load. Tapping a row opens that user's profile. Tapping its follow button sends a
 * follow request on a worker thread, or, for a signed-out user, opens the login screen with a new
 * copy of this fragment that will send the follow. A Facebook session callback can also fetch
 * friends into the separate users list.
 */
package activity.leaderboard;

import activity.BaseFragment;
import activity.NewMainActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.SessionState;
import com.squareup.picasso.Picasso;
import com.taiwanyo.places.android.newversion.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lib.api.leaderboard.LeaderboardApi;
import lib.api.model.User;
import lib.api.model.UserProfile;
import lib.api.places.PlacesService;
import lib.api.session.AccountApi;
import lib.api.session.FacebookSessionManager;
import lib.api.social.SocialService;
import lib.util.ApiException;
import lib.util.ApiResponse;
import lib.util.UserSessionPrefs;
import lib.util.bitmap.RoundedTransformation;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ui.custom.YoCircularLoadingProgressBar;

/**
 * Rows are added straight into listLayout by calling the adapter's getView for each position, so
 * no AdapterView is involved.
 */
public class LeaderboardCheckinFragment extends BaseFragment {
	/**
	 * Friends list filled through parseUsers and drawn by ListRenderer. Every access in parseUsers
	 * and in the adapter's getCount and getItem locks on this list object.
	 */
	List<UserProfile> users = new ArrayList<UserProfile>();
	private View rootView;
	ScrollView scrollView;
	LinearLayout listLayout;
	/**
	 * Replaced by a new adapter on each leaderboard result. refreshList creates one only when none
	 * exists yet.
	 */
	LeaderboardAdapter adapter;
	LinearLayout contentLayout;
	TextView monthButton;
	TextView finalButton;
	/**
	 * Must equal one of the leaderboard string resources for LeaderboardLoader to pick an
	 * endpoint.
	 */
	String listType;
	private Bundle savedState;
	/**
	 * The coordinating thread from the latest reloadData. onResume may interrupt it, which stops
	 * it while it waits for the follow list.
	 */
	private Thread loadThread;
	private Thread followListThread;
	/**
	 * Identifies the newest leaderboard load. Each loader compares itself against this field
	 * before posting, and the field is volatile so worker threads see the latest assignment.
	 */
	private volatile Thread leaderboardThread;

	private YoCircularLoadingProgressBar progressBar;
	/**
	 * false selects the month button and true the final button. The value is passed to withAllTime
	 * when the next load builds its request.
	 */
	boolean finalSelected = false;
	/**
	 * Set on the UI thread by LeaderboardResultHandler. getView reads rows from it by position
	 * while holding its lock.
	 */
	LeaderboardApi.UserList leaderboardResults;
	/**
	 * Appended to by FollowListLoader on a worker thread. getView hides the follow button for any
	 * username in it.
	 */
	List<String> followedUsernames = new ArrayList<String>();
	/**
	 * Shared by every instance. It receives this fragment's activity results in onActivityResult.
	 */
	private static FacebookSessionManager sessionHelper = (FacebookSessionManager) FacebookSessionManager.getInstance();
	/**
	 * Also passed to openForRead, so the same callback runs again on later session changes.
	 */
	private Session.StatusCallback sessionCallback = new FacebookSessionCallback();

	/**
	 * When set, the next attach or resume sends one follow request for this username.
	 */
	String targetUsername;

	/**
	 * Used when no follow should be sent on attach.
	 */
	public LeaderboardCheckinFragment() {
	}

	/**
	 * Used by OpenProfileListener, so that the new fragment follows this user once it is attached.
	 */
	public LeaderboardCheckinFragment(String targetUsername) {

		this.targetUsername = targetUsername;
	}

	/**
	 * Builds a JSONObject from the response entity and drops any parse error. It then empties
	 * users under its lock and asks refreshList to redraw.
	 */
	private void parseUsers(ApiResponse res) {

		try {
			JSONObject json = new JSONObject((String) res.getEntity());

		} catch (JSONException ex) {

		} catch (Exception ex) {

		}

		synchronized (users) {
			users.clear();
		}
		refreshList();

	}

	/**
	 * Synchronized on the fragment. It starts the request and returns at once without waiting for
	 * the server. Clearing targetUsername here keeps a later onAttach or onResume from sending the
	 * same follow again.
	 */
	final synchronized void updateFollow(final boolean subscribe, final String username) {
		FollowUserThread followUserThread;

		followUserThread = new FollowUserThread(username, subscribe);
		followUserThread.start();
		targetUsername = null;

	}

	/**
	 * May be called from worker threads. It does nothing unless the fragment is attached and
	 * resumed, and the drawing itself is posted to the UI thread.
	 */
	private void refreshList() {
		if (getActivity() == null || !isResumed())
			return;

		if (adapter == null) {
			adapter = new LeaderboardAdapter(getActivity());
		}

		getActivity().runOnUiThread(new ListRenderer());
	}

	/**
	 * Called on the UI thread, from onActivityCreated and from the toggle buttons, after
	 * onCreateView has set listLayout and progressBar.
	 */
	final void reloadData() throws InterruptedException {
		setListVisible(false);
		setProgressVisible(true);
		// The old rows are removed here so they are not shown while loading, and
		// LeaderboardResultHandler clears listLayout again before adding rows.
		listLayout.removeAllViews();

		// Assigning leaderboardThread here, before anything starts, makes any earlier leaderboard
		// thread stale, so its result is dropped when it finishes.
		final Thread followList = followListThread = new Thread(new FollowListLoader());
		final Thread leaderboard = leaderboardThread = new Thread(new LeaderboardLoader());

		// The session check runs once, on the calling thread, before the coordinating thread
		// starts.
		final boolean signedIn = UserSessionPrefs.isSessionValid(getActivity());
		loadThread = new Thread() {
			public void run() {
				// the followed users must be known before the leaderboard rows are built
				if (signedIn) {
					followList.start();
					// An interrupt arrives as InterruptedException, and the leaderboard thread is
					// then not started.
					try {
						followList.join();
					} catch (InterruptedException e) {
						return;
					}
				}
				// For a signed-out user there is no follow list, and the leaderboard request
				// starts at once.
				leaderboard.start();
			}
		};
		loadThread.start();

	}

	/**
	 * INVISIBLE keeps the list's space in the layout, while the progress bar uses GONE and gives
	 * its space up.
	 */
	public void setListVisible(boolean flag) {

		if (flag) {
			listLayout.setVisibility(View.VISIBLE);
		} else {
			listLayout.setVisibility(View.INVISIBLE);
		}
	}

	public void setProgressVisible(boolean flag) {
		if (flag) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Does nothing unless the fragment is attached and resumed.
	 */
	public void closeFragment() {
		if (getActivity() == null || !isResumed())
			return;

		getFragmentManager().beginTransaction().remove(this).commit();
		// Pops the entry this screen was shown under (NewMainActivity.showBrowseHistory) together
		// with every entry above it.
		getFragmentManager().popBackStack("PlaceBrowseHistoryFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);

	}

	/**
	 * The first load starts here, because reloadData needs the views that onCreateView looked up.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		try {
			reloadData();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the result to the Facebook session helper so it can finish a login that this
		// fragment started.
		sessionHelper.handleFragmentResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// onAttach or onResume sends a follow request for targetUsername, which updateFollow then
		// clears.
		if (targetUsername != null) {
			updateFollow(true, targetUsername);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		savedState = savedInstanceState;
		rootView = inflater.inflate(R.layout.new_fragment_leaderboard_checkinlist, container, false);

		// The fragment must be created with an arguments Bundle. Its "listType" string serves both
		// as the title and as the key that selects the leaderboard.
		title = getArguments().getString("listType");
		listType = getArguments().getString("listType");

		listLayout = (LinearLayout) rootView.findViewById(R.id.leaderboard_checkinlist_linearlayout);
		progressBar = (YoCircularLoadingProgressBar) rootView.findViewById(R.id.progressbar_circular);
		finalButton = (TextView) rootView.findViewById(R.id.leaderboard_list_final_button);
		monthButton = (TextView) rootView.findViewById(R.id.leaderboard_list_month_button);

		// finalSelected outlives a recreated view on the same instance, so the toggle is styled
		// again from it here. Each branch matches the styling that the click listeners apply.
		if (finalSelected) {
			finalButton.setBackgroundResource(R.drawable.leaderboard_list_swap_button_right);
			finalButton.setTextColor(getResources().getColor(R.color.text_color_white));
			monthButton.setBackgroundResource(R.drawable.leaderboard_list_swap_button_left_white);
			monthButton.setTextColor(getResources().getColor(R.color.text_color_blue_dark));
		} else {
			monthButton.setBackgroundResource(R.drawable.leaderboard_list_swap_button_left);
			monthButton.setTextColor(getResources().getColor(R.color.text_color_white));
			finalButton.setTextColor(getResources().getColor(R.color.text_color_blue_dark));
			finalButton.setBackgroundResource(R.drawable.leaderboard_list_swap_button_right_white);
		}

		monthButton.setOnClickListener(new MonthButtonClickListener());
		finalButton.setOnClickListener(new FinalButtonClickListener());

		// The list stays hidden behind the spinner until LeaderboardResultHandler or reloadData
		// changes them.
		this.setListVisible(false);
		this.setProgressVisible(true);

		return rootView;
	}

	@Override
	public void onDetach() {
		super.onDetach();

	}

	@Override
	public void onResume() {
		super.onResume();
		if (targetUsername != null) {
			updateFollow(true, targetUsername);
		}
		((NewMainActivity) getActivity()).setSlidingTouchEnabled(false);

		if (getActivity() == null) {
			loadThread.interrupt();
			closeFragment();
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);

	}

	/**
	 * getCount and getItem read users, while getView reads leaderboardResults. The callers in this
	 * file pass only a position and a null convertView to getView.
	 */
	class LeaderboardAdapter extends BaseAdapter {

		private Context context;

		public LeaderboardAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			synchronized (users) {
				return users.size();
			}
		}

		@Override
		public Object getItem(int position) {
			synchronized (users) {
				return users.get(position);
			}
		}

		@Override
		public long getItemId(int pos) {
			return 0;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Rows are not built once the fragment is detached.
			if (getActivity() == null)
				return null;

			if (convertView == null) {
				view = vi.inflate(R.layout.leaderboardcheckinlist_item, null, false);
				ViewHolder holder = new ViewHolder();
				holder.followButton = (TextView) view.findViewById(R.id.follow_button);
				holder.nameView = (TextView) view.findViewById(R.id.userFullName);
				holder.photoView = (ImageView) view.findViewById(R.id.imgUserPhoto);
				holder.scoreView = (TextView) view.findViewById(R.id.userScores);
				holder.rankView = (TextView) view.findViewById(R.id.scoreOrderString);
				holder.bodyView = (RelativeLayout) view.findViewById(R.id.leaderboard_item_body);
				view.setTag(holder);
			} else {
				view = convertView;
			}

			try {
				// Reads the row while holding the list's lock. Any exception for this row, such as
				// a position past the end, is printed, and the row comes back as it was inflated.
				synchronized (leaderboardResults) {
					UserProfile user = leaderboardResults.get(position);
					if (user.getImage() != null) {
						// Picasso shows the placeholder while the photo loads and crops it into
						// the rounded shape. A user with no image gets the placeholder drawable
						// itself, rounded the same way.
						Picasso.with(getActivity()).load(user.getImage().getUrl()).placeholder(R.drawable.bg_user_photo)
								.transform(new RoundedTransformation(7, 0)).fit().into(((ViewHolder) view.getTag()).photoView);
					} else {
						Picasso.with(getActivity()).load(R.drawable.bg_user_photo).transform(new RoundedTransformation(7, 0)).fit()
								.into(((ViewHolder) view.getTag()).photoView);
					}
					((ViewHolder) view.getTag()).nameView.setText(user.getRealname());
					((ViewHolder) view.getTag()).rankView.setVisibility(View.GONE);
					((ViewHolder) view.getTag()).scoreView.setText(user.getScore() + "");
					((ViewHolder) view.getTag()).rankView.setText((position + 1) + "");
					((ViewHolder) view.getTag()).rankView.setVisibility(View.VISIBLE);
					// For a signed-in user, the follow button is hidden on their own row and on
					// rows they already follow. Other rows get a button that follows directly. A
					// signed-out user sees the button on every row, and it leads to login.
					if (UserSessionPrefs.isSessionValid(getActivity())) {
						if (UserSessionPrefs.getUsername(getActivity()).equals(user.getUsername())) {
							((ViewHolder) view.getTag()).followButton.setVisibility(View.GONE);
						} else if (followedUsernames.contains(user.getUsername())) {
							((ViewHolder) view.getTag()).followButton.setVisibility(View.GONE);
						} else {
							((ViewHolder) view.getTag()).followButton
									.setBackgroundResource(R.drawable.leaderboard_item_rank_subscribe_button);
							((ViewHolder) view.getTag()).followButton
									.setText(getResources().getString(R.string.str_userprofile_follow));
							((ViewHolder) view.getTag()).followButton
									.setOnClickListener(new FollowClickListener(((ViewHolder) view.getTag()).followButton, user));

						}
					} else {
						((ViewHolder) view.getTag()).followButton
								.setBackgroundResource(R.drawable.leaderboard_item_rank_subscribe_button);
						((ViewHolder) view.getTag()).followButton
								.setText(getResources().getString(R.string.str_userprofile_follow));
						((ViewHolder) view.getTag()).followButton.setOnClickListener(new OpenProfileListener(user));
					}

					// Tapping anywhere else on the row opens that user's profile.
					view.setOnClickListener(new UserProfileClickListener(user));

				}
			} catch (Exception ex) {
				ex.printStackTrace();

			}

			return view;
		}

		class ViewHolder {
			ImageView photoView;
			TextView nameView;
			TextView followButton;

			TextView rankView;
			TextView scoreView;
			RelativeLayout bodyView;
		}

		/**
		 * Signed-out path: pops the current back stack entry, then shows a new copy of this
		 * fragment through showLoginFragment, carrying the same listType and the chosen username.
		 */
		private class OpenProfileListener implements OnClickListener {
			private final UserProfile user;

			public OpenProfileListener(UserProfile user) {
				this.user = user;
			}

			@Override
			public void onClick(View v) {
				getActivity().getSupportFragmentManager().popBackStack();
				// The new copy carries the same listType and the chosen username. Its onAttach then
				// sends the follow request once.
				LeaderboardCheckinFragment frag = new LeaderboardCheckinFragment(user.getUsername());
				Bundle bundle = new Bundle();
				bundle.putString("listType", getArguments().getString("listType"));
				frag.setArguments(bundle);
				((NewMainActivity) getActivity()).showLoginFragment(frag);

				targetUsername = user.getUsername();
			}
		}

		/**
		 * Hides the button at once, before the follow request finishes.
		 */
		private class FollowClickListener implements OnClickListener {
			private final UserProfile user;

			private final TextView followButton;

			public FollowClickListener(TextView followButton, UserProfile user) {
				this.followButton = followButton;
				this.user = user;
			}

			@Override
			public void onClick(View v) {
				followButton.setVisibility(View.GONE);
				targetUsername = user.getUsername();
				updateFollow(true, user.getUsername());
			}
		}

		private class UserProfileClickListener implements OnClickListener {
			private final UserProfile user;

			public UserProfileClickListener(UserProfile user) {
				this.user = user;
			}

			@Override
			public void onClick(View v) {
				((NewMainActivity) getActivity()).showUserProfile(user.getUsername());
			}
		}

	}

	/**
	 * Acts only while the session helper reports OPENED. An open session with a non-empty access
	 * token starts a friends fetch. A session that is neither opened nor closed is opened for
	 * reading with this same callback, and a login thread starts if the session is already open
	 * afterwards.
	 */
	public class FacebookSessionCallback implements Session.StatusCallback {

		@Override
		public void call(Session session, SessionState state, Exception exception) {
			if (sessionHelper.getState().equals(SessionState.OPENED)) {
				// 登入成功

				if (session == null || session.isOpened() || session.isClosed()) {
					if (session.isOpened() && getActivity() != null && session.getAccessToken() != null
							&& !StringUtils.isEmpty(session.getAccessToken())) {
						FacebookFriendsThread fbFriendsThread;

						fbFriendsThread = new FacebookFriendsThread(session);
						fbFriendsThread.start();
					}
				} else {
					session.openForRead(new Session.OpenRequest(getActivity()).setCallback(sessionCallback));

					if (session.isOpened() && getActivity() != null && session.getAccessToken() != null
							&& !StringUtils.isEmpty(session.getAccessToken())) {

						FacebookLoginThread fbLoginThread;

						fbLoginThread = new FacebookLoginThread(session);
						fbLoginThread.start();

					}

				}
			}
		}
	}

	/**
	 * Sends the session's access token as "authToken" to getFacebookFriends and passes the
	 * response to parseUsers. Any error is dropped.
	 */
	private class FacebookLoginThread extends Thread {
		private final Session session;

		private FacebookLoginThread(Session session) {
			this.session = session;
		}

		public void run() {
			ApiResponse res = null;
			Bundle b = new Bundle();

			b.putString("authToken", session.getAccessToken());

			try {
				res = PlacesService.getInstance().getFacebookFriends(getActivity(), true, b);

				parseUsers(res);

			} catch (ApiException e) {

			} catch (Exception e) {

			}
		}
	}

	/**
	 * Same request as FacebookLoginThread, but it also asks for at most 20 friends through "max".
	 */
	private class FacebookFriendsThread extends Thread {
		private final Session session;

		private FacebookFriendsThread(Session session) {
			this.session = session;
		}

		public void run() {
			ApiResponse res = null;
			Bundle b = new Bundle();

			b.putString("authToken", session.getAccessToken());
			b.putString("max", String.valueOf(20));

			try {
				res = PlacesService.getInstance().getFacebookFriends(getActivity(), true, b);

				parseUsers(res);

			} catch (ApiException e) {

			} catch (Exception e) {

			}

		}
	}

	/**
	 * Sends followUser when subscribe is true and unfollowUser otherwise, with the username under
	 * "username". The outcome is not reported to the UI, and exceptions are dropped.
	 */
	private class FollowUserThread extends Thread {
		private final String username;
		private final boolean subscribe;

		FollowUserThread(final String username, final boolean subscribe) {
			this.username = username;
			this.subscribe = subscribe;
		}

		@Override
		public void run() {
			try {

				if (getActivity() != null) {
					Bundle b = new Bundle();
					b.putString("username", username);

					if (subscribe) {

						ApiResponse res = AccountApi.getInstance().followUser(getActivity(), true, b);

						// retry once when the server answers with code 201
						if (!res.isOk()) {
							// Example: if the first follow response is not OK and has code 201, a
							// second request with a fresh bundle is sent once. A non-OK response
							// with any other code gets no retry.
							if (201 == res.getCode()) {

								b = new Bundle();
								b.putString("username", username);

								res = AccountApi.getInstance().followUser(getActivity(), true, b);
								if (res.isOk()) {

								}
							}
						} else {

						}
					} else {
						ApiResponse res = AccountApi.getInstance().unfollowUser(getActivity(), true, b);

						if (!res.isOk()) {
						} else {

						}
					}

				}
			} catch (ApiException ex) {

			} catch (Exception ex) {

			}

		}

	}

	/**
	 * Sets finalSelected before reloadData, so the new load asks withAllTime for the final view.
	 */
	private class FinalButtonClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			finalSelected = true;
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						monthButton.setBackgroundResource(R.drawable.leaderboard_list_swap_button_left_white);
						monthButton.setTextColor(getResources().getColor(R.color.text_color_blue_dark));

						finalButton.setTextColor(getResources().getColor(R.color.text_color_white));
						finalButton.setBackgroundResource(R.drawable.leaderboard_list_swap_button_right);
					}
				});
			}
			try {
				reloadData();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Clears finalSelected before reloadData, so the new load asks withAllTime for the month view.
	 */
	private class MonthButtonClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			finalSelected = false;
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						monthButton.setBackgroundResource(R.drawable.leaderboard_list_swap_button_left);
						monthButton.setTextColor(getResources().getColor(R.color.text_color_white));
						finalButton.setBackgroundResource(R.drawable.leaderboard_list_swap_button_right_white);
						finalButton.setTextColor(getResources().getColor(R.color.text_color_blue_dark));
					}
				});

			}
			try {
				reloadData();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Runs on the UI thread. It rebuilds contentLayout from users and hides the scroll view when
	 * users is empty.
	 */
	private class ListRenderer implements Runnable {
		public void run() {
			contentLayout.removeAllViews();
			if (users.size() > 0) {
				scrollView.setVisibility(View.VISIBLE);
				for (int position = 0; position < users.size(); position++) {
					View view = adapter.getView(position, null, contentLayout);
					contentLayout.addView(view);
				}
			} else {
				scrollView.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Asks for up to 1000 users followed by the signed-in username and appends each one's username
	 * to followedUsernames. reloadData joins this thread before starting the leaderboard load, so
	 * getView sees the finished list.
	 */
	private class FollowListLoader implements Runnable {
		public void run() {
			try {
				if (getActivity() != null) {
					Bundle b = new Bundle();
					b.putString("max", "1000");

					ApiResponse res = SocialService.getInstance().fetchUserFollowing(
							getActivity(),
							true,
							b,
							UserSessionPrefs.getUsername(getActivity()));

					List userList = new ArrayList();

					if (res.isOk()) {

						if (userList != null) {
							userList.clear();

							userList.addAll(SocialService.getInstance().parseUser(
									new JSONObject((String) res.getEntity()))
									.getUsers());
						} else {
							userList = Collections.synchronizedList(SocialService.getInstance().parseUser(
									new JSONObject((String) res.getEntity()))
									.getUsers());
						}

						if (userList != null && userList.size() > 0) {
							for (int i = 0; i < userList.size(); i++) {
								followedUsernames.add(((User) userList.get(i)).getUsername());
							}
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * The request is picked by matching listType against eight leaderboard string resources. If
	 * none match, res stays null, and the handler then fails parsing and only hides the spinner.
	 */
	private class LeaderboardLoader implements Runnable {
		public void run() {
			try {
				if (getActivity() != null) {

					Bundle b = new Bundle();

					LeaderboardApi.getInstance().withAllTime(b, finalSelected);

					ApiResponse res = null;

					if (listType.equals(getResources().getString(R.string.str_leaderboard_checkin))) {
						res = LeaderboardApi.getInstance()
								.getCheckinsLeaderboard(getActivity(), false, b);
					} else if (listType.equals(getResources().getString(R.string.str_leaderboard_review))) {
						res = LeaderboardApi.getInstance().getReviewsLeaderboard(getActivity(), false, b);
					} else if (listType.equals(getResources().getString(R.string.str_leaderboard_mayor))) {
						res = LeaderboardApi.getInstance().getMayorsLeaderboard(getActivity(), false, b);
					} else if (listType.equals(getResources().getString(R.string.str_leaderboard_score))) {
						res = LeaderboardApi.getInstance().getScoreLeaderboard(getActivity(), false, b);
					} else if (listType.equals(getResources().getString(R.string.str_leaderboard_review_like))) {
						res = LeaderboardApi.getInstance().getReviewLikesLeaderboard(getActivity(), false, b);
					} else if (listType.equals(getResources().getString(R.string.str_leaderboard_report_problem))) {
						res = LeaderboardApi.getInstance().getReportsLeaderboard(getActivity(), false, b);
					} else if (listType.equals(getResources().getString(R.string.str_leaderboard_add_place))) {
						res = LeaderboardApi.getInstance().getNewPlacesLeaderboard(getActivity(), false, b);
					} else if (listType.equals(getResources().getString(R.string.str_leaderboard_pic_like))) {
						res = LeaderboardApi.getInstance().getImageLikesLeaderboard(getActivity(), false, b);
					}

					// Example: tapping Month and then Final quickly starts two loaders. If the
					// first one finishes last, leaderboardThread already holds the second thread,
					// so the first posts nothing and cannot overwrite the newer result.
					if (getActivity() != null && Thread.currentThread() == leaderboardThread) {
						getActivity().runOnUiThread(new LeaderboardResultHandler(res));
					}

				}
			} catch (Exception ex) {

				ex.printStackTrace();
				// A failed request ends the load as a null response does.
				if (getActivity() != null && Thread.currentThread() == leaderboardThread) {
					getActivity().runOnUiThread(new LeaderboardResultHandler(null));
				}

			}
		}


	}
	
	/**
	 * Runs on the UI thread. It parses the response entity into leaderboardResults, replacing the
	 * earlier list after clearing it, and builds one row per entry with a fresh adapter.
	 */
	private class LeaderboardResultHandler implements Runnable {
		private final ApiResponse response;
		public LeaderboardResultHandler(ApiResponse response) {
			this.response = response;
		}

		public void run() {
			try {
				View view;
				listLayout.removeAllViews();
				JSONObject json = new JSONObject((String) response.getEntity());
				if (leaderboardResults != null) {
					leaderboardResults.clear();
				}
				leaderboardResults = LeaderboardApi.getInstance().toUserList(json);

				// The new adapter is bound to the current activity, which it uses to inflate rows.
				adapter = new LeaderboardAdapter(getActivity());

				for (int position = 0; position < leaderboardResults.size(); position++) {
					view = adapter.getView(position, null, listLayout);
					listLayout.addView(view);
				}

				// The list is shown only after every row is added. If this block fails, including
				// on a null response when listType matched no type, the progress bar is hidden and
				// the list is shown as it stands.
				setListVisible(true);
				setProgressVisible(false);

			} catch (Exception ex) {
				setListVisible(true);
				setProgressVisible(false);
			}
		}
	}

}
