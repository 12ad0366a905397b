/*
 * Profile screen for one user, named by username, showing a header, stats, cover photo and, for
 * other users, a follow control. onCreateView binds the views. onActivityCreated then picks
 * own-profile mode, other-user mode or signed-out mode, and starts ProfileLoadThread when the
 * network is up. The worker threads write into the static profile and coverPhotoJson fields and
 * post UI updates back, so the view fields must be bound before those threads run.
 */
package activity.user;

import activity.BaseFragment;
import activity.NewMainActivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taiwanyo.places.android.newversion.R;

import java.util.HashMap;

import lib.api.model.User;
import lib.util.AppActions;
import lib.util.UserSessionPrefs;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

import ui.custom.YoCircularLoadingProgressBar;
import ui.custom.YoCircularProgressBar;

/**
 * The ValidFragment lint check is silenced because of the two-argument constructor. A fragment
 * that Android re-creates goes through the no-argument one and recovers username from saved state
 * in onCreate.
 */
@SuppressLint("ValidFragment")
public class UserProfileFragment extends BaseFragment {
    /**
     * Its maximum is set to 100 in onCreateView, and ProfileStatsUpdater sets it to the level
     * percentage.
     */
    ProgressBar scoreProgressBar;
    RelativeLayout mainBodyLayout, coverPhotoLayout, followStatusLayout;
    private YoCircularLoadingProgressBar loadingProgressBar;
    ImageView userPhoto, checkinIcon, reviewIcon, tripIcon, coverPhotoView, followStatusButton;
    TextView userNameText, scoresText, levelText, followingCountText,
            ownPlaceCountText, favoriteCountText, fansCountText, ownPlaceTitle,
            badgeCountText, checkinCountText, reviewCountText, tripCountText, followStatusText;
    Button editProfileButton;
    RelativeLayout followLayout, fansLayout, favoriteLayout,
            ownPlaceLayout, badgeLayout, checkinListButton, reviewListButton, tripListButton;

    YoCircularProgressBar tripProgress;

    private boolean initialized = false;
    /**
     * Handed in from outside. For the signed-in user's own profile, onActivityCreated copies it to
     * profile so that ProfileLoadThread skips the fetch. It is cleared once loading starts and
     * again in onStop.
     */
    public static User pendingProfile;

    /**
     * Read by ProfileLoadThread and the stats updater through static import; the last loaded
     * profile wins for both.
     */
    static User profile;
    /**
     * Cover photo object from the last successful fetch, or null when that reply had no
     * coverPhoto; CoverPhotoLoader reads it.
     */
    static JSONObject coverPhotoJson;
    /**
     * The user whose profile is shown. It comes from the constructor, else the saved "username"
     * entry, else the session user. Worker threads and click listeners read it directly.
     */
    String username;

    private LayoutInflater layoutInflater;
    private Bundle savedState;
    private static HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

    /**
     * Android needs a public no-argument constructor to re-create the fragment. getActivity() is
     * always null here; onCreate sets username from the saved state, or else the session user.
     */
    public UserProfileFragment() {
        if (StringUtils.isEmpty(username)) {
            if (getActivity() == null) {
                closeFragment();
            } else {
                username = UserSessionPrefs.getUsername(getActivity());
            }
        }
    }


    /**
     * Used to open a given user's profile directly; username names the user to show.
     */
    public UserProfileFragment(String username, boolean initialized) {
        this.username = username;
        this.initialized = initialized;
    }


    /**
     * Starts a separate FollowRequestThread on each call and returns at once. follower is passed
     * on as the username to follow or unfollow, and follow picks which request is sent.
     */
    synchronized final void requestFollow(boolean follow, String follower) {
      new FollowRequestThread(this,follower,follow).start();
    }



    /**
     * Delegates to the host activity, which must be a NewMainActivity for the cast to succeed.
     */
    final void openEditProfile() {
        NewMainActivity activity = (NewMainActivity) getActivity();
        activity.openEditProfile();
    }


    /**
     * Starts ProfileLoadThread only when the network is available; otherwise nothing is loaded and
     * the screen keeps its layout defaults.
     */
    private void loadProfile() {
        if (AppActions.isNetworkAvailable(getActivity())) {
            new ProfileLoadThread(this).start();
        }
    }

    /**
     * Acts only while attached and resumed. The "UserProfileFragment" entry itself is popped too.
     */
    public void closeFragment() {
        if (getActivity() != null && isResumed()) {
            getFragmentManager().beginTransaction().remove(this).commit();
            getFragmentManager().popBackStack("UserProfileFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }




    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String currentUser = UserSessionPrefs.getUsername(getActivity());


        // There are three modes: the session user on their own profile, the session user on
        // someone else's, or no valid session.
        if (UserSessionPrefs.isSessionValid(getActivity())) {
            if (StringUtils.equals(currentUser, username)) {
                followStatusLayout.setVisibility(View.GONE);
                editProfileButton.setVisibility(View.VISIBLE);
                editProfileButton.setOnClickListener(new EditProfileClickListener(this));
                // Adopting pendingProfile makes profile and pendingProfile both non-null, and that
                // lets ProfileLoadThread reuse it instead of fetching.
                if (pendingProfile != null) {
                    profile = pendingProfile;
                }
            } else {
                // On another user's profile, the follow state is fetched in the background and the
                // control is wired when it arrives.
                FollowStatusLoader loader = new FollowStatusLoader(this, currentUser);
                loader.start();
            }
        } else {
            // When signed out, tapping the follow button leads to login, and the follow control
            // shows its default not-following look.
            followStatusButton.setOnClickListener(new LoginPromptClickListener(this));
            if (getActivity() != null) {
                getActivity().runOnUiThread(new FollowStatusDefaultUiUpdater(this));
            }
        }


        if (AppActions.isNetworkAvailable(getActivity())) {
            loadProfile();
            // Cleared right after the load thread starts, so the handoff serves only this screen's
            // load.
            if (pendingProfile != null) {
                pendingProfile = null;
            }
        } else {
            showNetworkError("NetworkUnavailable");
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // username falls back first to the saved "username" entry written by onSaveInstanceState,
        // then to the session user, so a re-created fragment shows the same profile.
        if (StringUtils.isEmpty(username) && savedInstanceState != null) {
            username = savedInstanceState.getString("username");
        }
        if (StringUtils.isEmpty(username) && getActivity() != null) {
            username = UserSessionPrefs.getUsername(getActivity());
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // view stays null when the fragment is detached, and any failure below returns the view as
        // far as it was set up.
        View view = null;
        layoutInflater = inflater;
        savedState = savedInstanceState;


        try {
            if (getActivity() != null) {
                view = inflater.inflate(
                        R.layout.new_userprofile,
                        container, false);

                // Passes the shown user's name to the inherited title.
                this.title = username;



                loadingProgressBar = (YoCircularLoadingProgressBar) view.findViewById(R.id.progressbar_circular);

                scoreProgressBar = (ProgressBar) view.findViewById(R.id.myprofile_progress_bar);
                scoreProgressBar.setMax(100);
                coverPhotoLayout = (RelativeLayout) view.findViewById(R.id.coverPhoto_relativeLayout);
                mainBodyLayout = (RelativeLayout) view.findViewById(R.id.userprofile_main_body_relativeLayout);

                userPhoto = (ImageView) view.findViewById(R.id.imgUserPhoto);
                userNameText = (TextView) view.findViewById(R.id.myprofile_user_name);
                levelText = (TextView) view.findViewById(R.id.myprofile_user_level);
                scoresText = (TextView) view.findViewById(R.id.myprofile_progress_bar_scores_layer);

                followingCountText = (TextView) view.findViewById(R.id.profile_scbscribe_count);
                fansCountText = (TextView) view.findViewById(R.id.profile_fansCount);
                ownPlaceCountText = (TextView) view.findViewById(R.id.profile_ownPlaceCount);
                favoriteCountText = (TextView) view.findViewById(R.id.profile_myFavoriteCount);
                badgeCountText = (TextView) view.findViewById(R.id.profile_badgeCount);


                editProfileButton = (Button) view.findViewById(R.id.editProfile);

                coverPhotoView = (ImageView) view.findViewById(R.id.coverPhoto);


                ownPlaceTitle = (TextView) view.findViewById(R.id.ownPlace_title);
                tripProgress = (YoCircularProgressBar) view.findViewById(R.id.tripProgress);

                followStatusButton = (ImageView) view.findViewById(R.id.follow_status_button);
                followStatusLayout = (RelativeLayout) view.findViewById(R.id.follow_status_relativelayout);
                followStatusText = (TextView) view.findViewById(R.id.follow_status_text);



                followLayout = (RelativeLayout) view.findViewById(R.id.profile_btnFollow);
                fansLayout = (RelativeLayout) view.findViewById(R.id.profile_btnFans);
                favoriteLayout = (RelativeLayout) view.findViewById(R.id.profile_btnMyFavorite);
                ownPlaceLayout = (RelativeLayout) view.findViewById(R.id.profile_btnOwnPlace);
                badgeLayout = (RelativeLayout) view.findViewById(R.id.profile_btnBadge);

                // Only the check-in, review and trip list buttons get listeners here.
                // ProfileLoadThread wires the count layouts after the profile loads, and
                // onActivityCreated or FollowStatusLoader wires the follow control.
                checkinListButton = (RelativeLayout) view.findViewById(R.id.userprofile_checkin_place_list_button);
                checkinListButton.setOnClickListener(new ProfileCheckinClickListener(this));
                reviewListButton = (RelativeLayout) view.findViewById(R.id.userprofile_review_place_list_button);
                reviewListButton.setOnClickListener(new ProfileReviewClickListener(this));
                tripListButton = (RelativeLayout) view.findViewById(R.id.userprofile_trip_list_button);
                tripListButton.setOnClickListener(new ProfileTripClickListener(this));


                checkinIcon = (ImageView) view.findViewById(R.id.userprofile_checkin_button_icon);
                reviewIcon = (ImageView) view.findViewById(R.id.userprofile_review_button_icon);
                tripIcon = (ImageView) view.findViewById(R.id.userprofile_trip_button_icon);

                checkinCountText = (TextView) view.findViewById(R.id.userprofile_checkin_count);
                reviewCountText = (TextView) view.findViewById(R.id.userprofile_review_count);
                tripCountText = (TextView) view.findViewById(R.id.userprofile_trip_count);



                // Both controls start hidden. The follow control is then shown only when the shown
                // user differs from the session user, and onActivityCreated adjusts both again.
                editProfileButton.setVisibility(View.GONE);
                followStatusLayout.setVisibility(View.GONE);

                if(username.equals(UserSessionPrefs.getUsername(getActivity()))){
                    followStatusLayout.setVisibility(View.GONE);
                }else {
                    followStatusLayout.setVisibility(View.VISIBLE);
                }

            }




        } catch (Exception e) {
            return view;
        }
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();


        // Asks the VM for a garbage collection after teardown; the VM may ignore the request.
        System.gc();
    }


    @Override
    public void onResume() {
        // Sliding touch is turned off while this screen is showing; the host must be a
        // NewMainActivity for the cast to succeed.
        NewMainActivity activity = (NewMainActivity) getActivity();
        activity.setSlidingTouchEnabled(false);
        super.onResume();
        if (getActivity() == null) {
            closeFragment();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {



        // Saved so that onCreate can restore the shown user when the fragment is re-created.
        outState.putString("username", username);
        super.onSaveInstanceState(outState);
    }



    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing pendingProfile on stop keeps a later profile screen from adopting this handoff.
        if (pendingProfile != null) {
            pendingProfile = null;
        }


    }
}
