/*
 * Lists the user's Facebook friends. onCreateView shows a spinner and starts the session through
 * the shared FacebookSessionManager with FacebookStatusCallback, and an open session makes the
 * callback start a worker thread. A response handed to parseFriendResponse replaces the friends
 * list under that list's lock. refreshList then posts FriendListRefreshRunnable, which rebuilds
 * the result layout on the UI thread by calling FriendListAdapter.getView once per friend. The
 * adapter is never set on a list view; it only builds rows.
 */
package activity.search;

import activity.BaseFragment;
import activity.NewMainActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.SessionState;
import com.taiwanyo.places.android.newversion.R;

import java.util.ArrayList;
import java.util.List;

import lib.api.model.User;
import lib.api.session.FacebookSessionManager;
import lib.util.ApiResponse;
import lib.util.bitmap.RoundedTransformation;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ui.custom.YoCircularLoadingProgressBar;

public class FriendListFragment extends BaseFragment {
    /**
     * One session manager shared by all instances, fetched once when the class loads.
     */
    private static FacebookSessionManager apiManager;
    /**
     * Passed to both calls in initSession, so session state changes reach FacebookStatusCallback.
     */
    private Session.StatusCallback sessionCallback;
    /**
     * Bundle from onCreateView, used by initSession to restore a previous login.
     */
    private Bundle savedState;
    private Thread loadThread;
    ScrollView resultScroll;
    LinearLayout resultLayout;

    FriendListAdapter adapter;
    private YoCircularLoadingProgressBar progressBar;

    private View rootView;
    /**
     * Shared between worker threads and the UI; parseFriendResponse and the adapter's count and
     * item lookups lock on this list.
     */
    List<User> friends = new ArrayList<User>();

    static {
        FriendListFragment.apiManager = (FacebookSessionManager) FacebookSessionManager.getInstance();
    }

    public FriendListFragment() {
        this.sessionCallback = new FacebookStatusCallback();
    }

    /**
     * Parses the response entity as JSON and swaps the users into friends. A parse failure leaves
     * the object null. If parseUser throws, the list stays cleared, so the screen then shows the
     * empty state instead of stale friends.
     */
    void parseFriendResponse(final ApiResponse apiResponse) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject((String) apiResponse.getEntity());
        } catch (JSONException ex) {
        } catch (Exception ex2) {
        }
        synchronized (this.friends) {
            friends.clear();
            try {
                this.friends.addAll(lib.api.social.SocialService.getInstance().parseUser(jsonObject).getUsers());
            } catch (Exception ex3) {

            }
        }
        refreshList();
    }

    /**
     * Starts a UsernameSyncThread with this fragment and the given text and flag; the method lock
     * covers only starting it.
     */
    final synchronized void loadFriends(final boolean b, final String s) {
        new UsernameSyncThread(this, s, b).start();
    }

    /**
     * Restores any saved login first, then opens for read; both report through sessionCallback.
     */
    private void initSession() {
        FriendListFragment.apiManager.restoreFragmentLogin(this, this.savedState, this.sessionCallback);
        FriendListFragment.apiManager.openFragmentForRead(this, this.sessionCallback);
    }

    /**
     * Does nothing unless attached and resumed, so a response that arrives while paused is kept in
     * friends but not drawn. The adapter is created once, before the runnable that uses it is
     * posted.
     */
    private void refreshList() {
        if (this.getActivity() != null && this.isResumed()) {
            if (adapter == null) {
                adapter = new FriendListAdapter((Context) this.getActivity());
            }
            this.getActivity().runOnUiThread(new FriendListRefreshRunnable(this));
        }
    }

    /**
     * Needs onCreateView to have run, since progressBar is set there.
     */
    public void setLoading(final boolean b) {
        if (b) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Removes this fragment and pops back to the SearchFriendListFragment entry; it is skipped
     * when detached or not resumed.
     */
    public void dismissFragment() {
        if (this.getActivity() != null && this.isResumed()) {
            this.getFragmentManager().beginTransaction().remove(this).commit();

            // The named entry itself is popped too.
            this.getFragmentManager().popBackStack("SearchFriendListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    public void onActivityCreated(final Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    /**
     * Forwards activity results to the session manager so a login started from this fragment can
     * complete.
     */
    public void onActivityResult(final int n, final int n2, final Intent intent) {
        super.onActivityResult(n, n2, intent);
        FriendListFragment.apiManager.handleFragmentResult(this, n, n2, intent);
    }

    public void onAttach(final Activity activity) {
        super.onAttach(activity);
    }

    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);

    }

    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle savedState) {
        this.savedState = savedState;
        rootView = layoutInflater.inflate(R.layout.new_fragment_searchfriendlist, viewGroup, false);
        progressBar = (YoCircularLoadingProgressBar) rootView.findViewById(R.id.progressbar_circular);
        // The spinner shows and the results stay hidden until FriendListRefreshRunnable runs.
        setLoading(true);
        this.title = this.getResources().getString(R.string.str_search_friend_fbfriend);
        resultLayout = (LinearLayout) rootView.findViewById(R.id.searchResultLayout);
        resultScroll = (ScrollView) rootView.findViewById(R.id.searchResult);
        resultScroll.setVisibility(View.GONE);


        // The session is started last, after every view that the callbacks touch exists.
        this.initSession();
        return rootView;
    }

    public void onDetach() {
        super.onDetach();
    }

    public void onResume() {
        super.onResume();
        ((NewMainActivity) this.getActivity()).setSlidingTouchEnabled(false);
        if (this.getActivity() == null) {
            this.loadThread.interrupt();
            this.dismissFragment();
        }
    }

    public void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    /**
     * Builds friend rows for FriendListRefreshRunnable; count and item lookups lock the friends
     * list.
     */
    class FriendListAdapter extends BaseAdapter {
        private Context context;

        public FriendListAdapter(final Context context) {
            this.context = context;
        }

        FriendListFragment getFragment() {
            return FriendListFragment.this;
        }

        public int getCount() {
            synchronized (FriendListFragment.this.friends) {
                return FriendListFragment.this.friends.size();
            }
        }

        public Object getItem(final int n) {
            synchronized (FriendListFragment.this.friends) {
                return FriendListFragment.this.friends.get(n);
            }
        }

        /**
         * Item ids are not used; every row reports 0.
         */
        public long getItemId(final int n) {
            return 0L;
        }

        /**
         * Reuses convertView through its ViewHolder tag when one is given, else inflates a new
         * row. Each bind resets the follow button to its subscribe background and follow label and
         * replaces both click listeners, so a reused row carries nothing from its previous user.
         * Any exception while binding is swallowed and leaves the row partly filled.
         */
        public View getView(final int n, View inflate, final ViewGroup viewGroup) {
            final LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View inflate2;
            // Returns an empty view when detached.
            if (FriendListFragment.this.getActivity() == null) {
                inflate2 = new View(this.context);
            } else {
                ViewHolder tag;
                if (inflate == null) {
                    inflate2 = layoutInflater.inflate(R.layout.searchfriendlist_item, (ViewGroup) null, false);
                    tag = new ViewHolder();
                    tag.followButton = (TextView) inflate2.findViewById(R.id.follow_button);
                    tag.userNameView = (TextView) inflate2.findViewById(R.id.userName);
                    tag.fullNameView = (TextView) inflate2.findViewById(R.id.userFullName);
                    tag.photoView = (ImageView) inflate2.findViewById(R.id.imgUserPhoto);
                    inflate2.setTag(tag);
                } else {
                    inflate2 = inflate;
                    tag = (ViewHolder) inflate.getTag();
                }
                try {
                    final User user = FriendListFragment.this.friends.get(n);
                    inflate2.setOnClickListener(new UsernameClickListener(this, user));
                    final TextView textView = tag.followButton;
                    textView.setBackgroundResource(R.drawable.leaderboard_item_rank_subscribe_button);

                    textView.setText(FriendListFragment.this.getResources().getString(R.string.str_userprofile_follow));

                    tag.followButton.setOnClickListener(new HideAndSelectListener(this, textView, user));
                    tag.userNameView.setText(user.getUsername());
                    tag.fullNameView.setText(user.getFullName());


                    final RoundedTransformation transformation = new RoundedTransformation(7, 0);
                    if (user.getPhoto() != null) {
                        com.squareup.picasso.Picasso.with(FriendListFragment.this.getActivity()).load(user.getPhoto().getUrl()).placeholder(R.drawable.bg_user_photo).transform(transformation).fit().into(tag.photoView);
                    }
                    else {
                        com.squareup.picasso.Picasso.with(FriendListFragment.this.getActivity()).load(R.drawable.bg_user_photo).transform(transformation).fit().centerCrop().into(tag.photoView);
                    }
                }
                catch (Exception ex) {
                }
            }
            return inflate2;
        }

        /**
         * Caches a row's four child views so a reused row skips findViewById.
         */
        class ViewHolder
        {
            TextView userNameView;
            TextView fullNameView;
            ImageView photoView;
            TextView followButton;
        }
    }

    public class FacebookStatusCallback implements Session.StatusCallback {

        /**
         * Gives the worker threads started below access to the enclosing fragment.
         */
        FriendListFragment getFragment() {
            return FriendListFragment.this;
        }

        @Override
        public void call(Session session, SessionState sessionState, Exception e) {
            // Acts only while the manager reports OPENED. An opened session with a non-empty
            // token, while the fragment is attached, starts SessionListThread. A session neither
            // opened nor closed is first asked to open for read with the same callback.
            // SessionTokenThread starts only if that session is already open right after this
            // call.
            if (apiManager.getState().equals(SessionState.OPENED)) {
                if (session == null || session.isOpened() || session.isClosed()) {
                    if (session.isOpened() && getActivity() != null) {
                        if (session.getAccessToken() != null && !StringUtils.isEmpty(session.getAccessToken())) {
                            new SessionListThread(this, session).start();
                        }
                    }
                } else {
                    session.openForRead(new Session.OpenRequest(getActivity()).setCallback(sessionCallback));
                    if (session.isOpened() && getActivity() != null) {
                        if (session.getAccessToken() != null && !StringUtils.isEmpty(session.getAccessToken())) {
                            new SessionTokenThread(this, session).start();
                        }
                    }
                }
            }
        }
    }
}
