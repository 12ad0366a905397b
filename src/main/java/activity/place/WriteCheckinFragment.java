/*
 * Runs the write-check-in screen for one place passed in the arguments: a text box, an optional
 * photo attachment and a Facebook sharing toggle. onCreateView wires each view to a small listener
 * class that reads and writes this fragment's package-visible fields, such as facebookConnected,
 * pendingLogin, hasAttachment and attachmentUri. Facebook login goes through the shared session
 * manager and LoginStatusCallback, which first gets read permission, then asks for publish
 * permission and finally enables sharing. onStart registers that callback and onStop removes it.
 * Photos return through onActivityResult from the camera or gallery, and submission runs on a
 * separate thread while a progress indicator replaces the form.
 */
package activity.place;

import activity.BaseFragment;
import activity.NewMainActivity;
import activity.dialog.FeedbackDialogFragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.taiwanyo.places.android.newversion.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import lib.api.session.FacebookSessionManager;
import lib.api.model.Checkin;
import lib.api.model.Place;
import lib.facebook.FacebookManager;
import lib.util.ApiException;
import lib.util.ApiResponse;
import lib.util.UserSessionPrefs;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;

import ui.custom.YoCircularLoadingProgressBar;

/**
 * The annotation silences the lint check that the extra title constructor and the non-static inner
 * dialog fragments would otherwise trigger.
 */
@SuppressLint("ValidFragment")
public class WriteCheckinFragment extends BaseFragment {
	/* Constants */
	public static final Uri FRIEND_PICKER_URI = Uri.parse("picker://friend");
	/* Layout Variables */
	private Button submitButton;
	private ImageView attachmentImage;
	private ImageView cameraIcon;
	private YoCircularLoadingProgressBar progressBar;
	private TextView updatingText;
	private RelativeLayout bodyLayout;
	/**
	 * Package-visible so the listeners can set its level: 0 means sharing off and 1 means on.
	 */
	ImageView fbConnectIcon;
	EditText contentInput;
	private ImageView addFriendIcon;
	private RelativeLayout subtitleLayout;
	/* Utility Variables */
	boolean hasAttachment = false;
	/**
	 * Shared by every instance and reached by the listeners through the class name; if getInstance
	 * returned another type, the cast would make class initialization fail.
	 */
	static FacebookSessionManager facebookManager = (FacebookSessionManager) FacebookSessionManager.getInstance();
	/* OAuth Variables */
	String accessToken = null, tokenExpiry = null;
	/**
	 * pendingLogin marks that publish permission has already been requested once. A second
	 * read-only callback then counts as a refusal instead of triggering another request.
	 * facebookConnected follows the icon level.
	 */
	boolean pendingLogin = false, requestedLogin = false, facebookConnected;
	/**
	 * Registered with the session manager between onStart and onStop, and passed to every login
	 * and publish request made from this screen.
	 */
	Session.StatusCallback statusCallback = new LoginStatusCallback();
	Session.StatusCallback permissionCallback = new PermissionStatusCallback();
	/* Argument Variables */
	Place place;
	ScrumptiousApplication app = null;
	/**
	 * The last friend-picker search keyword, copied from the application object; when non-empty,
	 * it is sent back to the picker as the starting selection.
	 */
	String selection;
	Point displaySize;
	int screenWidth;
	/**
	 * PermissionStatusCallback starts a Facebook post only while this is non-null.
	 */
	Checkin placeCategory;
	Intent intent;
	/**
	 * File Uri of the chosen photo, or null when there is none; it changes together with
	 * hasAttachment.
	 */
	Uri attachmentUri;
	/**
	 * The Bundle given to onCreateView, reused later when the login is restored or publish
	 * permission is requested.
	 */
	Bundle savedState;
	
	ArrayList<HashMap<String, String>> returnedMessages = new ArrayList<HashMap<String, String>>();
	
	/**
	 * The system uses the no-argument constructor when it recreates the fragment, so a recreated
	 * screen gets an empty title.
	 */
	public WriteCheckinFragment() {
		super();
		this.title = "";
	}
	
	public WriteCheckinFragment(String title) { this.title = title; }

	/**
	 * Passes the token and expiry in a Bundle to FacebookManager.connectFacebook and returns its
	 * response. The result is null when that call throws JSONException or ApiException.
	 * synchronized lets only one thread at a time run this on the same fragment.
	 */
	synchronized ApiResponse loginWithCredentials(String accessToken, String expiry) {
		ApiResponse response = null;

		Bundle credentials = new Bundle();
		credentials.putString("token", accessToken);
		credentials.putString("expires", expiry);
		try {
			FacebookManager facebookManager = FacebookManager.getInstance();
			response = facebookManager.connectFacebook(getActivity(), credentials);
		} catch (JSONException e) {

		} catch (ApiException e) {

		}

		return response;
	}
	
	/**
	 * Starts PickerActivity with the given data Uri and request code, asking for multi-select, a
	 * title bar and the user's stored Facebook id. The request code must be one that
	 * onActivityResult handles as a picker result, 15 or 100.
	 */
	void openFriendPicker(Uri uri, int requestCode) {
		Session session = FacebookSessionManager.getSession();
		boolean isLoggedIn = (session != null && session.isOpened());
		Intent intent = new Intent();
		intent.setData(uri);
		intent.putExtra("com.facebook.widget.FriendPickerFragment.UserId", UserSessionPrefs.getFbId(getActivity().getApplicationContext()));
		
		intent.putExtra("com.facebook.widget.FriendPickerFragment.MultiSelect", true);
		intent.putExtra("com.facebook.widget.PickerFragment.ShowTitleBar", true); 
		// Only a non-empty keyword from an earlier picker result is sent as the starting
		// selection.
		if (selection!=null && !StringUtils.isEmpty(selection)) {
			intent.putExtra("com.facebook.android.PickerFragment.Selection", selection);
		}
		intent.setClass(getActivity(), PickerActivity.class);
		startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Requests the signed-in user's profile without blocking; FacebookUserCallback receives the
	 * result together with this fragment.
	 */
	private void fetchMeAsync(Session session) {
		Request.executeMeRequestAsync(session, new FacebookUserCallback(this));
	}

	/**
	 * Asks whether to connect Facebook. Yes goes to FacebookLoginDialogListener and no to
	 * CancelDialogListener, and both receive this dialog.
	 */
	public class FacebookConnectDialogFragment extends DialogFragment {
		/**
		 * Exposes the outer fragment to listener classes in other files, which cannot write
		 * WriteCheckinFragment.this.
		 */
		final WriteCheckinFragment owner = WriteCheckinFragment.this;
		
		public FacebookConnectDialogFragment() {
			super();
		}
		
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(R.string.dialog_facebook_connectOrNot);
			builder.setPositiveButton(android.R.string.yes, new FacebookLoginDialogListener(this));
			builder.setNegativeButton(getString(R.string.str_signup_no), new CancelDialogListener(this));
			return builder.create();
		}
	}
	
	@SuppressLint("ValidFragment")
	public class PhotoPickerDialogFragment extends DialogFragment {
		final WriteCheckinFragment owner = WriteCheckinFragment.this;
		
		public PhotoPickerDialogFragment() {
			super();
		}
		
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setItems(R.array.array_writecheckinphoto, new PhotoSourceDialogListener(this));
			return builder.create();
		}
	}

	/**
	 * Restores the placeholder and drops the Uri.
	 */
	final void resetAttachment() {
		attachmentImage.setImageResource(R.drawable.write_checkin_big_photo_box_xl);
		// Both fields are cleared together, so the next tap on the image opens the picker instead
		// of clearing again.
		attachmentUri=null;
		hasAttachment = false;
	}
	
	/**
	 * Looks up the MediaStore DATA column for a content Uri and returns that path parsed as a Uri.
	 * If the column holds null, the input Uri is returned unchanged. The query is expected to
	 * return at least one row.
	 */
	protected Uri resolveFilePath (Uri revisedPath) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = getActivity().getContentResolver().query(revisedPath, projection, null, null, null); 
		try {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();

			String path = cursor.getString(column_index);
			if (path != null) revisedPath = Uri.parse(path);
		} finally {
			// The finally block closes the cursor even when the column lookup throws.
			cursor.close();
		}
		
		return revisedPath;
	}
	
	/**
	 * Shows the given list of key-value maps in a FeedbackDialogFragment; it needs a live fragment
	 * manager.
	 */
	public void showReturnedMessage(ArrayList<HashMap<String, String>> collection) {
		FeedbackDialogFragment dialog = new FeedbackDialogFragment(collection);
		dialog.show(getFragmentManager(), "ReturnedMessageDialog");
	}
	
	/**
	 * Swaps the form body for the progress bar and updating text while loading, and back again
	 * otherwise. The views are bound in onCreateView, so this must run after it and on the UI
	 * thread.
	 */
	public void setLoadingState(boolean isLoading) {
		if (isLoading) {
			progressBar.setVisibility(View.VISIBLE);
			this.updatingText.setVisibility(View.VISIBLE);
			this.bodyLayout.setVisibility(View.GONE);
		} else {
			progressBar.setVisibility(View.GONE);
			this.updatingText.setVisibility(View.GONE);
			this.bodyLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Called on the UI thread once the photo upload has been handed to UploadImageService; the
	 * form comes back while the screen closes.
	 */
	void refresh() {
		setLoadingState(false);
	}

	/**
	 * Called on the UI thread when the check-in could not be sent.
	 */
	void showSubmitError() {
		setLoadingState(false);
		Toast.makeText(getActivity(), R.string.str_submit_failed, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Called by FacebookToggleClickListener when the user has never connected before.
	 */
	public void showFacebookConnectDialog() {
		FacebookConnectDialogFragment dialog = new FacebookConnectDialogFragment();
		dialog.show(getFragmentManager(), "FacebookConnectDialog");
	}
	
	public void goBack() {
		getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}
	
	/**
	 * Drives the two-step Facebook login. When the session has email but not publish_stream, it
	 * asks once for publish permission and sets pendingLogin. A later read-only callback while
	 * pendingLogin is set runs the retry runnable instead of asking again. When both permissions
	 * are present, it stores both flags, enables sharing on the UI thread and fetches the profile.
	 */
	class LoginStatusCallback implements Session.StatusCallback {
		final WriteCheckinFragment owner = WriteCheckinFragment.this;

		@Override
		public void call(Session session, SessionState state, Exception exception) {
			// The manager's own state is checked, not the state argument; any state other than
			// OPENED or OPENED_TOKEN_UPDATED disables sharing and stops here.
			if (!facebookManager.getState().equals(SessionState.OPENED) &&
					!facebookManager.getState().equals(SessionState.OPENED_TOKEN_UPDATED)) {
				getActivity().runOnUiThread(new DisableFacebookFourthRunnable(this) );
				return;
			}

			if (session != null) {
				List<String> permList = session.getPermissions();
				if (permList != null) {
					// Permissions are joined with tabs and matched by substring, so
					// [public_profile, email] becomes "public_profile\temail\t" and matches email
					// but not publish_stream.
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i < permList.size(); i++) {
						sb.append(permList.get(i));
						sb.append("\t");
					}
					String str = sb.toString();
					if (str.indexOf("email") >= 0 && str.indexOf("publish_stream") < 0) {
						// connected facebook
						// set read permission true
						UserSessionPrefs.setCanRead(getActivity(), true);
						
						// An error on this read-only callback disables sharing and clears
						// pendingLogin, so the next attempt starts again from the read step.
						if (exception != null ) {
							exception.printStackTrace();
							boolean isCanceledException = (exception instanceof FacebookOperationCanceledException);
								if (getActivity()!=null) getActivity().runOnUiThread(new DisableFacebookRunnable(this) );
								if (pendingLogin) pendingLogin = false;
								return;
						}

						if (pendingLogin) {
							pendingLogin = false;
							if (getActivity() != null) {
								getActivity().runOnUiThread(new DisableFacebookRetryRunnable(this) );
							}
							return;
						}

						// pendingLogin is set before the request, so the callback that follows a
						// refused publish request takes the retry branch above.
						// openFragmentForPublish is used only when requestPublishPermission
						// returns null.
						pendingLogin = true;
						if (facebookManager.requestPublishPermission(WriteCheckinFragment.this, savedState, statusCallback) == null) facebookManager.openFragmentForPublish(WriteCheckinFragment.this, statusCallback);
						return;
						
					} else if (str.indexOf("email") >= 0 && str.indexOf("publish_stream") >= 0) {
						if (getActivity() != null) {
							// set read permission true
							UserSessionPrefs.setCanRead(getActivity(), true);
							UserSessionPrefs.setCanPublish(getActivity(), true);
							if (getActivity() != null) {
								getActivity().runOnUiThread(new EnableFacebookRunnable(this) );
							}

							// The profile is fetched only once both read and publish permissions
							// are present.
							fetchMeAsync(session);
						}
						return;
					} else {
						// Without email, the callback reacts only to an error, by disabling
						// sharing; with no error, nothing changes.
						if (exception != null ) {
							exception.printStackTrace();
							boolean isCanceledException = (exception instanceof FacebookOperationCanceledException);
							
							if (getActivity()!=null) {
								getActivity().runOnUiThread(new DisableFacebookLaterRunnable(this) );
							}
						}
						return;
					}
				} else {
					// need login
					if (getActivity() != null) {
						// A null permission list is treated as not logged in and disables sharing.
						getActivity().runOnUiThread(new DisableFacebookSecondRunnable(this) );
					}
				}
			} else {
				if (getActivity() != null) {
					getActivity().runOnUiThread(new DisableFacebookNoSessionRunnable(this) );
					return;
				}
			}
		}

	}
	
	/**
	 * Acts only when the session is open, email, publish_stream and manage_pages are all granted,
	 * and placeCategory is set. It then starts a FacebookPostThread stamped with the current time.
	 * Every other combination returns without doing anything.
	 */
	public class PermissionStatusCallback implements Session.StatusCallback {
		final WriteCheckinFragment owner = WriteCheckinFragment.this;

		@Override
		public void call(Session session, SessionState state, Exception exception) {

			FragmentActivity activity = getActivity();

			if (!facebookManager.getState().equals(SessionState.OPENED) &&
					!facebookManager.getState().equals(SessionState.OPENED_TOKEN_UPDATED)) {
				return;
			}

			if (session != null) {
				List<String> permList = session.getPermissions();
				if (permList != null) {
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i < permList.size(); i++) {
						sb.append(permList.get(i));
						sb.append("\t");
					}
					String str = sb.toString();

					// Email without publish_stream, or publish_stream without manage_pages,
					// returns at once with no post.
					if ((str.indexOf("email") >= 0 && str.indexOf("publish_stream") < 0) || ( str.indexOf("email") >= 0 && str.indexOf("publish_stream") >= 0 && str.indexOf("manage_pages") < 0)) {
						return;

					} else if (placeCategory != null && (str.indexOf("email") >= 0 && str.indexOf("publish_stream") >= 0 && str.indexOf("manage_pages") >= 0)) {
						long timestamp = Calendar.getInstance().getTimeInMillis();
						try {
							FacebookPostThread thread = new FacebookPostThread(this, timestamp, session);
							thread.start();
						} catch (Exception e) {
							e.printStackTrace();
						}
						return;

					} else {
						return;
					}
				}
			}

		}

	}
	
	/**
	 * Every result first goes to the session manager so that pending Facebook login and permission
	 * requests can complete. The request code is then handled: 15 and 100 for the friend picker, 0
	 * for the camera and 1 for the gallery.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		facebookManager.handleFragmentResult(this,requestCode,resultCode,data);
		
		// Friend picker result
		if (requestCode==15 || requestCode==100) {
			// Both picker codes refresh selection before any result-code check, so even a
			// cancelled picker updates it.
			selection = ((ScrumptiousApplication) getActivity().getApplication()).getSearchKeyword();
			if (requestCode != 100) {
				if (resultCode!=Activity.RESULT_OK) return;
				if (requestCode < 0) return;
				if (selection==null) return;
				if (StringUtils.isEmpty(selection)) return;

			}
		}
		
		// Camera result: take the most recently added image
		else if (requestCode==0) {
			if (resultCode==Activity.RESULT_OK) {
				// Rows are sorted by date_added ascending, so moveToLast lands on the newest image
				// in external storage.
				Cursor imageCursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
						MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.DATE_ADDED,
						MediaStore.Images.ImageColumns.ORIENTATION 
				}, MediaStore.Images.Media.DATE_ADDED, null, "date_added ASC");
			
				if (imageCursor!=null && imageCursor.moveToLast()) {
					Uri uri = Uri.parse(imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DATA)));
					String  path = uri.toString();
					imageCursor.close();
					
					// Shows the photo resized to 800 by 800 and center-cropped, with the empty
					// photo box as the placeholder while it loads.
					com.squareup.picasso.Picasso.with(getActivity()).load(Uri.parse("file://"+path)).placeholder(R.drawable.write_checkin_big_photo_box_xl).resize(800,800).centerCrop().into(attachmentImage);
					attachmentUri = Uri.parse("file://"+path);
					hasAttachment = true;

					
				} else if (imageCursor!=null) {
					// An empty result closes the cursor and leaves the current attachment
					// unchanged.
					imageCursor.close();
				}
			}
			
		// Photo library intent result
		} else if (requestCode==1) {
			if (resultCode==Activity.RESULT_OK) {
				if (data!=null) {
					// Picasso gets the gallery Uri as it is, while attachmentUri stores the file
					// path resolved through the MediaStore.
					com.squareup.picasso.Picasso.with(getActivity()).load(data.getData()).placeholder(R.drawable.write_checkin_big_photo_box_xl).resize(800,800).centerCrop().into(attachmentImage);
					attachmentUri = resolveFilePath(Uri.parse(String.valueOf(data.getData())));
					hasAttachment = true;
				}
			}
			
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The caller must put a Serializable Place under "place" in the fragment's arguments
		// before it is shown.
		place = (Place) getArguments().getSerializable("place");
		savedState = savedInstanceState;
		
		View view = inflater.inflate(R.layout.fragment_writecheckin, container, false);

		cameraIcon = (ImageView) view.findViewById(R.id.icCamera);
		cameraIcon.setOnClickListener(new OpenPhotoPickerClickListener(this));

		updatingText = (TextView) view.findViewById(R.id.updating_text);
		progressBar = (YoCircularLoadingProgressBar) view.findViewById(R.id.progressbar_circular);	
		bodyLayout = (RelativeLayout) view.findViewById(R.id.write_checkin_body);
		// The form starts in its non-loading state, with the body visible and the progress views
		// hidden.
		this.setLoadingState(false);

		displaySize = new Point();
		((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(displaySize); 
		screenWidth = displaySize.x;

		app = (ScrumptiousApplication) getActivity().getApplication();
		
		subtitleLayout = (RelativeLayout) view.findViewById(R.id.subtitle);
		subtitleLayout.setOnClickListener(null);

		facebookConnected = UserSessionPrefs.isFbConnected(getActivity());
		fbConnectIcon = (ImageView) view.findViewById(R.id.fbconnect);
		
		boolean canRead = UserSessionPrefs.getCanRead(getActivity());
		boolean canPublish = UserSessionPrefs.getCanPublish(getActivity());
		
		// Sharing starts on only when both stored flags are true; for example, read true with
		// publish false shows level 0.
		if (canRead && canPublish) this.facebookConnected = true;
		else this.facebookConnected = false;
		
		fbConnectIcon.setImageLevel(facebookConnected ? 1 : 0);
		fbConnectIcon.setOnClickListener(new FacebookToggleClickListener(this));
		
		contentInput = (EditText) view.findViewById(R.id.checkinContent);
		contentInput.addTextChangedListener(new ContentTextWatcher(this));
		contentInput.setOnTouchListener(new ClearHintTouchListener(this));
		
		addFriendIcon = (ImageView) view.findViewById(R.id.addFriend);
		addFriendIcon.setOnClickListener(new AddFriendClickListener(this));
		
		attachmentImage = (ImageView) view.findViewById(R.id.imgAttachment);
		// Starts with the empty photo box, the same image that resetAttachment restores.
		attachmentImage.setImageResource(R.drawable.write_checkin_big_photo_box_xl);
		attachmentImage.setOnClickListener(new AttachmentClickListener(this));
		
		submitButton = (Button) view.findViewById(R.id.submit);
		submitButton.setOnClickListener(new SubmitClickListener(this));
		
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This only asks the VM for a collection; it does not force one.
		System.gc();
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		((NewMainActivity) getActivity()).setSlidingTouchEnabled(false);
		if (this.getActivity()==null) goBack();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Adding the callback here and removing it in onStop keeps login callbacks from reaching
		// the fragment while it is stopped.
		facebookManager.addStatusCallback(statusCallback);
	}

	@Override
	public void onStop() {
		super.onStop();
		facebookManager.removeStatusCallback(statusCallback);
	}
}
