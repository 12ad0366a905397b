/*
 * Saves the edit-profile form on a worker thread by sending its fields to
 * AccountApi.getAccountSecure. On success it stores the new username and submits or uploads photos
 * according to which photo URIs are set and which came from Facebook. It then shows a success
 * message, removes the edit fragment and opens the user's profile. A non-OK response shows the
 * server's error, and an exception shows a failure message through showFailure.
 */
package activity.user;

import activity.NewMainActivity;

import android.os.Bundle;
import android.os.Looper;

import com.taiwanyo.places.android.newversion.R;

import java.util.HashMap;

import lib.api.session.AccountApi;
import lib.util.ApiException;
import lib.util.ApiResponse;
import lib.util.UserSessionPrefs;

import org.json.JSONObject;

class SaveProfileThread extends Thread {
    final EditUserProfileFragment fragment;

    SaveProfileThread(EditUserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Gives this thread a message queue, so code below that creates a Handler on the current
        // thread does not throw.
        Looper.prepare();
        try {
            // When the fragment is detached, nothing is sent and no message is shown.
            if (fragment.getActivity() != null) {
                Bundle data = new Bundle();
                data.putString("username", fragment.accountInput.getText().toString());
                // The default-charset bytes are decoded again as UTF-8. Where the default charset
                // is UTF-8, as on Android, the text is unchanged. An encoding failure lands in the
                // Exception catch.
                data.putString("fullName", new String(fragment.nicknameInput.getText().toString().getBytes(), "utf-8"));
                data.putString("birthday", fragment.birthdate);
                data.putString("gender", fragment.gender);
                data.putString("hometown", new String(fragment.livingPlaceInput.getText().toString().getBytes(), "utf-8"));
                ApiResponse resp = AccountApi.getInstance().getAccountSecure(fragment.getActivity(), data);
                if (resp.isOk()) {
                    // The username is saved before branching, so showUserProfile below reads the
                    // new name through getUsername.
                    UserSessionPrefs.setUsername(fragment.getActivity(), fragment.accountInput.getText().toString());

                    // With no new photo chosen, only the message and navigation remain.
                    if (fragment.userPhotoUri == null && fragment.coverPhotoUri == null) {
                        fragment.userList.clear();
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("title", fragment.getString(R.string.str_dialog_edit_profile_update_success_title));
                        map.put("message", fragment.getString(R.string.str_dialog_edit_profile_update_success_message));
                        map.put("image", fragment.getResourceUri(R.drawable.bg_placedetail_bottombar_reportproblem));
                        fragment.userList.add(map);

                        fragment.showReturnedMessage(fragment.userList);

                        fragment.getFragmentManager().beginTransaction().remove(fragment).commit();
                        ((NewMainActivity) fragment.getActivity()).showUserProfile(UserSessionPrefs.getUsername(fragment.getActivity()));
                    } else {
                        // Both flags from Facebook means submitProfile only. A Facebook picture
                        // means submitProfile plus a cover upload if coverPhotoUri is set. A
                        // Facebook cover means submitProfile plus a user photo upload if set. With
                        // neither flag, each set URI is uploaded and submitProfile is skipped.
                        if (fragment.useFacebookCover || fragment.useFacebookPicture) {
                            if (fragment.useFacebookCover && fragment.useFacebookPicture) {
                                fragment.submitProfile();
                            } else {
                                if (fragment.useFacebookPicture) {
                                    fragment.submitProfile();
                                    if (fragment.coverPhotoUri != null) {
                                        fragment.uploadCoverPhoto();
                                    }
                                } else {
                                    if (fragment.useFacebookCover) {
                                        fragment.submitProfile();
                                        if (fragment.userPhotoUri != null) {
                                            fragment.uploadUserPhoto();
                                        }
                                    }
                                }
                            }
                        } else {
                            if (fragment.coverPhotoUri != null) {
                                fragment.uploadCoverPhoto();
                            }
                            if (fragment.userPhotoUri != null) {
                                fragment.uploadUserPhoto();
                            }
                        }

                        // The success message follows the calls above directly. Their results are
                        // not inspected here.
                        fragment.userList.clear();
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("title", fragment.getString(R.string.str_dialog_edit_profile_update_success_title));
                        map.put("message", fragment.getString(R.string.str_dialog_edit_profile_update_success_message));
                        map.put("image", fragment.getResourceUri(R.drawable.bg_placedetail_bottombar_reportproblem));
                        fragment.userList.add(map);

                        fragment.showReturnedMessage(fragment.userList);

                        // commit only schedules the removal, so getActivity is still non-null on
                        // the next line.
                        fragment.getFragmentManager().beginTransaction().remove(fragment).commit();
                        ((NewMainActivity) fragment.getActivity()).showUserProfile(UserSessionPrefs.getUsername(fragment.getActivity()));
                    }
                } else {
                    // On failure the entity must be JSON with error.message. If it is not, the
                    // failure message is shown with the exception's text instead.
                    JSONObject err = new JSONObject((String) resp.getEntity());
                    // Clearing first leaves only this error in the list.
                    fragment.userList.clear();
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("title", fragment.getString(R.string.str_dialog_edit_profile_update_fail_title));
                    // A missing error or message key throws JSONException, which goes to
                    // showFailure.
                    map.put("message", err.getJSONObject("error").getString("message"));
                    map.put("image", fragment.getResourceUri(R.drawable.bg_placedetail_bottombar_reportproblem));
                    fragment.userList.add(map);

                    fragment.showReturnedMessage(fragment.userList);
                }
            }
        } catch (ApiException e) {
            showFailure(e.getMessage());
        } catch (Exception ie) {
            showFailure(ie.getMessage());
        }
    }

    private void showFailure(String message) {
        // getString needs an attached fragment, and no message is shown while the fragment is not
        // resumed.
        if (fragment.getActivity() == null || !fragment.isResumed()) {
            return;
        }
        String title = fragment.getString(R.string.str_dialog_edit_profile_update_fail_title);
        fragment.userList.clear();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("title", title);
        // A null exception message falls back to repeating the title.
        map.put("message", message != null ? message : title);
        map.put("image", fragment.getResourceUri(R.drawable.bg_placedetail_bottombar_reportproblem));
        fragment.userList.add(map);

        fragment.showReturnedMessage(fragment.userList);
    }
}
