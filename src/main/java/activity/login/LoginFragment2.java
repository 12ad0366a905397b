/*
 * Shows a login screen as a dialog fragment with three ways in: an email and password dialog, a
 * Facebook sign-in button and a sign-up button. A Facebook click sets facebookLoginPending, shows
 * the progress bar and opens a read session. SessionStatusCallback is registered in onStart and
 * removed in onStop. When the manager reports OPENED during a pending login, the callback stores
 * the session and starts a me request. MeRequestCallback2 and ProfileFetchThread take the flow
 * from there and end in navigateBack, a sign-up screen or a failure toast. Constructor values go
 * into the arguments Bundle and are read back in onCreate.
 */
package activity.login;

import activity.NewMainActivity;
import activity.dialog.FeedbackDialogFragment;
import activity.home.HomeFragment;
import activity.place.NewsFeedListFragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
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

import org.apache.commons.lang3.StringUtils;

import ui.custom.YoActionBar;
import ui.custom.YoCircularLoadingProgressBar;

public class LoginFragment2 extends DialogFragment{
	
	/**
	 * Static, so it is shared by every instance; ProfileFetchThread reads the access token and
	 * expiry string from it.
	 */
	static FacebookSessionManager facebookHelper = (FacebookSessionManager) FacebookSessionManager.getInstance();
	ArrayList<HashMap<String,String>> results = new ArrayList<HashMap<String,String>>();
	/**
	 * One instance is registered in onStart, removed in onStop and passed to every login call, so
	 * removal matches what was added.
	 */
	private Session.StatusCallback statusCallback = new SessionStatusCallback();
	private RelativeLayout facebookSignInButton;
	protected YoActionBar actionBar;
	private RelativeLayout signUpButton;
	/**
	 * Kept from onCreateView and handed to restoreFragmentLogin when the Facebook button is
	 * clicked.
	 */
	private Bundle savedInstanceState;
	YoCircularLoadingProgressBar progressBar;
	TextView updatingText;
	RelativeLayout loginBody;
	/**
	 * Set by a Facebook click and cleared by onCreateView, sign-up, failures and the end of
	 * ProfileFetchThread; the OPENED and retry branches of the status callback act only while it
	 * is true.
	 */
	boolean facebookLoginPending = false;
	private String entryPoint = null;
	/**
	 * -1 means navigateBack takes the target-fragment path instead of rebuilding a fragment.
	 */
	private int targetId = -1;
	protected String title = "empty";
	private String fragmentName;
	private boolean promptLogin;

	
	/**
	 * Asynchronous; the profile arrives in MeRequestCallback2, which holds this fragment.
	 */
	private void requestUserInfo(Session session) {
		Request.executeMeRequestAsync(session, new MeRequestCallback2(this));
	}
		
	/**
	 * Fields keep their defaults here; if arguments are later set, onCreate reads them.
	 */
	public LoginFragment2(){}
	
	/**
	 * A targetId above 0 makes navigateBack rebuild the fragment named by fragment. resultCode is
	 * not stored. Both are kept in the arguments too, so a restored fragment gets them back.
	 */
	public LoginFragment2(int targetId, int resultCode, String fragment) {
		this.targetId = targetId;
		this.fragmentName = fragment;
		Bundle args = new Bundle();
		args.putInt("targetId", targetId);
		args.putString("fragmentName", fragment);
		setArguments(args);
	}

	/**
	 * Both values also go into the arguments, so a fragment restored by the system gets them back
	 * in onCreate.
	 */
	public LoginFragment2(String entryPoint, boolean promptLogin){
		this.entryPoint = entryPoint;
		this.promptLogin = promptLogin;
		Bundle args = new Bundle();
		args.putString("entryPoint", entryPoint);
		args.putBoolean("promptLogin", promptLogin);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			// The -1 default keeps a fragment built by the entry-point constructor on the
			// target-fragment path; promptLogin reads as false when absent.
			targetId = args.getInt("targetId", -1);
			fragmentName = args.getString("fragmentName");
			entryPoint = args.getString("entryPoint");
			promptLogin = args.getBoolean("promptLogin");
		}
	}

	
	protected void initTitle(){
		
		// The title always starts from the string resource; the arguments' actionbarTitle replaces
		// it only if that resource is empty and the argument is non-empty.
		title = getActivity().getResources().getString(R.string.fragmentTitleLogin);

		View view = getView();
		// The action bar is looked up only once a view exists; before that the title is computed
		// but shown nowhere.
		if (view != null)
			actionBar = (YoActionBar) view.findViewById(R.id.actionbar);
		Bundle bundle = getArguments();
		
	    if(actionBar != null){
	    	if("".equals(title) && bundle != null && !StringUtils.isEmpty(bundle.getString("actionbarTitle")))
	    		title = bundle.getString("actionbarTitle");
	    	actionBar.setTitle(title);
	    }
	    
	    	
	}
	
	public void showReturnedMessage(ArrayList<HashMap<String,String>> results){
		
		FeedbackDialogFragment dialog = new FeedbackDialogFragment(results);
		dialog.show(getFragmentManager(), "ReturnedMessageDialog");
		
	}
	
	
	/**
	 * Posting to the UI thread lets ProfileFetchThread call this from its own thread; when
	 * detached nothing happens.
	 */
	public void setLoadingState(boolean showLoading){
		if (getActivity() != null)
			getActivity().runOnUiThread(new UpdateLoadingStateRunnable(this,showLoading));
	}

	/**
	 * With targetId above 0 the back stack is popped and a new fragment is built from
	 * fragmentName, so fragmentName must not be null; for example targetId 12 and "HomeFragment"
	 * give new HomeFragment(12) passed to restoreFragment, and any other name only pops. Otherwise
	 * a target fragment must be set: it gets RESULT_OK with its request code and no data before
	 * the pop.
	 */
	public void navigateBack(){
		if(targetId > 0){
			  getFragmentManager().popBackStack();
			  if(fragmentName.equals("HomeFragment")){
					HomeFragment frag = new HomeFragment(targetId); 
					((NewMainActivity) getActivity()).restoreFragment(frag);
		        }else if(fragmentName.equals("NewsFeedListFragment")){
		        	NewsFeedListFragment frag = new NewsFeedListFragment(targetId);
					((NewMainActivity) getActivity()).restoreFragment(frag);
		        }
			 		        			        
			}else{
				getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
				getFragmentManager().popBackStack();
		}
		
		
	}
	
	/**
	 * Non-static, so it reads the enclosing fragment's pending flag and activity.
	 */
	public class SessionStatusCallback implements Session.StatusCallback {
		
		public void call(Session session, SessionState state, Exception exception) {
			// Checks the manager's state, not the state argument. A cancelled or failed login stops
			// and shows the form again. A session still opening is left to finish. Any other case
			// during a login starts a read-permission login again with the same callback.
			if(facebookLoginPending && facebookHelper.getState().equals(SessionState.OPENED)){
				FacebookSessionManager.setSession(session);
				UserSessionPrefs.setCanRead(getActivity(), true);
				requestUserInfo(session);
			}else if(exception != null){
				facebookLoginPending = false;
				setLoadingState(false);
				updatingText.setVisibility(View.GONE);
			}else if(facebookLoginPending && !SessionState.OPENING.equals(state)){
				facebookHelper.loginWithReadPermissions(getActivity(), statusCallback);
		        	
			}
			
		}
	}
	
	public void showLoginDialog() {
		// Create an instance of the dialog fragment and show it
		LoginDialog dialog = new LoginDialog();
		// getTargetFragment in LoginDialog.onCreateDialog returns this fragment; request code 0.
		dialog.setTargetFragment(this, 0);
		dialog.show(getFragmentManager(), "LoginDialogFragment");
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result goes to the session manager together with this fragment.
		facebookHelper.handleFragmentResult(this,requestCode, resultCode, data);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Reset on each new view, so a login left pending from an earlier view does not drive the
		// status callback.
		facebookLoginPending = false;
		this.savedInstanceState = savedInstanceState;
		
		View mainView = inflater.inflate(R.layout.new_fragment_login, container, false);
		
		Button button = (Button) mainView.findViewById(R.id.login);
		button.setOnClickListener(new LoginButtonClickListener(this));

		updatingText = (TextView) mainView.findViewById(R.id.updating_text);
		updatingText.setVisibility(View.GONE);

		progressBar = (YoCircularLoadingProgressBar) mainView.findViewById(R.id.progressbar_circular);
		loginBody = (RelativeLayout) mainView.findViewById(R.id.login_body);
		
		// Must follow the progressBar and loginBody lookups, as the posted runnable reads both
		// fields; starts with the form shown and the progress bar hidden.
		setLoadingState(false);
		
		facebookSignInButton = (RelativeLayout) mainView.findViewById(R.id.facebooksignin);
		facebookSignInButton.setOnClickListener(new FacebookClickListener());
		// Passes the hosting activity's intent extras to the manager.
		facebookHelper.saveSession(getActivity().getIntent().getExtras());

		signUpButton = (RelativeLayout) mainView.findViewById(R.id.signup);
		signUpButton.setOnClickListener(new SignUpClickListener());

		return mainView;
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
		// The view exists from here on, so the title reaches the action bar.
		initTitle();
		((NewMainActivity) getActivity()).setSlidingTouchEnabled(false);
		if (getActivity() == null)
			return;
		
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the currently active session into the outgoing state.
		Session.saveSession(Session.getActiveSession(), outState);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		facebookHelper.addStatusCallback(statusCallback);
	}

	@Override
	public void onStop() {
		super.onStop();
		
		facebookHelper.removeStatusCallback(statusCallback);
	}

	/**
	 * Does nothing without a network. Otherwise it clears the stored share target and token, then
	 * sets the pending flag before the session is opened, so the status callback's first call
	 * already sees a login in progress.
	 */
	class FacebookClickListener implements View.OnClickListener {
        public void onClick(View v) {
        	
        	if(!AppActions.isNetworkAvailable(getActivity()))
	    		return;
        	
	        //reset any existing Facebook share target
            UserSessionPrefs.setFbShareTarget(getActivity(), null);
    		UserSessionPrefs.setFbShareTargetToken(getActivity(), null);
        	facebookLoginPending = true;
			
        	setLoadingState(true);
			updatingText.setVisibility(View.VISIBLE);
			// Restores from the saved state first, then opens for read; both use the same status
			// callback.
			facebookHelper.restoreFragmentLogin(LoginFragment2.this,savedInstanceState,statusCallback);
			facebookHelper.openFragmentForRead(LoginFragment2.this, statusCallback);
        }
	}

		/**
		 * Clears the share target and token and drops any pending Facebook login, so later session
		 * callbacks take neither the profile nor the retry branch, then asks NewMainActivity for
		 * its page.
		 */
		class SignUpClickListener implements View.OnClickListener {
	        public void onClick(View v) {
		        //reset any existing Facebook share target
	            UserSessionPrefs.setFbShareTarget(getActivity(), null);
	    		UserSessionPrefs.setFbShareTargetToken(getActivity(), null);
	    		facebookLoginPending = false;
	        	
	    		((NewMainActivity) getActivity()).showAbstractPage();
	        }
		}


		/**
		 * Static, so it holds the login screen only through its target fragment.
		 */
		public static class LoginDialog extends DialogFragment {
			/** The login screen that showed this dialog, its target fragment. */
			LoginFragment2 outer;

		   @Override
		    public Dialog onCreateDialog(Bundle savedInstanceState) {
				outer = (LoginFragment2) getTargetFragment();
			
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		        // Get the layout inflater
		        LayoutInflater inflater = getActivity().getLayoutInflater();

		        // Inflated with no parent, since the builder takes the view as the dialog's
		        // content.
		        View contentView = inflater.inflate(R.layout.dialog_login, null);
		        TextView email = (TextView)contentView.findViewById(R.id.email);
		        TextView password = (TextView)contentView.findViewById(R.id.password);
		       
		        TextView forgetPassword = (TextView) contentView.findViewById(R.id.forgetPassword);
		        // The forgot-password listener gets the email field with the dialog.
		        forgetPassword.setOnClickListener(new ForgotPasswordClickListener(this, email));
		        
		        TextView negativeBtn = (TextView) contentView.findViewById(R.id.negativeBtnText);
		        negativeBtn.setOnClickListener(new DismissDialogClickListener(this));
		        
		        TextView positiveBtn = (TextView) contentView.findViewById(R.id.positiveBtnText);
		        // Starts disabled and unclickable; each text field gets its own LoginTextWatcher
		        // holding both fields and this button.
		        positiveBtn.setEnabled(false);
		        positiveBtn.setClickable(false);
		        
		        email.addTextChangedListener(new LoginTextWatcher(this, email, password, positiveBtn));
		        password.addTextChangedListener(new LoginTextWatcher(this, email, password, positiveBtn));
		        
		        // Set it to the builder
		        builder.setView(contentView);

		        return builder.create();
		    }
		}
}
