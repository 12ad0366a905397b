/*
 * Shows badges in a horizontal TwoWayView, with a circular progress bar while loading, and holds a
 * leaderboard-style user list adapter. Loading begins in onActivityCreated on a background thread.
 * handleResponse empties the shared users list, and refreshList then posts a PopulateListRunnable
 * to the UI thread. Facebook session changes arrive through SessionStatusCallback, which opens the
 * session for reading and starts a token-fetch thread. BadgeRowAdapter lays out each row of badges
 * in cells sized from the screen dimensions captured in onCreateView, and BadgeMessageDialog shows
 * a badge's title and message.
 */
package activity.user;

import activity.BaseFragment;
import activity.NewMainActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.SessionState;
import com.taiwanyo.places.android.newversion.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.lucasr.twowayview.TwoWayView;

import ui.custom.YoCircularLoadingProgressBar;

import lib.api.leaderboard.LeaderboardApi;
import lib.api.model.Badge;
import lib.api.model.UserProfile;
import lib.api.session.FacebookSessionManager;
import lib.util.ApiResponse;
import lib.util.UserSessionPrefs;
import lib.util.bitmap.CircleTransform;

@SuppressLint("ResourceAsColor")
public class BadgeAwardListFragment extends BaseFragment {
	/**
	 * Screen size in pixels, set in onCreateView and shared by every instance. BadgeRowAdapter
	 * divides these values to size badge cells, so rows built before the first onCreateView see
	 * zeros.
	 */
	static int screenWidth;
	static int screenHeight;
	WindowManager windowManager;
	Display display;
	LeaderboardAdapter leaderboardAdapter;
	private View rootView;
	private Bundle savedState;

	LinearLayout container;

	String argument;
	private Thread loaderThread;
	private Thread loadThread;

	/**
	 * One session manager shared by all instances; the status callback reads its state and
	 * onActivityResult forwards results to it.
	 */
	private static FacebookSessionManager sessionManager = (FacebookSessionManager) FacebookSessionManager
			.getInstance();

	private LeaderboardApi.UserList userSource;
	TwoWayView badgeList;
	List<Badge> badges;
	List<List<Badge>> badgeRows;
	/**
	 * Guarded by synchronized blocks on the list itself, because handleResponse clears it while
	 * LeaderboardAdapter reads it.
	 */
	List<UserProfile> users = new ArrayList<UserProfile>();
	/**
	 * The base comes from the web.base.url system property, with a built-in fallback; this image
	 * is shown for badges that are not activated.
	 */
	private String defaultBadgeUrl = System.getProperty("web.base.url", "http://www.taiwanyo.com.tw/") + "images/defaultBadge.png";
	/**
	 * Set true in onCreateView when UserSessionPrefs reports a valid session.
	 */
	private boolean tabletLayout = false;

	/**
	 * Passed as the callback of openForRead, so later session state changes come back to this same
	 * callback.
	 */
	private Session.StatusCallback statusCallback = new SessionStatusCallback();
	private YoCircularLoadingProgressBar progressBar;
	private Point screenSize;
	ScrollView scrollView;

	/** Used when the framework restores the fragment; onCreate reads the argument back. */
	public BadgeAwardListFragment() {
	}

	@SuppressLint("ValidFragment")
	public BadgeAwardListFragment(String argument) {
		// Kept in the arguments bundle as well as the field, because only the bundle survives
		// recreation.
		this.argument = argument;
		Bundle args = new Bundle();
		args.putString("argument", argument);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are null when the no-argument constructor was used without setArguments, and
		// argument then stays null.
		if (getArguments() != null)
			argument = getArguments().getString("argument");
	}

	@SuppressWarnings("unchecked")
	void handleResponse(ApiResponse response) {
		try {
			JSONObject responseJson = new JSONObject(
					(String) response.getEntity());
		} catch (JSONException e) {
		}

		catch (Exception e) {
		}

		// Cleared under the same lock the adapter methods take, so adapter reads do not interleave
		// with the clear.
		synchronized (users) {
			users.clear();
		}
		refreshList();
	}

	private void refreshList() {
		if (getActivity() != null) {
			// create the list adapter once
			if (leaderboardAdapter == null && isResumed()) {
				leaderboardAdapter = new LeaderboardAdapter(getActivity());
			}

			// Populating is posted to the UI thread and skipped when the fragment is detached or
			// not resumed, so a response arriving then leaves the list as it was.
			if (isResumed()) {
				getActivity().runOnUiThread(
						new PopulateListRunnable(BadgeAwardListFragment.this));
			}
		}
	}

	private void startLoading() {
		if (getActivity() != null) {
			// Data is loaded off the UI thread; the thread reference is kept in loadThread.
			loadThread = new Thread(
					new LoadDataRunnable(BadgeAwardListFragment.this));
			loadThread.start();
		}
	}

	/**
	 * Title and message are kept in the arguments, so a restored dialog shows them again.
	 */
	public static class BadgeMessageDialog extends DialogFragment {
		/**
		 * Defaults to empty strings; onCreateDialog overwrites both from the arguments when they
		 * are present.
		 */
		private String message = "";
		private String title = "";

		public BadgeMessageDialog() {
		}

		@SuppressLint("ValidFragment")
		public BadgeMessageDialog(String message, String title) {
			this.message = message;
			this.title = title;
			Bundle args = new Bundle();
			args.putString("message", message);
			args.putString("title", title);
			setArguments(args);
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// The fields are empty after recreation, so the arguments are the source of the text
			// here.
			if (getArguments() != null) {
				message = getArguments().getString("message");
				title = getArguments().getString("title");
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(
					getActivity());
			builder.setTitle(title)
					.setMessage(message)
					.setPositiveButton(
							getResources().getText(R.string.dialog_confirm_only),
							new DismissDialogListener(this));
			return builder.create();
		}
	}

	public void showBadgeMessage(String message, String title) {
		DialogFragment dialog = new BadgeMessageDialog(message, title);
		dialog.show(getFragmentManager(), "BadgeContentMessageDialog");
	}

	/**
	 * Needs onCreateView to have run, since badgeList and progressBar are both set there. While
	 * loading, the list keeps its space (INVISIBLE); when done, the spinner is removed from the
	 * layout (GONE).
	 */
	public void setLoading(boolean loading) {
		if (loading) {
			badgeList.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.GONE);
			badgeList.setVisibility(View.VISIBLE);
		}
	}

	public void closeFragment() {
		if (getActivity() == null || !isResumed())
			return;
		Fragment swipeFragment = BadgeAwardListFragment.this;
		// Commit the transaction
		getFragmentManager().beginTransaction().remove(swipeFragment).commit();
		// The entry named BadgeAwardListFragment is popped too.
		getFragmentManager().popBackStack("BadgeAwardListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	public class SessionStatusCallback implements Session.StatusCallback {
		final BadgeAwardListFragment fragment = BadgeAwardListFragment.this;
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			// Nothing happens unless the shared session manager already reports OPENED.
			if (sessionManager.getState().equals(SessionState.OPENED)) {
				// A session that is neither open nor closed is opened for reading with this
				// callback. If it is already open when openForRead returns, the auth token is
				// fetched right away.
				if (session != null && !session.isOpened()
						&& !session.isClosed()) {
					session.openForRead(new Session.OpenRequest(
							BadgeAwardListFragment.this.getActivity())
							.setCallback(statusCallback));
					if (session.isOpened()) {
						// With the fragment detached, only the spinner is stopped and no fetch
						// starts.
						if (getActivity() == null) {
							setLoading(false);
							return;
						}
						// An open session with a null or empty access token returns without
						// starting a fetch.
						if (session.getAccessToken() == null
								|| StringUtils.isEmpty(session
										.getAccessToken()) == true)
							return;
						new FetchAuthTokenThread(this, session).start();
					}

				} else
				{
					// Reached for a session that is already open or closed. Only the open case
					// starts FetchLimitedThread, after the same detached and token checks as
					// above.
					if (session.isOpened()) {
						if (getActivity() == null) {
							setLoading(false);
							return;
						}
						if (session.getAccessToken() == null
								|| StringUtils.isEmpty(session
										.getAccessToken()) == true)
							return;
						new FetchLimitedThread(this, session).start();
					}

				}
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			// Loading starts here, once the host activity exists; any exception is printed and the
			// fragment carries on.
			startLoading();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result, whatever its request code, is passed to the shared session manager.
		sessionManager.handleFragmentResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);

	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		savedState = savedInstanceState;
		rootView = inflater.inflate(R.layout.new_fragment_badgeawardlist,
				container, false);

		progressBar = (YoCircularLoadingProgressBar) rootView
				.findViewById(R.id.progressbar_circular);
		title = this.getResources().getString(R.string.str_actionbar_title_badges);

		if(UserSessionPrefs.isSessionValid(getActivity())==true)
			tabletLayout=true;

		badgeList = (TwoWayView) rootView.findViewById(R.id.list);
		badgeList.setItemMargin(10);
		badgeList.setLongClickable(true);
		badgeList.setRecyclerListener(new EmptyViewListener(this));
		badgeList.setOnScrollListener(new EmptyTwoWayViewListener(this));

		windowManager = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();

		// The display size in pixels is copied into the static fields that BadgeRowAdapter uses
		// for cell and image sizes.
		screenSize = new Point();
		display.getSize(screenSize);

		BadgeAwardListFragment.screenHeight = screenSize.y;
		BadgeAwardListFragment.screenWidth = screenSize.x;
		// The view starts in the loading state; the list only appears after a later
		// setLoading(false).
		setLoading(true);
		return rootView;
	}

	@Override
	public void onDetach() {

		super.onDetach();
	}

	@Override
	public void onResume() {
		super.onResume();

		((NewMainActivity) getActivity()).setSlidingTouchEnabled(false);

		if (this.getActivity() == null) {
			loaderThread.interrupt();
			setLoading(false);
			closeFragment();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Lists users with name, circular photo, score and a 1-based rank; every access to users is
	 * synchronized on the list.
	 */
	class LeaderboardAdapter extends BaseAdapter {
		final BadgeAwardListFragment fragment = BadgeAwardListFragment.this;
		private Context context;

		public LeaderboardAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			int count;
			synchronized (users) {
				count = users.size();
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			Object uProf;
			synchronized (users) {
				uProf = users.get(position);
			}
			return uProf;
		}

		@Override
		public long getItemId(int position) {
			// Rows have no stable ids; every position reports 0.
			return 0L;
		}

		class LeaderboardRowHolder {
			TextView userName;
			TextView fullName;
			ImageView photo;
			TextView score;
			TextView rank;
			RelativeLayout upperLayout;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LeaderboardRowHolder holder;
			View row;

			// Returns a null view once the fragment is detached.
			if (getActivity() == null) {
				row = null;
				return row;
			}

			// New rows are inflated and their child views cached in a holder stored as the tag;
			// recycled rows reuse that holder.
			if (convertView == null) {
				row = inflater.inflate(R.layout.leaderboardcheckinlist_item,
						null, false);
				holder = new LeaderboardRowHolder();
				holder.userName = (TextView) row.findViewById(R.id.userName);
				holder.fullName = (TextView) row
						.findViewById(R.id.userFullName);
				holder.photo = (ImageView) row.findViewById(R.id.imgUserPhoto);
				holder.score = (TextView) row.findViewById(R.id.userScores);
				holder.rank = (TextView) row.findViewById(R.id.scoreOrderString);
				holder.upperLayout = (RelativeLayout) row
						.findViewById(R.id.upper);
				row.setTag(holder);
			} else {
				row = convertView;
				holder = (LeaderboardRowHolder) row.getTag();

			}
			// Binding happens under the users lock. Any exception, such as a position past the end
			// after the list was cleared, is printed and the row is returned partly bound.
			try {
				synchronized (users) {
					final UserProfile user = users.get(position);

					holder.userName.setText(user.getUsername());
					holder.fullName.setText(user.getRealname());

					CircleTransform circleTransform = new CircleTransform();

					// Users without an image get the placeholder drawable, also cropped to a
					// circle.
					if (user.getImage() != null) {
						com.squareup.picasso.Picasso.with(getActivity())
								.load(user.getImage().getUrl())
								.placeholder(R.drawable.bg_user_photo)
								.transform(circleTransform).fit()
								.into(holder.photo);
					} else {
						com.squareup.picasso.Picasso.with(getActivity())
								.load(R.drawable.bg_user_photo)
								.transform(circleTransform).fit()
								.into(holder.photo);
					}

					// The rank is hidden, set to position plus one, then shown, so position 0
					// shows 1 and position 4 shows 5.
					holder.rank.setVisibility(View.GONE);
					holder.score.setText(user.getScore() + "");
					row.setBackgroundResource(R.drawable.bg_leaderboard_useritem_small_light);
					holder.rank.setText((position + 1) + "");
					holder.rank.setVisibility(View.VISIBLE);
					// Each bind attaches a fresh click listener for the user at this position,
					// replacing the recycled row's old one.
					row.setOnClickListener(new UserProfileClickListener(this, user));
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return row;
		}

	}

	/**
	 * Each item is one row of badges taken from badgeRows, which must be set before the view asks
	 * for a count.
	 */
	public class BadgeRowAdapter extends BaseAdapter {
		final BadgeAwardListFragment fragment = BadgeAwardListFragment.this;

		private final Context context;

		public BadgeRowAdapter(Context context) {
			this.context = context;
		}

		public List<Badge> getRow(int position) {
			return badgeRows.get(position);
		}

		@Override
		public int getCount() {
			return badgeRows.size();
		}

		@Override
		public Object getItem(int position) {
			return getRow(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are the positions.
			return position;
		}

		class BadgeRowHolder {
			public LinearLayout container;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View row;
			BadgeRowHolder holder;
			if (convertView == null) {
				row = inflater.inflate(R.layout.horizontal_list_item, null);
				holder = new BadgeRowHolder();
				holder.container = (LinearLayout) row
						.findViewById(R.id.badgeAwardsRowContainer);
				row.setTag(holder);
			} else {
				row = convertView;
				holder = (BadgeRowHolder) row.getTag();
			}
			List<Badge> items = badgeRows.get(position);

			// Recycled rows still hold the previous row's badge cells, so those are removed before
			// refilling.
			holder.container.removeAllViews();

			// Backgrounds alternate: even positions get the deep drawable and odd ones white, so
			// positions 0 and 2 are deep while 1 and 3 are white.
			if (position > 1) {
				if (position % 2 == 0) {
					holder.container
							.setBackgroundResource(R.drawable.bg_leaderboard_useritem_big_deep);
				} else
					holder.container
							.setBackgroundResource(R.color.background_color_white);
			} else if (position == 1) {
				holder.container
						.setBackgroundResource(R.color.background_color_white);
			} else if (position == 0) {
				holder.container
						.setBackgroundResource(R.drawable.bg_leaderboard_useritem_big_deep);
			}

			// Each badge gets a cell one third of the screen wide and one sixth high. The cell
			// holds an image one eighth of the screen high, with the name pinned bottom centre. On
			// a 1080 by 1920 screen that is a 360 by 320 cell with a 240-pixel image.
			for (int i = 0; i < items.size(); i++) {
				final Badge badge = items.get(i);
				RelativeLayout l1 = new RelativeLayout(getActivity());
				RelativeLayout.LayoutParams relLayout = new RelativeLayout.LayoutParams(
						BadgeAwardListFragment.screenWidth / 3,
						BadgeAwardListFragment.screenHeight / 6);
				l1.setLayoutParams(relLayout);
				l1.setGravity(Gravity.RIGHT);

				final ImageView img = new ImageView(getActivity());
				TextView title = new TextView(getActivity());

				RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						BadgeAwardListFragment.screenHeight / 8);
				RelativeLayout.LayoutParams txtParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				txtParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				txtParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

				title.setGravity(Gravity.CENTER_HORIZONTAL);
				title.setTextColor(Color.parseColor("#636363"));
				title.setTextSize(13);
				title.setText(badge.getBadgeName());

				img.setId(1);
				img.setScaleType(ImageView.ScaleType.CENTER);
				// Clicks go to BadgeClickListener2 with this badge.
				img.setOnClickListener(new BadgeClickListener2(this, badge));

				l1.addView(img, imgParams);
				l1.addView(title, txtParams);

				holder.container.addView(l1);

				// Activated badges load their own image, and others load the default badge image.
				// Either way the image is resized to a square of screenHeight / 8 and centred
				// inside it.
				if (badge.isActivated()) {
					com.squareup.picasso.Picasso.with(getActivity()).load(badge.getBadgeUrl())
							.resize(BadgeAwardListFragment.screenHeight / 8,
									BadgeAwardListFragment.screenHeight / 8)
							.centerInside().into(img);
				} else {
					com.squareup.picasso.Picasso.with(getActivity()).load(defaultBadgeUrl)
							.resize(BadgeAwardListFragment.screenHeight / 8,
									BadgeAwardListFragment.screenHeight / 8)
							.centerInside().into(img);
				}
			}
			return row;

		}
	}

}
