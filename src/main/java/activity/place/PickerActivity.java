package activity.place;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.FriendPickerFragment2;
import com.facebook.widget.PickerFragment;
import com.taiwanyo.places.android.newversion.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import lib.api.session.FacebookSessionManager;

public class PickerActivity extends FragmentActivity {
	/**
	 * The launch extras, also handed to the picker fragment; when the data URI matches, onCreate
	 * requires them to be non-null.
	 */
	Bundle extras;

    /**
     * Shared by every instance; it restores and opens the Facebook session.
     */
    private static FacebookSessionManager sessionHelper = (FacebookSessionManager)FacebookSessionManager.getInstance();
    private Session.StatusCallback sessionCallback = new SessionStatusCallback();
    private UiLifecycleHelper facebookHelper;
    private Bundle savedState;
    /**
     * Compared with the launching intent's data in onCreate, onStart and finishWithResult; any
     * other URI means no picker.
     */
    public static final Uri pickerUri = Uri.parse("picker://friend");
    
    private List<GraphUser> selectedFriends;
    FriendPickerFragment2 friendPicker;
    private EditText searchField;
    /**
     * True only between onResume and onPause; it gates the back-stack clearing in
     * onSessionStateChanged.
     */
    private boolean resumed = false;
    /**
     * The keyword handed back through the application; it starts empty.
     */
    String initialQuery = "";
    


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_friend_pickers);
         // A saved session is restored first, then a read-permission login is requested; both
         // report through sessionCallback.
         sessionHelper.restoreLogin(PickerActivity.this,savedInstanceState,sessionCallback);
         sessionHelper.loginWithReadPermissions(this, sessionCallback);
           
            savedState = savedInstanceState;
            searchField = (EditText) findViewById(R.id.search_fbfriend);
            // The helper must see each lifecycle step, so onResume, onPause, onSaveInstanceState
            // and onDestroy forward to it as well.
            facebookHelper = new UiLifecycleHelper(this, sessionCallback);
            facebookHelper.onCreate(savedInstanceState);

            Bundle extras = getIntent().getExtras();
            this.extras = extras;
            FragmentManager manager = getSupportFragmentManager();
            Uri intentUri = getIntent().getData();
            if (pickerUri.equals(intentUri)) {
                if (savedInstanceState == null) {
                    // First time through, we create our fragment programmatically.
                    friendPicker = new FriendPickerFragment2(extras);
                    // A preselection is applied only when the key is present and its value is
                    // non-null.
                    if (extras.containsKey("com.facebook.android.PickerFragment.Selection") && extras.getString("com.facebook.android.PickerFragment.Selection")!=null ) {
                        // Preselect the friends passed in the extras.
                         friendPicker.setInitialSelection(extras.getString("com.facebook.android.PickerFragment.Selection")); 
                    }

                } else {
                    // Subsequent times, our fragment is recreated by the framework.
                    friendPicker = (FriendPickerFragment2) manager.findFragmentById(R.id.picker_fragment);
                }
                // The listeners below are attached on both paths, whether the fragment is new or
                // recovered.
                friendPicker.setOnErrorListener(new PickerFragment.OnErrorListener() {
                    @Override
                    public void onError(PickerFragment<?> fragment, FacebookException error) {
                        // The dialog opened here leaves the activity running.
                        showError(error);
                    }
                });
                friendPicker.setOnDoneButtonClickedListener(new PickerFragment.OnDoneButtonClickedListener() {
                    @Override
                    public void onDoneButtonClicked(PickerFragment<?> fragment) {
                        // Done returns whatever initialQuery holds at that moment: typed text, a
                        // picked name, or the initial value.
                        finishWithResult();
                       
                    }
                });
                
                
                friendPicker.setOnSelectionChangedListener(new PickerFragment.OnSelectionChangedListener() {

					@Override
					public void onSelectionChanged(PickerFragment<?> fragment) {
						
						// The body returns on the first pass, so only the first selected friend is
						// used; finishWithResult stores its name as the search keyword. An empty
						// selection does nothing.
						for (int i=0; i<friendPicker.getSelection().size(); i++) {
			                GraphUser user = friendPicker.getSelection().get(i);
			                initialQuery = user.getName();
			                finishWithResult();
			                return;
						}
					
						
					}
                	
                });
                // Attach a text change listener to the search box so that we can 'search' as the user types.
                searchField.addTextChangedListener(new TextWatcher() {                  	
                    @Override
                    public void afterTextChanged(Editable event) {
                        // Do nothing.
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        // Do nothing.
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                       // Each keystroke overwrites initialQuery with the whole field; for example,
                       // typing "abc" leaves "abc".
                       initialQuery = s.toString();
                    }
                });

                // We want the friend picker to be shown.
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.replace(R.id.picker_fragment, friendPicker);
                // The commit is asynchronous; the picker is attached when the manager next runs
                // pending transactions.
                transaction.commit();
            } else {
                // Nothing for us to do, so we set a canceled result and finish.
                setResult(Activity.RESULT_CANCELED);
                // The result is set before finish so that the caller receives RESULT_CANCELED.
                finish();
            }
        }

    

	/**
	 * Passes every session change on to onSessionStateChanged.
	 */
	public class SessionStatusCallback implements Session.StatusCallback {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            onSessionStateChanged(session, state, exception);

            if(sessionHelper.getState().equals(SessionState.OPENED)){
            }   
        }
    }
	private void onSessionStateChanged(Session session, SessionState state, Exception exception) {
        // The support back stack is emptied only while resumed. The count is read once and
        // popBackStack is queued that many times; for example, 3 entries queue 3 pops.
        if (resumed) {
            FragmentManager manager = getSupportFragmentManager();
            // Get the number of entries in the back stack
            int backStackSize = manager.getBackStackEntryCount();
            // Clear the back stack
            for (int i = 0; i < backStackSize; i++) {
                manager.popBackStack();
            }

            if (state.isOpened()) {
            } else if (state.isClosed()) {
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
       
    }

    void showError(Exception exception) {
        // Passing false means dismissing the dialog keeps the activity open.
        showErrorDialog(exception.getLocalizedMessage(), false);
    }
    /**
     * finishActivity is final so the button listener can read it; when it is true, the button
     * closes the activity.
     */
    private void showErrorDialog(String errorMessage, final boolean finishActivity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(PickerActivity.this);
    	 builder
         .setTitle(R.string.error_dialog_title)
         .setMessage(errorMessage)
         .setPositiveButton(R.string.error_dialog_button_text, new DialogInterface.OnClickListener() {
             @Override
             public void onClick(DialogInterface dialogInterface, int which) {
                 if (finishActivity) {
                     finish();
                 }
             }
         });
         builder.show();
    	 
    }
    
    

	@Override
    protected void onStart() {
        super.onStart();
        // Only picker launches load data, since friendPicker is set only on that path.
        if (pickerUri.equals(getIntent().getData())) {
            try {
                // Data loads only while the active session is OPENED. Any exception is swallowed,
                // which leaves the picker without data.
                if (Session.getActiveSession().getState() == SessionState.OPENED) {
                    friendPicker.loadData(true);
                    friendPicker.showInitialSelection();
                }
            } catch (Exception e) {
            }
        }
    }
    
    
     /**
      * Each friend becomes the string form of its raw JSON object, and the list of strings is
      * Java-serialized into a byte array. An IOException makes the result null.
      */
     private byte[] serializeFriends(List<GraphUser> friends) {
        byte[] result = null;

        List<String> folks = new ArrayList<String>(friends.size());
        for (GraphUser friend : friends) {
            folks.add(friend.getInnerJSONObject().toString());
        }

        try {
            ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
            ObjectOutputStream objectsOut = new ObjectOutputStream(bytesOut);
            // ArrayList of String is Serializable, so writeObject accepts it.
            objectsOut.writeObject(folks);

            result = bytesOut.toByteArray();
        } catch (IOException e) {
            // Ignore the exception; result will be null
        }

        return result;
    }
     
     

     final void finishWithResult() {
        // The cast requires the application class to be ScrumptiousApplication.
        ScrumptiousApplication application = (ScrumptiousApplication)getApplication();
        if (pickerUri.equals(getIntent().getData())) {
            // The keyword is stored only in picker mode with a picker present.
            if (friendPicker != null) application.setSearchKeyword(this.initialQuery);
        }
        

        // No data Intent is returned; the caller reads the keyword from the application.
        setResult(RESULT_OK, null);

        finish();
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the helper save its Facebook session state into the same bundle.
        facebookHelper.onSaveInstanceState(outState);
        // Friends are saved under "friends" only when selectedFriends is non-null.
        if(selectedFriends!=null)
        outState.putByteArray("friends", serializeFriends(selectedFriends));
        
    }
    @Override
    public void onResume() {
        super.onResume();
        // Set before the helper resumes, so session callbacks fired from here on can clear the
        // back stack.
        resumed = true;
        facebookHelper.onResume();
       
    }
    
	@Override
    public void onPause() {
        super.onPause();
        // Cleared before the helper pauses, so later session callbacks skip the back-stack
        // clearing.
        resumed = false;
        facebookHelper.onPause();
    }
	@Override
    public void onDestroy() {
        super.onDestroy();
        facebookHelper.onDestroy();
        // System.gc is only a hint to the runtime and does not guarantee a collection.
        System.gc();
    }
}
