/*
 * Background thread that loads the shown user's profile and then fans out the work that fills the
 * profile screen. It fetches the user with expandLevel 3 unless a profile is already in hand. The
 * result and its cover photo go into UserProfileFragment's static fields. It then posts
 * CoverPhotoLoader, starts ProfileStatsThread and TripCountThread, and attaches click listeners to
 * the count layouts. Those helpers read the same static fields, so the fetch has to finish before
 * they start.
 */
package activity.user;

import static activity.user.UserProfileFragment.coverPhotoJson;
import static activity.user.UserProfileFragment.pendingProfile;
import static activity.user.UserProfileFragment.profile;

import android.os.Bundle;

import lib.api.ApiRequestException;
import lib.api.model.User;
import lib.api.social.SocialService;
import lib.util.ApiException;
import lib.util.ApiResponse;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

class ProfileLoadThread extends Thread {
    final UserProfileFragment fragment;

    ProfileLoadThread(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        JSONObject response;
        ApiResponse profileResponse;
        if (fragment.getActivity() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("expandLevel", String.valueOf(3));
            try {
                try {
                    String profileName = fragment.username;
                    // An empty username ends the thread with no request and no UI work.
                    if (!StringUtils.isEmpty(profileName)) {
                        // If pendingProfile and profile are both set, as after onActivityCreated
                        // adopts pendingProfile for the own profile, the fetch is skipped and the
                        // existing profile is shown.
                        if (pendingProfile == null || profile == null) {
                            profileResponse = SocialService.getInstance().fetchUser(fragment.getActivity(), true, bundle, profileName);
                            // The entity is parsed before the status is checked. A body that is
                            // not JSON ends the thread through the silently caught JSONException,
                            // and every other exception is also dropped.
                            response = new JSONObject((String) profileResponse.getEntity());
                            // A non-OK reply leaves profile and coverPhotoJson as they were, and
                            // the helpers below still run with those values.
                            if (profileResponse.isOk()) {
                                profile = new User(new JSONObject((String) profileResponse.getEntity()));
                                if (response.has("coverPhoto")) {
                                    coverPhotoJson = response.getJSONObject("coverPhoto");
                                } else {
                                    coverPhotoJson = null;
                                }
                            }
                        }
                        if (fragment.getActivity() != null) {

                            if (fragment.getActivity() != null) {
                                fragment.getActivity().runOnUiThread(new CoverPhotoLoader(this));
                            }
                            ProfileStatsThread statsThread = new ProfileStatsThread(this);
                            statsThread.start();

                            TripCountThread tripCountThread = new TripCountThread(this);
                            tripCountThread.start();


                            fragment.badgeLayout.setOnClickListener(new BadgeClickListener(this));
                            fragment.followLayout.setOnClickListener(new FollowingClickListener(this));
                            fragment.fansLayout.setOnClickListener(new FansClickListener(this));
                            fragment.ownPlaceLayout.setOnClickListener(new UserNameClickListener(this));
                            fragment.favoriteLayout.setOnClickListener(new ChatTargetClickListener(this));
                        }
                    }
                } catch (ApiRequestException e) {
                }
            } catch (JSONException | ApiException | org.apache.http.impl.cookie.DateParseException ignored) {
            } catch (Exception | OutOfMemoryError e) {
            }
        }
    }
}
