/*
 * Shows a login screen with Facebook sign-in, sign-up and an email login dialog, and returns to
 * the previous place after login. Facebook login goes through the static FacebookSessionManager:
 * the sign-in click sets loginInProgress and opens a read session. SessionStatusCallback then
 * reacts to state changes, and an opened session leads to a Me request handled by
 * FbGraphUserCallback. The status callback is added to the helper in onStart and removed in
 * onStop, and it is also passed directly when a login starts. navigateBack chooses where to return
 * from the fragment, tag or photo name that was set.
 */
package activity.login;

import activity.BaseFragment;
import activity.NewMainActivity;
import activity.dialog.FeedbackDialogFragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.taiwanyo.places.android.newversion.R;

import java.util.ArrayList;
import java.util.HashMap;

import lib.api.session.FacebookSessionManager;
import lib.util.AppActions;
import lib.util.UserSessionPrefs;

import ui.custom.YoCircularLoadingProgressBar;

public class LoginFragment extends BaseFragment {
	/**
	 * Return target set by the Fragment constructor; navigateBack checks it first.
	 */
	private Fragment returnFragment;
	/**
	 * Fragment name passed to openFragmentByName when no return fragment is set.
	 */
	private String returnTag;
	private RelativeLayout signUp;
	private RelativeLayout facebookSignIn;
	YoCircularLoadingProgressBar loadingBar;
	TextView updatingText;
	RelativeLayout loginBody;
	/**
	 * State bundle captured in onCreateView, later passed to restoreFragmentLogin when Facebook
	 * sign-in starts.
	 */
	private Bundle loginState;
    private boolean liked;

	ArrayList<HashMap<String, String>> messages = new ArrayList<HashMap<String, String>>();
	
	/**
	 * When non-null and no fragment or tag is set, navigateBack reports it, together with liked,
	 * to the target fragment.
	 */
	private String photoName = null;

    private long lastRequestTime = 0;

	private Session.StatusCallback statusCallback = new SessionStatusCallback();
    
    /**
     * Set by the Facebook sign-in click. Cleared by sign-up, by a session error, or by a new view.
     * SessionStatusCallback acts on opened or closed sessions only while it is true.
     */
    boolean loginInProgress = false;
    boolean loginEnabled = true;
	
	/**
	 * Static, so every instance shares the same session helper obtained from getInstance.
	 */
	static FacebookSessionManager sessionHelper = (FacebookSessionManager) FacebookSessionManager.getInstance();

    /**
     * Leaves every return target null, so navigateBack only pops the back stack.
     */
    public LoginFragment(){
    }

    public LoginFragment(Fragment f){
        returnFragment = f;
    }
	
	public LoginFragment(String tag) {
		returnTag = tag;
	}
	
	private void requestFacebookMe(Session session) {
		Request.executeMeRequestAsync(session,
			new FbGraphUserCallback(this));
	}
	
	public void showMessageDialog(ArrayList<HashMap<String, String>> messages) {
		FeedbackDialogFragment md = new FeedbackDialogFragment(messages);
		md.show(getFragmentManager(), "ReturnedMessageDialog");
	}
	
	/**
	 * Posts ToggleViewsRunnable to the UI thread so this can be called from any thread. Does
	 * nothing while detached from an activity.
	 */
	public void setLoading(boolean show) {
		if (getActivity()!=null) {
			getActivity().runOnUiThread(new ToggleViewsRunnable(this, show));
		}
	}
	
	/**
	 * Pops this fragment first, then uses at most one return target, in the order fragment, tag,
	 * photo name. For the photo case, the result goes straight to the target fragment's
	 * onActivityResult with RESULT_OK and the photoName and isLike extras.
	 */
	public void navigateBack() {
		getFragmentManager().popBackStack();

		if (returnFragment!=null){
            ((NewMainActivity) getActivity()).restoreFragment(returnFragment);
        }
		else if (returnTag!=null) ((NewMainActivity)getActivity()).openFragmentByName(returnTag);
		else if (photoName != null){
			Intent intent = new Intent();
			intent.putExtra("photoName", photoName);
			intent.putExtra("isLike", liked);
			this.getTargetFragment().onActivityResult(this.getTargetRequestCode(), Activity.RESULT_OK, intent);
		}
	}
	
	public void showLoginDialog() {
		LoginDialogFragment ld = new LoginDialogFragment();
		// Setting this fragment as the target lets LoginDialogFragment fetch it back in
		// onCreateDialog.
		ld.setTargetFragment(this, 0);
		ld.show(getFragmentManager(), "LoginDialogFragment");
	}
	
	public static class LoginDialogFragment extends DialogFragment {
		/** The login screen that showed this dialog, its target fragment. */
		LoginFragment loginFragment;
		@Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            loginFragment = (LoginFragment) getTargetFragment();
            // Use the Builder class for convenient dialog construction
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Get the layout inflater
            LayoutInflater inflater = getActivity().getLayoutInflater();

            View v = inflater.inflate(R.layout.dialog_login, null);
            TextView email = (TextView) v.findViewById(R.id.email);
            TextView password = (TextView) v.findViewById(R.id.password);
            TextView forgot = (TextView) v.findViewById(R.id.forgetPassword);
            forgot.setOnClickListener(new ForgotPasswordClickListener2(this, email));
            TextView cancel = (TextView) v.findViewById(R.id.negativeBtnText);
            cancel.setOnClickListener(new DismissDialogListener(this));
            TextView submit  =  (TextView) v.findViewById(R.id.positiveBtnText);
            // Submit starts disabled and not clickable. Each field gets its own LoginFieldsWatcher
            // holding the submit view, so editing either field reaches one.
            submit.setEnabled(false);
            submit.setClickable(false);
            email.addTextChangedListener(new LoginFieldsWatcher(this, email, password, submit));
            password.addTextChangedListener(new LoginFieldsWatcher(this, email, password, submit));
            	
    		// Inflate and set the layout for the dialog
            // Pass null as the parent view because its going in the dialog layout
            builder.setView(v);
            // Create the AlertDialog object and return it
            return builder.create();
        }
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is forwarded to the session helper after the superclass has
		// handled it.
		sessionHelper.handleFragmentResult(this, requestCode, resultCode, data);
	}
	
	@Override
	public void	onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.new_fragment_login, container, false);
		
		if (getActivity()!=null) {
			title = getActivity().getResources().getString(R.string.fragmentTitleLogin);
			loginInProgress = false;
			// Kept so the next Facebook sign-in click can pass it to restoreFragmentLogin.
			this.loginState = savedInstanceState;
			((Button)view.findViewById(R.id.login)).setOnClickListener(new BackClickListener(this));
			updatingText = (TextView)view.findViewById(R.id.updating_text);
			updatingText.setVisibility(View.GONE);
			loadingBar = (YoCircularLoadingProgressBar) view.findViewById(R.id.progressbar_circular);
			loginBody = (RelativeLayout) view.findViewById(R.id.login_body);
			// The screen opens with the loading views off.
			this.setLoading(false);

			facebookSignIn = (RelativeLayout) view.findViewById(R.id.facebooksignin);
			facebookSignIn.setOnClickListener(new FacebookSignInClickListener());	
			
			// Passes the activity's intent extras to the session helper each time the view is
			// created.
			sessionHelper.saveSession(getActivity().getIntent().getExtras());

			signUp = (RelativeLayout) view.findViewById(R.id.signup);
			signUp.setOnClickListener(new SignUpClickListener());	
		}
		
		return view;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		((NewMainActivity)getActivity()).setSlidingTouchEnabled(false);
		if (getActivity() == null) {
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the active Facebook session into the outgoing state with the SDK's
		// Session.saveSession.
		Session.saveSession(Session.getActiveSession(), outState);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Added here and removed in onStop, so the helper reports to this callback only between
		// those calls.
		sessionHelper.addStatusCallback(this.statusCallback);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		sessionHelper.removeStatusCallback(this.statusCallback);
	}
	
	public class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session s, SessionState ss, Exception e) {
			// Only a session that opened during a login started here leads to the Me request. A
			// cancelled or failed login stops and shows the form again. A session that closes during
			// a login started here asks for read permissions again with the same callback.
			if (loginInProgress && sessionHelper.getState().equals(SessionState.OPENED)){
				// Stores the opened session and marks read access in the user prefs before
				// requesting the Me profile.
				FacebookSessionManager.setSession(s);
				UserSessionPrefs.setCanRead(LoginFragment.this.getActivity(), true);
				requestFacebookMe(s);
			} else if (e != null) {
				loginInProgress = false;
				setLoading(false);
				updatingText.setVisibility(View.GONE);
			} else if (loginInProgress && ss.isClosed()) {
				sessionHelper.loginWithReadPermissions(LoginFragment.this.getActivity(), statusCallback);				
			}
		}
	}

	class SignUpClickListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
            // Clears the stored share target and its token, and ends any login in progress so
            // later session events do not start a Me request.
            UserSessionPrefs.setFbShareTarget(LoginFragment.this.getActivity(), null);
            UserSessionPrefs.setFbShareTargetToken(LoginFragment.this.getActivity(), null);
			loginInProgress = false;
			((NewMainActivity)getActivity()).showAbstractPage();
		}
	}
	
	class FacebookSignInClickListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Without a network connection the click does nothing and shows no message.
			if (AppActions.isNetworkAvailable(getActivity())) {
	            UserSessionPrefs.setFbShareTarget(LoginFragment.this.getActivity(), null);
	            UserSessionPrefs.setFbShareTargetToken(LoginFragment.this.getActivity(), null);				
				loginInProgress = true;
				setLoading(true);
				updatingText.setVisibility(View.VISIBLE);
				// Saved session state is restored before the read session is opened, and both
				// calls use the same status callback.
				sessionHelper.restoreFragmentLogin(LoginFragment.this, loginState, statusCallback);
				sessionHelper.openFragmentForRead(LoginFragment.this, statusCallback);
			}
		}
	}
}
