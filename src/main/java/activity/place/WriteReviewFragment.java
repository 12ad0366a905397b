/*
 * Screen for reviewing the Place passed in the arguments. It wires a rating bar, review text,
 * price field, photo picker and a Facebook share toggle, and startUpdating hands the send to a
 * ReviewSubmitThread. Photos come back through onActivityResult: request code 0 takes the newest
 * MediaStore image, and code 2 takes the list from MultiPhotoSelectActivity. The toggle uses the
 * shared FacebookSessionManager, whose connectCallback is registered from onStart to onStop and
 * moves from read to publish permission, guarded by retryPending.
 */
package activity.place;

import activity.BaseFragment;
import activity.NewMainActivity;
import activity.dialog.FeedbackDialogFragment;
import activity.multiphotoselect.MultiPhotoSelectActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RatingBar;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

import lib.api.model.Place;
import lib.api.model.Review;
import lib.api.session.FacebookSessionManager;
import lib.facebook.FacebookManager;
import lib.util.ApiException;
import lib.util.ApiResponse;
import lib.util.UserSessionPrefs;
import ui.custom.YoCircularLoadingProgressBar;
import ui.horizontallistview.HorizontalListView;
import ui.horizontallistview.PhotoListAdapter;

@SuppressLint("ValidFragment")
public class WriteReviewFragment extends BaseFragment {
	
	/**
	 * Checked by PermissionStatusCallback: while this is null, the owner post never starts.
	 */
	Review placeLoader;
	Place place;
	ArrayList<HashMap<String,String>> reviews = new ArrayList<HashMap<String,String>>();
	private TextView updatingText;
	private RelativeLayout subtitleLayout;
	/**
	 * True only when both read and publish permissions were stored earlier.
	 */
	boolean fbConnected;
	private YoCircularLoadingProgressBar loadingBar;
	private RelativeLayout bodyLayout;
	
	/**
	 * The framework recreates fragments through this no-argument form, which leaves the title
	 * empty.
	 */
	public WriteReviewFragment(){
		title = "";
	}
	
	@SuppressLint("ValidFragment")
	public WriteReviewFragment(String s){
		title = s;
	}
	
	/**
	 * Lists the photo sources from a string array. A WriteReviewFragment must be set as target
	 * fragment before show, because onCreateDialog casts it into outer for the click listener.
	 */
	public static class PhotoSourceDialog extends DialogFragment {
		WriteReviewFragment outer;
		@Override
	    public Dialog onCreateDialog(Bundle savedInstanceState) {
			outer = (WriteReviewFragment) getTargetFragment();
	        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	        builder.setItems(R.array.array_writereviewphoto, new PhotoSourceClickListener(this));
	        return builder.create();
	    }
	}
	
	/**
	 * Asks whether to connect Facebook. The yes and no listeners reach the fragment through outer,
	 * which is cast from the target fragment set in showFacebookConnectDialog.
	 */
	public static class FacebookConnectDialog extends DialogFragment {
		WriteReviewFragment outer;
		@Override
	    public Dialog onCreateDialog(Bundle savedInstanceState) {
			outer = (WriteReviewFragment) getTargetFragment();
	        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	        builder.setMessage(R.string.dialog_facebook_connectOrNot)
	               .setPositiveButton(android.R.string.yes, new FacebookConnectYesListener(this))
	               .setNegativeButton(getString(R.string.str_signup_no), new FacebookConnectNoListener(this));
	        return builder.create();
	    }
	}
	
	/**
	 * Asks the user to confirm the send. Its listeners reach the fragment through outer, which is
	 * cast from the target fragment set in showSubmitConfirmDialog.
	 */
	public static class ConfirmSubmitDialog extends DialogFragment {
		WriteReviewFragment outer;
		@Override
	    public Dialog onCreateDialog(Bundle savedInstanceState) {
			outer = (WriteReviewFragment) getTargetFragment();
	        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	        builder.setMessage(R.string.dialog_confirm_submit)
	               .setPositiveButton(android.R.string.yes, new ConfirmSubmitYesListener(this))
	               .setNegativeButton(getString(R.string.str_signup_no), new ConfirmSubmitNoListener(this));
	        return builder.create();
	    }
	}

	/**
	 * One session manager is shared by all instances. Callbacks are added and removed around
	 * onStart and onStop, and activity results are forwarded to it in onActivityResult.
	 */
	static FacebookSessionManager sessionHelper = 
			(FacebookSessionManager)FacebookSessionManager.getInstance();
	
	HorizontalListView photoListView;
	PhotoListAdapter photoAdapter;
	EditText reviewEdit;
	TextView avgPriceText;
	String reviewSubject;
	ImageView fbConnectIcon;
	
	private TextView photoHintText;
	private ImageView photoImage;
	private RatingBar ratingBar1;
	private ImageView cameraIcon;
	/**
	 * Chosen image paths, newest first. The list is null until the first pick, and it is passed to
	 * the picker as checkList so earlier choices stay marked.
	 */
	ArrayList<String> photoPaths;
	private Button submitButton;
	
	static boolean sessionFlag = false;
	
	/**
	 * Kept for requestPublishPermission, which connectCallback calls later.
	 */
	Bundle savedBundle;
	
	/**
	 * connectCallback follows the session from login to publish permission. permissionCallback
	 * starts the owner post once manage_pages is granted.
	 */
	Session.StatusCallback connectCallback = new ConnectStatusCallback();
	Session.StatusCallback permissionCallback = new PermissionStatusCallback();
	
	String userToken = null;
	String tokenExpiry = null;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@SuppressLint("WrongViewCast")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			final Bundle savedInstanceState) {
		// The caller must put a serializable Place under "place" in the arguments. With no
		// arguments, getArguments returns null and this line throws.
		place = (Place)this.getArguments().getSerializable("place");
		savedBundle = savedInstanceState;
		
		View v = inflater.inflate(R.layout.fragment_writereview, container, false);
		loadingBar = (YoCircularLoadingProgressBar) v.findViewById(R.id.progressbar_circular);
		bodyLayout = (RelativeLayout)v.findViewById(R.id.write_review_body);
		// Starts with the form shown and the spinner hidden, so loadingBar and bodyLayout must be
		// found before this call.
		setLoadingState(false);
		updatingText = (TextView) v.findViewById(R.id.updating_text);
		updatingText.setVisibility(View.GONE);
		
		photoListView = (HorizontalListView)v.findViewById(R.id.horizon_listview);
		ratingBar1 = (RatingBar)v.findViewById(R.id.ratingBar1);
		ratingBar1.setOnRatingBarChangeListener(new RatingChangeListener(this));	
		photoImage = (ImageView)v.findViewById(R.id.image_photo_image);
		photoImage.setVisibility(View.VISIBLE);
		photoImage.setOnClickListener(new OpenPhotoPickerListener(this));
		
		photoHintText = (TextView)v.findViewById(R.id.image_photo_text);
		photoHintText.setVisibility(View.VISIBLE);
		photoHintText.setOnClickListener(new OpenPhotoPickerListenerB(this));
		
		NewMainActivity mainAct = (NewMainActivity)this.getActivity();
		
		//按下評論項目標題無作用
		subtitleLayout = (RelativeLayout)v.findViewById(R.id.subtitle);
		subtitleLayout.setOnClickListener(null);
		
		//Facebook分享設定
		fbConnected = UserSessionPrefs.isFbConnected(mainAct);
		fbConnectIcon = (ImageView) v.findViewById(R.id.fbconnect);
		
		// The stored read and publish flags decide the toggle and overwrite the isFbConnected
		// value read above. Both must be true for the toggle to count as connected.
		boolean canSend = UserSessionPrefs.getCanRead(mainAct);
		boolean canSend2 = UserSessionPrefs.getCanPublish(mainAct);
		if (canSend&&canSend2) this.fbConnected = true;
		else this.fbConnected = false;
		// Image level 1 draws the connected state and level 0 the disconnected one.
		this.fbConnectIcon.setImageLevel((fbConnected)?1:0);
		
		this.fbConnectIcon.setOnClickListener(new FacebookToggleListener(this));
		
		//每人均價
		avgPriceText = (TextView)v.findViewById(R.id.avgPrice);
		
		//編寫評論內容
		reviewEdit = (EditText)v.findViewById(R.id.reviewContent);
		
		cameraIcon = (ImageView)v.findViewById(R.id.icCamera);
		cameraIcon.setOnClickListener(new OpenPhotoPickerListenerC(this));

		//送出評論按鈕
		submitButton = (Button)v.findViewById(R.id.submit);
		submitButton.setOnClickListener(new ReviewSubmitListener(this,mainAct));
		
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Requests a garbage collection once the fragment is destroyed. The VM may ignore the
		// request.
		System.gc();
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	

	@Override
	public void onResume() {
		super.onResume();
		((NewMainActivity)this.getActivity()).setSlidingTouchEnabled(false);
		if (getActivity()==null) {
			getFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded first so Facebook login results reach the session manager. Only request codes
		// 0 and 2 are handled below.
		sessionHelper.handleFragmentResult(
				WriteReviewFragment.this, requestCode, resultCode, data);
		if (requestCode == 0) {
			if (resultCode == Activity.RESULT_OK) {
				Uri imageUri = null;
				if (data != null) {
					// Rows are sorted by DATE_ADDED ascending, so moveToLast lands on the newest
					// image.
					String[] mImageColumns = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.ImageColumns.ORIENTATION };
					String mImageOrderBy = MediaStore.Images.Media.DATE_ADDED + " ASC";
					Cursor imageCursor = getActivity().getContentResolver()
							.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mImageColumns, MediaStore.Images.Media.DATE_ADDED, null,
									mImageOrderBy);
					if (imageCursor != null && imageCursor.moveToLast()) {
						int imageColumnIndex = imageCursor.getColumnIndex(MediaStore.Images.Media.DATA);
						// The DATA column holds the file path, which is turned into a Uri and back
						// into a string for the list.
						imageUri = Uri.parse(imageCursor.getString(imageColumnIndex));
						String file = imageUri.toString();
						imageCursor.close();
						this.photoHintText.setVisibility(View.GONE);
						photoImage.setVisibility(View.GONE);
						if (photoPaths == null)
							photoPaths = new ArrayList<String>();
						// Inserted at index 0 so the newest photo shows first. A fresh adapter is
						// built on each change.
						photoPaths.add(0,file);
						photoAdapter = new PhotoListAdapter(getActivity(),
								photoPaths);
						photoListView.setAdapter(photoAdapter);
						photoListView.setVisibility(View.VISIBLE);
					} else if (imageCursor != null) {
						imageCursor.close();
					}
				} else {
					this.photoHintText.setVisibility(View.VISIBLE);
					photoImage.setVisibility(View.VISIBLE);
				}
			}
		} else if (requestCode == 2) {
			if (resultCode == Activity.RESULT_OK) {
				if (getActivity() != null) {
					if (data != null) {
						photoHintText.setVisibility(View.GONE);
						photoImage.setVisibility(View.GONE);
						if (data.getSerializableExtra("checkList") != null) {
							// The picker's checkList replaces the earlier selection and is
							// reversed, so picks a, b, c are shown as c, b, a.
							photoPaths = data.getStringArrayListExtra("checkList");
							if (photoPaths.size() > 0) {
								Collections.reverse(photoPaths);
								photoAdapter = new PhotoListAdapter(getActivity(),
										photoPaths);
								photoListView.setAdapter(photoAdapter);
								photoListView.setVisibility(View.VISIBLE);
							} else {
								// An empty selection hides the photo row and shows the placeholder
								// image and hint again.
								photoListView.setVisibility(View.GONE);
								photoListView.setAdapter(photoAdapter);
								photoHintText.setVisibility(View.VISIBLE);
								photoImage.setVisibility(View.VISIBLE);
							}
						} else {
							photoHintText.setVisibility(View.VISIBLE);
							photoImage.setVisibility(View.VISIBLE);
						}
					} else {
						photoHintText.setVisibility(View.VISIBLE);
						photoImage.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registered here and removed in onStop, so session changes reach this fragment only while
		// it is started.
		sessionHelper.addStatusCallback(connectCallback);
	}

	@Override
	public void onStop() {
		super.onStop();
		sessionHelper.removeStatusCallback(connectCallback);
	}
	
	
	/**
	 * Horizontal scroller holding its own list of photo Uris. getPhotos returns that live list, so
	 * changes made by a caller show up in getCurrentImageCount.
	 */
	public static class ReviewImageScrollView extends HorizontalScrollView {
		private List<Uri> photos = new ArrayList<Uri>();

		public ReviewImageScrollView(Context context) {
			super(context);
		}
		
		@SuppressLint("NewApi")
		public ReviewImageScrollView(Context context, AttributeSet attrs) {
			super(context, attrs);
			// setOverScrollMode exists from API 9, so older devices skip it. Only the two-argument
			// constructor applies it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				this.setOverScrollMode(View.OVER_SCROLL_NEVER);
			}
		}

		public ReviewImageScrollView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}
		

		public int getCurrentImageCount() {
			return photos.size();
		}

		public List<Uri> getPhotos() {
			return photos;
		}
	}
	
	//FB相關//
	public class ConnectStatusCallback implements Session.StatusCallback {
		final WriteReviewFragment outer = WriteReviewFragment.this;
		/**
		 * If the session is not OPENED or OPENED_TOKEN_UPDATED, or the session or its permissions
		 * are null, the icon is reset. With email but no publish_stream, read permission is stored
		 * and publish permission is asked for once, with retryPending blocking a second request.
		 * With both, publish permission is stored, the icon is set and the profile is fetched.
		 * View changes are posted with runOnUiThread.
		 */
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			//權限回調
			if (!(sessionHelper.getState().equals(SessionState.OPENED) || 
					sessionHelper.getState().equals(SessionState.OPENED_TOKEN_UPDATED))) {
				//登出
				if (getActivity()!=null) {
					getActivity().runOnUiThread(new FbConnectResetRunnableA(this));
				}
				return;
			}
			if (session!=null) {
				List<String> permissions = session.getPermissions();
				if (permissions!=null) {
					// Joins the permission names with tabs, so each check below is a substring
					// search on one string.
					StringBuilder sb = new StringBuilder();
					for (int i=0;i<permissions.size();i++) {
						sb.append(permissions.get(i));
						sb.append("\t");
					}
					String temp = sb.toString();
					if (temp.indexOf("email")>=0 && temp.indexOf("publish_stream")<0 && getActivity()!=null) {
						UserSessionPrefs.setCanRead(getActivity(), true);
						
						// A failed or cancelled publish request resets the icon and clears
						// retryPending, so a later tap can ask again.
						if (exception!=null) {
							exception.printStackTrace();
							boolean x = exception instanceof FacebookOperationCanceledException;
							
							if (getActivity()!=null) {
								getActivity().runOnUiThread(new FbConnectResetRunnableB(this));
							}
							if (retryPending==true) {
								retryPending = false;
							}
							return;
						}
						// This is the pass after a publish request that still lacks
						// publish_stream. It resets the icon and stops instead of asking again.
						if (retryPending==true) {
							retryPending = false;
							if (getActivity()!=null) {
								getActivity().runOnUiThread(new FbConnectResetRunnableC(this));
							}
							return;
						}
						
						// Set before the request, so the callback that answers it takes the branch
						// above. If requestPublishPermission returns null, a publish session is
						// opened instead.
						retryPending = true;
						String denpriveTemp = sessionHelper.requestPublishPermission(
								WriteReviewFragment.this, savedBundle, connectCallback);
						if (denpriveTemp==null)
							sessionHelper.openFragmentForPublish(WriteReviewFragment.this, connectCallback);
						return;
					}
					if (temp.indexOf("email")>=0 && temp.indexOf("publish_stream")>=0 && getActivity()!=null) {
						UserSessionPrefs.setCanPublish(getActivity(), true);
						
						if (getActivity()!=null) {
							getActivity().runOnUiThread(new FbConnectSetRunnable(this));
						}
						fetchProfile(session);
						return;
					}
					// When neither permission set matches, only an exception resets the icon.
					// Otherwise the state is left as it is.
					if (exception != null) {
		                exception.printStackTrace();
		                boolean x = exception instanceof FacebookOperationCanceledException;
		                if (getActivity()!=null) {
							getActivity().runOnUiThread(new FbConnectResetRunnableD(this));
							return;
						}
		            }
					return;
				}
				else {
					if (getActivity()!=null) {
						getActivity().runOnUiThread(new FbConnectResetRunnableE(this));
					}
					return;
				}
			}
			else {
				if (getActivity()!=null) {
					getActivity().runOnUiThread(new FbConnectResetRunnableF(this));
				}
				return;
			}
		}
	}
	/**
	 * True from the publish permission request until the callback that answers it, and shared
	 * across ConnectStatusCallback passes.
	 */
	boolean retryPending = false;


	public class PermissionStatusCallback implements Session.StatusCallback {
		final WriteReviewFragment outer = WriteReviewFragment.this;
		/**
		 * Returns unless the session is open with email, publish_stream and manage_pages all
		 * granted and placeLoader is set. In that case it starts an OwnerPostThread with the
		 * session.
		 */
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			//權限回調
			if (!(sessionHelper.getState().equals(SessionState.OPENED) ||
					sessionHelper.getState().equals(SessionState.OPENED_TOKEN_UPDATED))||session==null) {
				return;
			}
			if (session!=null) {
				List<String> permissions = session.getPermissions();
				if (permissions!=null) {
					StringBuilder sb = new StringBuilder();
					for (int i=0;i<permissions.size();i++) {
						sb.append(permissions.get(i));
						sb.append("\t");
					}
					String temp = sb.toString();
					if (temp.indexOf("email")>=0 && temp.indexOf("publish_stream")<0 ||
							temp.indexOf("email")>=0 && temp.indexOf("publish_stream")>=0 &&
									temp.indexOf("manage_pages")<0 ||
									placeLoader==null) {
						return;
					}
					if (temp.indexOf("email")>=0 && temp.indexOf("publish_stream")>=0 &&
							temp.indexOf("manage_pages")>=0) {
						long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
						try {
					        new OwnerPostThread(this, session).start();
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				else {
					return;
				}
			}
			else {
				return;
			}
		}
	}
	
	
	private void fetchProfile(Session session) {
		// Loads the user's profile asynchronously and hands the result to FacebookProfileCallback.
		Request.executeMeRequestAsync(session, new FacebookProfileCallback(this));
	}
	
	/**
	 * setClass makes the ACTION_PICK intent open MultiPhotoSelectActivity, which receives the
	 * current selection as checkList. Its list comes back to onActivityResult under requestCode.
	 */
	void pickPhotos(Object view, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.putStringArrayListExtra("checkList", photoPaths);
		intent.setClass(getActivity(), MultiPhotoSelectActivity.class);
		startActivityForResult(intent, requestCode);
	}

	
	/**
	 * True only for non-empty text. Whitespace counts as content, so a single space gives length 1
	 * and returns true.
	 */
	final boolean hasReviewContent() {
		//啟用送出按鈕的判斷依據
		
		if (reviewEdit!=null) {
			String sbT = reviewEdit.getText().toString();
			if (sbT!=null&&sbT.length()>0) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Shows the given server messages in a FeedbackDialogFragment tagged ReturnedMessageDialog.
	 */
	public void showReturnedMessage(ArrayList<HashMap<String, String>> returnMessage) {
		FeedbackDialogFragment mFeedbackDialogFragment = 
        		new FeedbackDialogFragment(returnMessage);
        mFeedbackDialogFragment.show(this.getFragmentManager(), "ReturnedMessageDialog");
	}
	
	/**
	 * Swaps the spinner and the form body. Both views are found in onCreateView, so this works
	 * only after that method has run.
	 */
	public void setLoadingState(boolean isLoading) {
		if (isLoading) {
			loadingBar.setVisibility(View.VISIBLE);
			bodyLayout.setVisibility(View.GONE);
		}
		else {
			loadingBar.setVisibility(View.GONE);
			bodyLayout.setVisibility(View.VISIBLE);
		}
	}
	
	public void showFacebookConnectDialog() {
		FacebookConnectDialog connectDialog = new FacebookConnectDialog();
		connectDialog.setTargetFragment(this, 0);
		connectDialog.show(getFragmentManager(), "FacebookConnectDialog");
	}
	
	/**
	 * Shows the updating text and the spinner, then sends the review on a ReviewSubmitThread.
	 */
	public void startUpdating() {
		updatingText.setVisibility(View.VISIBLE);
		setLoadingState(true);
		new ReviewSubmitThread(this).start();
	}
	
	/**
	 * Called on the UI thread once the photos have been handed to UploadImageService; the form
	 * comes back while the screen closes.
	 */
	void onSubmitSuccess() {
		setLoadingState(false);
	}

	/**
	 * Called on the UI thread when the review could not be sent.
	 */
	void onSubmitFailed() {
		setLoadingState(false);
		Toast.makeText(getActivity(), R.string.str_submit_failed, Toast.LENGTH_SHORT).show();
	}

	public void showSubmitConfirmDialog() {
		ConfirmSubmitDialog confirmDialog = new ConfirmSubmitDialog();
		confirmDialog.setTargetFragment(this, 0);
		confirmDialog.show(getFragmentManager(), "DoubleConfirmDialog");
	}
	
	/**
	 * Sends the token and expiry to FacebookManager.connectFacebook with the activity as context.
	 * It returns null on JSON or API errors, so callers must check for null. It is synchronized on
	 * the fragment, so concurrent logins run one at a time.
	 */
	synchronized ApiResponse loginWithToken(String accessToken, String expiresIn) {
		//Facebook Login Task//
		ApiResponse result;
		
		 Bundle params = new Bundle();     
         params.putString("token", accessToken);     
         params.putString("expires", expiresIn);
		try {
			result = FacebookManager.getInstance().connectFacebook(this.getActivity(),params);
		} catch (JSONException e) {
			result = null;
		} catch (ApiException x) {
			result = null;
		}
		return result;
	}
	
}
