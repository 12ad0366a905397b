/*
 * Signs in with an email and password on its own thread. On an OK response it reads the "user"
 * object from the JSON body, stores its connected-services string in the user prefs when present,
 * and calls navigateBack on the outer login fragment. A response that is not OK posts
 * LoginFailedRunnable. An API, date-parse, JSON or request exception posts
 * LoginFailedOnErrorRunnable instead. Both are posted to the activity's UI thread.
 */
package activity.login;

import android.widget.TextView;

import lib.api.model.User;
import lib.api.session.AuthManager;
import lib.util.ApiException;
import lib.util.ApiResponse;
import lib.util.UserSessionPrefs;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

class LoginThread extends Thread{
    final LoginSubmitClickListener clickListener;
    private final TextView emailView;
    private final TextView passwordView;

    LoginThread(LoginSubmitClickListener loginSubmitClickListener, TextView textView, TextView textView2) {
        super();
        clickListener = loginSubmitClickListener;
        emailView = textView;
        passwordView = textView2;
    }

    @Override
    public void run() {
        boolean isError = false;
        try {
            // The field texts are read when the thread runs, not when submit was clicked.
            ApiResponse response = AuthManager.getInstance().signIn(clickListener.watcher.dialog.outer.getActivity(), emailView.getText().toString(), passwordView.getText().toString());
            if (response.isOk()) {
                // The entity is cast to String and parsed, so a body that is not JSON throws
                // JSONException and takes the error path.
                JSONObject json = new JSONObject((String)response.getEntity());
                if (json != null && json.has("user")) {
                    User user = new User(json.getJSONObject("user"));
                    if (user != null) {
                        String connect = user.getConnectedServices();
                        // A null or empty services string leaves the stored prefs unchanged. A
                        // failure to store is printed and does not stop the login.
                        if (connect != null && !StringUtils.isEmpty(connect)) {
                            try {
                                UserSessionPrefs.setConnectedServices(clickListener.watcher.dialog.outer.getActivity(), connect);
                            } catch(Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Reached for every OK response, even when the body has no "user" object.
                try {
                    clickListener.watcher.dialog.outer.navigateBack();
                } catch(Exception e) {
                    // the sign-in succeeded, a failed navigation is not reported
                }
            }
            else {
                clickListener.watcher.dialog.outer.getActivity().runOnUiThread(new LoginFailedRunnable(this));
            }
        } catch (ApiException e) {
            isError = true;
        } catch (org.apache.http.impl.cookie.DateParseException te) {
            isError = true;
        } catch (JSONException e) {
            isError = true;
        } catch (lib.api.ApiRequestException e) {
            isError = true;
        }
        // The flag moves the UI post out of the four catch blocks so they share one failure
        // runnable.
        if(isError) {
            clickListener.watcher.dialog.outer.getActivity().runOnUiThread(new LoginFailedOnErrorRunnable(this));
        }
    }
}
