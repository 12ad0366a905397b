package activity.login;

import activity.NewMainActivity;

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

/**
 * Creates the account, then signs in with the same credentials, all off the UI thread.
 */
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
    	// Gives this thread a Looper so Toast.makeText can be called here.
    	Looper.prepare();
        try {
            if (AccountApi.getInstance().getAccount(owner.getActivity(), owner.arguments)
            		.isOk()) {
                // Stays true unless sign-in succeeds and navigation finishes; any exception in
                // that block shows the login failure toast.
                boolean isLoginError = true;
                try {
                    if (AuthManager.getInstance().signIn(owner.getActivity(), username, password)
                    		.isOk()) {
                        // Only a prefilled signup also saves the Facebook login and clears the
                        // share target and token.
                        if (owner.prefilled) {
                            owner.saveFacebookLogin(null);
                            UserSessionPrefs.setConnectedServices(owner.getActivity(), "facebook");
                            UserSessionPrefs.setFbShareTarget(owner.getActivity(), null);
                            UserSessionPrefs.setFbShareTargetToken(owner.getActivity(), null);
                        }
                        // The fragment is removed, then the back stack popped up to and including
                        // AbstractFragment, before the success callback.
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
                    Toast.makeText(owner.getActivity(), R.string.str_login_fail, Toast.LENGTH_SHORT).show();
                }

            } else {
                // A rejected create request toasts only when the fragment is still attached.
                if (owner.getActivity() != null)
                    Toast.makeText(owner.getActivity(), "Create Account Failed", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
        } catch (ApiException e) {
        } catch (RequestFailedException e) {
            // RequestFailedException shows the same message; JSONException, ApiException and other
            // errors stay silent.
            if(owner.getActivity() != null) {
                Toast.makeText(owner.getActivity(), "Create Account Failed", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e){

        }
    }
}
