/*
 * Creates an account off the UI thread and, if that succeeds, signs the new user in with the same
 * username and password. The request parameters come from the owner's arguments bundle, which
 * submitSignup fills before starting the thread. A successful sign-in finishes the signup flow:
 * the owner fragment is removed, the back stack is popped and the main activity is told. Each
 * failure path ends in a short toast posted to the UI thread.
 */
package activity.login;

import activity.NewMainActivity;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.taiwanyo.places.android.newversion.R;

import lib.api.RequestFailedException;
import lib.api.session.AccountApi;
import lib.api.session.AuthManager;
import lib.util.ApiException;
import lib.util.UserSessionPrefs;

import org.json.JSONException;

class CreateAccountThread extends Thread{
	final SignupFragment2 owner;
    private final String username;
    private final String password;

    CreateAccountThread(SignupFragment2 owner, String username, String password) {
        this.owner = owner;
        this.username = username;
        this.password = password;
    }

    public void run() {
    	// Gives this thread a Looper for the calls made here that need one. It never loops, so
    	// toasts are posted to the UI thread.
    	Looper.prepare();
        try {
            if (AccountApi.getInstance().getAccount(owner.getActivity(), owner.arguments)
            		.isOk()) {
                // Stays true unless sign-in returns OK and every step through onLoginSuccess
                // finishes. Any exception below is swallowed and leaves it true, so the
                // login-failure toast appears.
                boolean isLoginError = true;
                try {
                    if (AuthManager.getInstance().signIn(owner.getActivity(), username, password)
                    		.isOk()) {
                        // Prefilled signups, those whose fragment had arguments, also mark
                        // Facebook as connected through saveFacebookLogin with no saved bundle,
                        // and they clear the share target and its token.
                        if (owner.prefilled) {
                            owner.saveFacebookLogin(null);
                            UserSessionPrefs.setConnectedServices(owner.getActivity(), "facebook");
                            UserSessionPrefs.setFbShareTarget(owner.getActivity(), null);
                            UserSessionPrefs.setFbShareTargetToken(owner.getActivity(), null);
                        }
                        // The owner is removed first, then the back stack is popped down to and
                        // including the entry named AbstractFragment.
                        owner.getFragmentManager().beginTransaction().remove(owner).commit();
                        owner.getFragmentManager().popBackStack("AbstractFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        ((NewMainActivity)owner.getActivity()).onLoginSuccess();
                        isLoginError = false;
                    }
                } catch (ApiException e) {
                } catch (org.apache.http.impl.cookie.DateParseException e) {
                } catch (JSONException e) {
                }catch(Exception e){
                }
                if (isLoginError) {
                    final Activity activity = owner.getActivity();
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(activity, R.string.str_login_fail, Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            } else {
                // Reached when account creation answers with a response that is not OK; no sign-in
                // is tried.
                final Activity activity = owner.getActivity();
                if (activity != null)
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(activity, "Create Account Failed", Toast.LENGTH_SHORT).show();
                        }
                    });
            }
        } catch (JSONException | ApiException | RequestFailedException e) {
            // These show the same message; other errors stay silent.
            final Activity activity = owner.getActivity();
            if(activity != null) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(activity, "Create Account Failed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception e){

        }
    }
}
