/*
 * Collects username, email and password for a new account and submits them together with the
 * bundle handed to the constructor. Field checks run locally as the user types or leaves a field.
 * Username and email availability are checked by background threads whose result runnables set
 * usernameAvailable and emailAvailable on the UI thread. Submission goes ahead only when the local
 * checks pass and both flags are set, after which CreateAccountThread creates the account and
 * signs in. Facebook session callbacks are registered between onStart and onStop and fetch the
 * profile once the shared session opens.
 */
package activity.login;

import activity.BaseFragment;
import activity.NewMainActivity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.AppEventsLogger;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.taiwanyo.places.android.newversion.R;

import lib.api.session.FacebookSessionManager;
import lib.facebook.FacebookManager;
import lib.util.ApiException;
import lib.util.ApiResponse;

import org.json.JSONException;

import ui.custom.YoCircularLoadingProgressBar;

@SuppressLint("ValidFragment")
public class SignupFragment2 extends BaseFragment {
    /**
     * Reads the shared session manager's state, not the state argument, and fetches the profile
     * only when that state is OPENED.
     */
    public class SessionStatusCallback implements Session.StatusCallback {
        public void call(Session session, SessionState state, Exception exception) {
            if(sessionManager.getState().equals(SessionState.OPENED))
                fetchProfile(session);
        }
    }
    
    /**
     * Shared by all instances of this fragment; statusCallback is added to it in onStart and
     * removed in onStop.
     */
    static FacebookSessionManager sessionManager = (FacebookSessionManager)FacebookSessionManager.getInstance();
    
    class SubmitClickListener implements View.OnClickListener {
        SubmitClickListener(){}

        public void onClick(View view){
            // An invalid form does nothing beyond what the validators show, since each one writes
            // its own error text.
            if (isFormValid())
            {
                setLoading(true);
                submitSignup();
            }
        }
    }
    
    private ScrollView bodyScrollView;
    EditText emailField;
    TextView emailErrorText;
    /**
     * Both availability flags start false and only the check result runnables set them. The form
     * therefore stays invalid until both checks have reported available.
     */
    boolean emailAvailable;
    AppEventsLogger eventLogger;
    /**
     * True when the fragment has arguments at view creation. It fills the fields from those
     * arguments and makes CreateAccountThread also save the Facebook login.
     */
    boolean prefilled;
    private YoCircularLoadingProgressBar loadingProgressBar;
    private TextView passwordErrorText;
    private EditText passwordField;
    private TextView passwordLengthText;
    /**
     * Request bundle passed to the constructor; submitSignup adds the form values to it, and
     * CreateAccountThread sends it to getAccount.
     */
    Bundle arguments;
    private Session.StatusCallback statusCallback;
    private TextView updatingText;
    EditText usernameField;
    TextView usernameErrorText;
    private TextView usernameLengthText;
    boolean usernameAvailable;

    ui.custom.HometownDialogFragment photoHolder;
    
    
    public SignupFragment2(Bundle arguments) {
        super();
        eventLogger = null;
        statusCallback = new SessionStatusCallback();
        prefilled = false;
        usernameAvailable = false;
        emailAvailable = false;
        this.arguments = null;
        photoHolder = new ui.custom.HometownDialogFragment();
        this.arguments = arguments;
    }
    
    /**
     * Connects Facebook with the token and expiry under the keys token and expires. Returns null
     * when the call throws a JSON or API exception, so callers must check for null. Being
     * synchronized, only one call per fragment instance runs at a time.
     */
    final synchronized ApiResponse createSession(String accessToken, String expires) {
        Bundle bundle = new Bundle();
        bundle.putString("token", accessToken);
        bundle.putString("expires", expires);
        ApiResponse apiresponse = null;
        try {
        	apiresponse = FacebookManager.getInstance().connectFacebook(getActivity(), bundle);
        	
        } catch (JSONException e) {
        } catch (ApiException e) {
        }
        return apiresponse;
    }

    /**
     * Each call starts a new thread; its result reaches the UI thread through the username result
     * runnables.
     */
    void checkUsername(Bundle param) {
    	new UsernameCheckThread(this, param).start();
    }
    
    private void fetchProfile(Session session) {
    	Request.GraphUserCallback mecallback = new FacebookMeCallback(this);
        Request.executeMeRequestAsync(session, mecallback);
    }
    
    final void checkEmail(Bundle param) {
    	new EmailCheckThread(this, param).start();
    }
    
    /**
     * Marks Facebook as connected in the default preferences, then restores the session from the
     * bundle and starts a read-permission login. Both report to statusCallback, so an opened
     * session leads to fetchProfile. CreateAccountThread calls this with a null bundle.
     */
    final void saveFacebookLogin(Bundle bundle) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        editor.putBoolean(getResources().getString(R.string.pref_key_fbconnect), true);
        editor.commit();
        sessionManager.restoreLogin(getActivity(), bundle, statusCallback);
        sessionManager.loginWithReadPermissions(getActivity(), statusCallback);        
    }

    /**
     * All three validators run before the result is combined, so every field's error text is
     * refreshed even when an earlier one fails. Example: with a valid username and email and the
     * password abc, validatePassword is false, so the form is invalid whatever the flags say.
     */
    private boolean isFormValid() {
        boolean validateUsername = validateUsername();
        boolean validateEmail = validateEmail();
        boolean validatePassword = validatePassword();
        return validateUsername && validateEmail && validatePassword && usernameAvailable && emailAvailable;
    }

    
    /**
     * Shows the current length against the maximum from resources and turns the counter red at or
     * above that maximum. With a maximum of 20, a 20-character name is already red.
     */
    final void updateUsernameLength() {
        int length = usernameField.getText().length();
        int i = getResources().getInteger(R.integer.maxLengthUserName);
        usernameLengthText.setText(String.format(getResources().getString(R.string.str_lengthrange), new Object[] {
            Integer.valueOf(length), Integer.valueOf(i)
        }));
        if (length >= i)
            usernameLengthText.setTextColor(getResources().getColor(R.color.translucent_red));
        else
            usernameLengthText.setTextColor(getResources().getColor(android.R.color.darker_gray));
    }

    /**
     * Empty text returns false but clears the error, so a blank field blocks submission without a
     * message. Otherwise only ASCII letters, digits and underscores pass: joe_1 passes, and
     * joe.smith fails on the dot.
     */
    final boolean validateUsername() {
        String str = usernameField.getText().toString();
        boolean flag = false;
        if (str.length() > 0)
        {
            flag = str.matches("[a-zA-Z0-9_]+");
            if (!flag)
                usernameErrorText.setText(getResources().getString(R.string.str_char_invalid));
            else
                usernameErrorText.setText("");
        } else
        {
            usernameErrorText.setText("");
        }
        return flag;
    }

    final boolean validateEmail(){
        String str = emailField.getText().toString();
        boolean flag = false;
        if (str.length() > 0)
        {
            flag = str.matches("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*((\\.[A-Za-z]{2,}){1}$)");
            if (!flag)
                emailErrorText.setText(getResources().getString(R.string.str_format_invalid));
            else
                emailErrorText.setText("");
        } else
        {
            emailErrorText.setText("");
        }
        return flag;
    }

    /**
     * Same counter logic as updateUsernameLength, using the password maximum.
     */
    final void updatePasswordLength() {
        int length = passwordField.getText().length();
        int i = getResources().getInteger(R.integer.maxLengthPassword);
        passwordLengthText.setText(String.format(getResources().getString(R.string.str_lengthrange), new Object[] {
            Integer.valueOf(length), Integer.valueOf(i)
        }));
        if (length >= i)
            passwordLengthText.setTextColor(getResources().getColor(R.color.translucent_red));
        else
            passwordLengthText.setTextColor(getResources().getColor(android.R.color.darker_gray));
    }

    /**
     * Fewer than six characters shows the minimum-count message, whose number comes from
     * resources. Longer text must be 6 to 50 characters drawn from ASCII letters, digits, the
     * listed punctuation and the euro, pound, yen and bullet signs. A 51-character password or one
     * with an accented letter gets the invalid-character message.
     */
    final boolean validatePassword() {
        String str = passwordField.getText().toString();
        boolean flag = false;
        if (str.length() < 6)
            passwordErrorText.setText(String.format(getResources().getString(R.string.str_minstrcount), new Object[] {
                Integer.valueOf(getResources().getInteger(R.integer.minLengthPassword))
            }));
        else
        {
            flag = str.matches("[a-zA-Z0-9\\-/:;\\(\\)\\$&@\"\\.,\\?!'\\[\\]\\{\\}#%\\^\\*\\+=_\\|\\\\~<>\u20ac\u00a3\u00a5\u2022]{6,50}");
            if (!flag)
                passwordErrorText.setText(getResources().getString(R.string.str_char_invalid));
            else
                flag = true;
            if (flag)
                passwordErrorText.setText("");
        }
        return flag;
    }

    public void setLoading(boolean flag) {
        // Loading hides the form, otherwise the form comes back.
        if (flag)
        {
            loadingProgressBar.setVisibility(View.VISIBLE);
            updatingText.setVisibility(View.VISIBLE);
            bodyScrollView.setVisibility(View.GONE);
        } else
        {
            loadingProgressBar.setVisibility(View.GONE);
            updatingText.setVisibility(View.GONE);
            bodyScrollView.setVisibility(View.VISIBLE);
        }
    }

    public void goBack(){
        // A null name with the inclusive flag pops every back-stack entry, not only the top one.
        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * The values read here go into arguments. The username and password also go straight to
     * CreateAccountThread for the sign-in that follows account creation.
     */
    void submitSignup(){
        String s = usernameField.getText().toString();
        String s1 = passwordField.getText().toString();
        String s2 = emailField.getText().toString();
        arguments.putString("username", s);
        arguments.putString("password", s1);
        arguments.putString("email", s2);
        // A positive int uploadedPictureId is put back under the same key as a string, replacing
        // the int, so 42 becomes "42". Zero or a missing id leaves the key as it was.
        if (arguments.getInt("uploadedPictureId") > 0)
            arguments.putString("uploadedPictureId", String.valueOf(arguments.getInt("uploadedPictureId")));
        (new CreateAccountThread(this, s, s1)).start();
    }
    
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle savedInstanceState) {

        title = getActivity().getResources().getString(R.string.fragmentTitleSignup);
        
        eventLogger = AppEventsLogger.newLogger(getActivity());
        // This local bundle from getArguments drives prefilling and can differ from the
        // constructor bundle held in the arguments field.
        Bundle arguments = getArguments();
        if(arguments != null){
        	prefilled = true;
        }
        View view = layoutinflater.inflate(R.layout.view_signup_accountinfo, viewgroup, false);
        title = getActivity().getResources().getString(R.string.fragmentTitleSignup);
        updatingText = (TextView)view.findViewById(R.id.updating_text);
        bodyScrollView = (ScrollView)view.findViewById(R.id.body_scrollview);
        loadingProgressBar = (YoCircularLoadingProgressBar)view.findViewById(R.id.progressbar_circular);
        setLoading(false);
        ((Button)view.findViewById(R.id.step)).setOnClickListener(new SubmitClickListener());
        usernameField = (EditText)view.findViewById(R.id.textfieldUserName);
        usernameLengthText = (TextView)view.findViewById(R.id.lengthrange_username);
        usernameErrorText = (TextView)view.findViewById(R.id.errormsg_username);
        // Prefilled values are validated at once so their errors show. Availability is only
        // checked when a field loses focus.
        if(prefilled){
        	usernameField.setText(arguments.getString("username"));
        	validateUsername();
        }
        updateUsernameLength();
        usernameField.addTextChangedListener(new UsernameTextWatcher(this));
        emailField = (EditText)view.findViewById(R.id.textfieldEMail);
        emailErrorText = (TextView)view.findViewById(R.id.errormsg_email);
        if(prefilled){
        	emailField.setText(arguments.getString("email"));
        	validateEmail();
        }
        emailField.addTextChangedListener(new EmailTextWatcher(this));
        passwordField = (EditText)view.findViewById(R.id.textfieldPassword);
        passwordLengthText = (TextView)view.findViewById(R.id.lengthrange_password);
        passwordErrorText = (TextView)view.findViewById(R.id.errormsg_password);
        updatePasswordLength();
        passwordField.addTextChangedListener(new PasswordTextWatcher(this));

        usernameField.setOnFocusChangeListener(new UsernameFocusListener(this));
        emailField.setOnFocusChangeListener(new EmailFocusListener(this));
        // The keyboard resizes the form instead of covering it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        
        return view;    	
    }

    public void onPause(){
        super.onPause();
        // Pan mode is left in place while this fragment is paused.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    public void onResume(){
        super.onResume();
        ((NewMainActivity)getActivity()).setSlidingTouchEnabled(false);
        // Puts back the resize mode set at view creation, which onPause had switched to pan.
        if(getActivity() == null)
            goBack();
        else
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void onSaveInstanceState(Bundle bundle){
        super.onSaveInstanceState(bundle);
        Session.saveSession(Session.getActiveSession(), bundle);
    }

    /**
     * Because the callback is registered only while the fragment is started, session changes after
     * onStop do not fetch the profile.
     */
    public void onStart(){
        super.onStart();
        sessionManager.addStatusCallback(statusCallback);
    }

    public void onStop(){
        super.onStop();
        sessionManager.removeStatusCallback(statusCallback);
    }

}
