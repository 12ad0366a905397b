/*
 * Runs a screen for editing the signed-in user's profile. onCreateView inflates the form and wires
 * click listeners. onActivityCreated starts a background profile fetch. Dialog fragments collect
 * the birthday, gender, hometown and photo source, and write their results back into this
 * fragment's fields. onActivityResult turns a returned image into userPhotoUri or coverPhotoUri
 * and previews it with Picasso. The upload and submit methods send those values through AccountApi
 * and put each successful server reply into UserProfileFragment.pendingProfile.
 */
package activity.user;

import activity.BaseFragment;
import activity.NewMainActivity;
import activity.dialog.FeedbackDialogFragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.CursorLoader;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taiwanyo.places.android.newversion.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import lib.api.images.ImageApi;
import lib.api.model.User;
import lib.api.session.AccountApi;
import lib.util.ApiException;
import lib.util.ApiResponse;
import lib.util.DataUtils;
import lib.util.UserSessionPrefs;
import lib.util.bitmap.BitmapUtil;
import lib.util.bitmap.RoundedTransformation;
import ui.custom.AsyncUrlImageView;
import ui.custom.HometownDialogFragment;
import ui.custom.YoCircularLoadingProgressBar;

/**
 * The lint suppression lets the inner, non-static DialogFragment subclasses and the
 * DatePickerFragment constructor with arguments build without errors.
 */
@SuppressLint({"ValidFragment", "NewApi"})
public class EditUserProfileFragment extends BaseFragment
{

	// When true, submitProfile sends userPhotoUri as a remote picture URL; every local image
	// result in onActivityResult sets it back to false.
	boolean				useFacebookPicture	= false;
	boolean				useFacebookCover	= false;

	// Kept in the unpadded "year-month-day" form with a 1-based month, which showDatePicker parses
	// back into numbers.
	String				birthdate;
	// Only ever set to "male" or "female" by setGender.
	String				gender;
	// showHometownPicker treats -1 as "nothing selected" and then pre-checks no city.
	protected int		hometownId;
	int					leaderId;

	// The user and cover photo Uris are either local file Uris set by onActivityResult or remote
	// URLs, depending on the matching useFacebook flag.
	Uri					userPhotoUri;
	Uri					coverPhotoUri;
	// What the two Uris were before a gallery pick; a cancelled pick puts them back.
	Uri					userPhotoUriBeforePick;
	Uri					coverPhotoUriBeforePick;

	EditText			accountInput;
	EditText			nicknameInput;
	EditText			birthdayInput;
	EditText			sexInput;
	EditText			livingPlaceInput;

	private Bundle		savedState;
	private LayoutInflater	layoutInflater;
	ImageView			userPhotoView;
	ImageView			coverPhotoView;

	private Button		submitButton;
	// Shared by loadProfile and saveProfile, so it always refers to whichever thread was started
	// last.
	private Thread		loadThread;
	TextView			updatingText;
	private YoCircularLoadingProgressBar   progressBar;
	private RelativeLayout  bodyLayout;

	// Created empty on every onCreateView.
	ArrayList<HashMap<String, String>> userList;

	// Joins the stream's lines, ending each one with "\n". An IOException ends reading early and
	// returns what was read so far. The stream is closed in every case.
	String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
        } finally {
            try {
                is.close();
            } catch (IOException e) {
            }
        }
        return sb.toString();
    }
    
	// DatePicker months run from 0, so both strings add 1. For 1990, 4, 7 the field shows
	// "1990/05/07" and birthdate becomes "1990-5-7".
	private void setBirthday(int year, int month, int day) {
		birthdayInput.setText(String.format("%1$d/%2$02d/%3$02d", year,
				month + 1, day));
		birthdate = String.format("%1$d-%2$d-%3$d", year, month + 1, day);
	}

	// Matches without regard to case. Any value other than male or female leaves both the field
	// and gender as they were.
	final void setGender(String g) {
		if (g.equalsIgnoreCase("male")) {
			sexInput.setText(R.string.str_male);
			gender = "male";
		}
		if (g.equalsIgnoreCase("female")) {
			sexInput.setText(R.string.str_female);
			gender = "female";
		}
	}

	final void showUserPhotoPicker() {
		UserPhotoPickerFragment up = new UserPhotoPickerFragment();
		up.show(getFragmentManager(), "UserPhotoPicker");
	}
	
	final void showCoverPhotoPicker() {
		CoverPhotoPickerFragment up = new CoverPhotoPickerFragment();
		up.show(getFragmentManager(), "CoverPhotoPicker");
	}
	
	private void loadProfile()
	{
		loadThread = new FetchProfileThread(this);
		loadThread.start();
	}
	
	final void saveProfile()
	{
		loadThread = new SaveProfileThread(this);
		loadThread.start();
	}
	
	public String getResourceUri(int resID)
	{
		return String.valueOf(Uri.parse("android.resource://" + getActivity().getPackageName() + "/drawable/" + getResources().getResourceEntryName(resID)));
	}
	
	public void showReturnedMessage(ArrayList<HashMap<String, String>> returnedT)
	{
		FeedbackDialogFragment m = new FeedbackDialogFragment(returnedT);
		m.show(getFragmentManager(), "ReturnedMessageDialog");
	}
	
	// Shows exactly one of the spinner and the form body at a time.
	public void showLoading(boolean r)
	{
		if(r)
		{
			progressBar.setVisibility(View.VISIBLE);
			bodyLayout.setVisibility(View.GONE);
		}
		else
		{
			progressBar.setVisibility(View.GONE);
			bodyLayout.setVisibility(View.VISIBLE);
		}
		
	}
	
	// Pattern.matches must match the whole input, so the text has to end in a word character and,
	// because "." skips line breaks, hold no newline. "abc" passes, while "abc!" and "" fail.
	public boolean isValidText(String input)
	{
		return Pattern.matches(".*\\w", input);
	}

	// Horizontal scroller holding a list of image Uris.
	static public class BadgeImageScrollView extends HorizontalScrollView {
		private List<Uri> photos =  new ArrayList<Uri>();
		
		public BadgeImageScrollView(Context context) {
			super(context);
		}
		
		public BadgeImageScrollView(Context context, AttributeSet attrs) {
			super(context, attrs);
			// Over-scroll is turned off only in the constructor used for layout inflation, and
			// only on API levels that have the setting.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				this.setOverScrollMode(View.OVER_SCROLL_NEVER);
			}
		}

		public BadgeImageScrollView(Context context, AttributeSet attrs,
				int defStyle) {
			super(context, attrs, defStyle);
		}

		public int getCurrentImageCount()
		{
			return photos.size();
		}
		
		/**
		 * Returns the backing list itself, so callers that add to it also change
		 * getCurrentImageCount.
		 */
		public List<Uri> getPhotos()
		{
			return photos;
		}
	}

	static public class PlaceIconImageView extends AsyncUrlImageView
	{

		public PlaceIconImageView(Context context, AttributeSet attrs) {
			super(context,attrs);
		}
		
	    /**
	     * Scales the bitmap to the view, crops it to the view's bounds, then rounds its corners;
	     * the rounding works on the already-cropped size.
	     */
	    @Override
	    public Bitmap processBitmap(ImageView imageView, Bitmap bitmap) {
	      return BitmapUtil.roundCorners(  
	    		  BitmapUtil.cropToView(  
	    				  BitmapUtil.scaleToView(bitmap,imageView) ,  
	    				  imageView ), 
	    				  7
	    				   );  
	    }
			
	}
	
	static public class PlaceLeaderImageView extends AsyncUrlImageView
	{

		public PlaceLeaderImageView(Context context, AttributeSet attrs) {
			
			super(context,attrs);
		}
		
	    /**
	     * Same scale-then-crop steps as PlaceIconImageView, without rounding the corners.
	     */
	    @Override
	    public Bitmap processBitmap(ImageView imageView, Bitmap bitmap) {
	      return BitmapUtil.cropToView(  
	    		  BitmapUtil.scaleToView(  
	    				  bitmap ,  
	    				  imageView ), 
	    				  imageView
	    				   );  
	    }
			
	}

	public class UserPhotoPickerFragment extends DialogFragment
	{
		/**
		 * Exposes the enclosing fragment to code that holds only this dialog.
		 */
		final EditUserProfileFragment editFragment = EditUserProfileFragment.this;

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(
					getActivity());

			// Lists the entries of array_userphoto; the chosen index goes to a CoverSourceListener
			// built with this dialog.
			builder.setItems(R.array.array_userphoto,
					new CoverSourceListener(this));

			return builder.create();
		}
	}

	public class CoverPhotoPickerFragment extends DialogFragment
	{
		final EditUserProfileFragment editFragment = EditUserProfileFragment.this;

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(
					getActivity());

			// Lists the entries of array_coverphoto; the chosen index goes to an
			// AvatarSourceListener built with this dialog.
			builder.setItems(R.array.array_coverphoto,
					new AvatarSourceListener(this));

			return builder.create();
		}
	}

	public class GenderPickerFragment extends DialogFragment
	{
		final EditUserProfileFragment editFragment = EditUserProfileFragment.this;

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(
					getActivity());

			builder.setItems(R.array.array_gender,
					new GenderChoiceListener(this));

			return builder.create();
		}
	}

	// Does nothing when detached or when no photo Uri is set; otherwise posts LoadPhotoRunnable to
	// the UI thread, so it can be called from a worker thread.
	public void refreshUserPhoto()
	{
		if(getActivity() == null)
			return;
		if (userPhotoUri != null)
		{
			if(getActivity() == null)
				return;
			getActivity().runOnUiThread(new LoadPhotoRunnable(this));
		}
	}

	public void refreshCoverPhoto()
	{
		if(getActivity() == null)
			return;
		if (coverPhotoUri != null)
		{
			if(getActivity() == null)
				return;
			getActivity().runOnUiThread(new LoadSecondPhotoRunnable(this));
		}
	}

	public void showGenderPicker()
	{
		GenderPickerFragment g = new GenderPickerFragment();

		g.show(getFragmentManager(), "GenderPicker");

	}

	public class DatePickerFragment extends DialogFragment implements
			DatePickerDialog.OnDateSetListener
	{
		/**
		 * -1 marks a part the caller did not supply; onCreateDialog fills it with a default.
		 */
		int	year	= -1;
		int	month	= -1;
		int	day		= -1;
		
		public DatePickerFragment()
		{

		}

		public DatePickerFragment(int year, int month, int day)
		{
			this.year = year;
			this.month = month;
			this.day = day;
		}

		@SuppressLint("NewApi")
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState)
		{
			// With no stored date, the picker opens on 1 January of the year 25 years before now,
			// and dates after today cannot be picked.
			final Calendar c = Calendar.getInstance();
			if (year == -1)
			{
				year = c.get(Calendar.YEAR) - 25;
			}
			if (month == -1)
			{
				month = 0;
			}
			if (day == -1)
			{
				day = 1;
			}
			DatePickerDialog dialog = new DatePickerDialog(getActivity(), this,
					year, month, day);
			dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
			
			return dialog;
		}

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth)
		{
			// Passes the 0-based month on unchanged, because setBirthday adds 1 itself.
			setBirthday(year, monthOfYear, dayOfMonth);
		}
	}

	public void showDatePicker()
	{
		DialogFragment datepicker;
		
		// Reverses setBirthday's stored form: "1990-5-7" gives y=1990, m=4, d=7, which reopens the
		// picker on the date already chosen.
		if(birthdate != null && birthdate.length() != 0)
		{
			String[] dateParts = birthdate.split("-");
			int y = Integer.parseInt(dateParts[0]);
			int m = Integer.parseInt(dateParts[1]) - 1;
			int d = Integer.parseInt(dateParts[2]);
			datepicker = new DatePickerFragment(y,m,d);
		} else {
			datepicker = new DatePickerFragment();
		}
		
		datepicker.show(getFragmentManager(), "DatePicker");
	}
	
	// Always returns null. On an OK reply, the entity is parsed as JSON and its "user" object
	// becomes the pending profile. Any exception, including a null coverPhotoUri, is swallowed
	// without a trace.
	public Integer uploadCoverPhoto() 
	{
		try {
			File f;
			ApiResponse response;
			if(getActivity() != null)
			{
				f = new File(coverPhotoUri.getPath());
				response = AccountApi.getInstance().uploadCoverPhoto(getActivity(), ImageApi.getInstance().createImagePart(getActivity(), f), true);
				if(response.isOk())
				{
					JSONObject rootResponse = new JSONObject((String)response.getEntity());
					UserProfileFragment.pendingProfile  = new User(rootResponse.getJSONObject("user"));
				}		
			}
		} catch (Exception e) {

		}
		return null;
	}
	
	// Same flow as uploadCoverPhoto but through uploadAvatar with userPhotoUri; failures are
	// printed, and null is still returned.
	public Integer uploadUserPhoto()
	{
		try {
			File f;
			ApiResponse response;
			if(getActivity() != null)
			{
				f = new File(userPhotoUri.getPath());
				response = AccountApi.getInstance().uploadAvatar(getActivity(), ImageApi.getInstance()
						.createImagePart(getActivity(), f), true);
				if(response.isOk())
				{
					JSONObject rootResponse = new JSONObject((String)response.getEntity());
					UserProfileFragment.pendingProfile = new User(rootResponse.getJSONObject("user"));
				}		
			}
			
		} catch (JSONException e)
		{
			e.printStackTrace();
		} catch (ApiException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		

		return null;
	}

	// Sends the session username, plus a photo or cover URL only when its useFacebook flag is set.
	// The other form fields are not read here.
	public Integer submitProfile()
	{
		try
		{
			ApiResponse response;
			Bundle params = new Bundle();

			params.putString("username",
					UserSessionPrefs.getUsername(getActivity()));
			
			if(useFacebookPicture)
				params.putString("facebookPictureUrl", userPhotoUri.toString());
			if(useFacebookCover)
				params.putString("facebookCoverUrl", coverPhotoUri.toString());
			JSONObject rootResponse;

			if(getActivity() != null)
			{
				response = AccountApi.getInstance().getAccountOptional(getActivity(), params, true);
				if(response.isOk())
				{
				
					rootResponse = new JSONObject((String)response.getEntity());
					UserProfileFragment.pendingProfile = new User(rootResponse.getJSONObject("user"));
				}
						
			}
			
		} catch (JSONException e)
		{
			e.printStackTrace();
		} catch (ApiException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	// Acts only while resumed. It removes this fragment, then pops back through the back-stack
	// entry named "EditUserProfileFragment", inclusive.
	public void closeFragment()
	{
		if(getActivity() == null)
			return;
		if (isResumed())
		{
			if(getActivity() == null)
				return;
			getFragmentManager().beginTransaction().remove(this).commit();
			getFragmentManager().popBackStack("EditUserProfileFragment",
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}

	// Pre-checks the stored city and district when they are not -1, then attaches the click,
	// cancel and confirm listeners before showing the dialog.
	public void showHometownPicker()
	{
		HometownDialogFragment m = new HometownDialogFragment();
		
		m.setCityClickListener(new PickerItemClickListener(this,m));
		if(hometownId != -1)
			m.setCityChecked(hometownId, true);
		if(leaderId != -1)
			m.setDistrictChecked(leaderId, true);
		m.setNegativeListener(new NoOpDialogListener(this));
		m.setPositiveListener(new LocationPickDialogListener(this,m));
		m.setDistrictClickListener(new SecondPickerItemClickListener(this,m));
		
		m.show(getFragmentManager(), "HometownPicker");
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView in the fragment lifecycle, so the form views already exist when
		// the fetch thread starts.
		loadProfile();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);

		if(getActivity() == null)
			return;
		
		// Codes 0 and 3 take the newest image in external MediaStore storage; codes 1 and 4 take
		// the image the returned Intent points to. 0 and 1 set the user photo, and 3 and 4 set the
		// cover photo.
		if (requestCode == 0)
		{
			if (resultCode == Activity.RESULT_OK)
			{
				Cursor c = null;
				{
					String[] CAMERA_IMAGE_BUCKET_NAME = {
							MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED,
							MediaStore.Images.ImageColumns.ORIENTATION
					};
					String CAMERA_IMAGE_BUCKET_ID = MediaStore.Images.Media.DATE_ADDED;
					Cursor cursor = getActivity().getContentResolver().query(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							CAMERA_IMAGE_BUCKET_NAME, CAMERA_IMAGE_BUCKET_ID,
							null,
							MediaStore.Images.Media.DATE_ADDED + " ASC");
					// Sorted by DATE_ADDED ascending, so moveToLast lands on the most recently
					// added image.
					if(cursor == null)
						return;
					if(cursor.moveToLast())
					{
						String path = Uri.parse(
								cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)))
								.toString();
						// The path string is read before the cursor is closed, so closing here
						// loses nothing that is still needed.
						c = cursor;
						c.close();
						
						RoundedTransformation r = new RoundedTransformation(7,0);
						com.squareup.picasso.Picasso.with(getActivity())
						.load(Uri.parse("file://" + path))
						.placeholder(R.drawable.bg_user_photo)
						.transform(r)
						.resize(160, 160).centerCrop()
						.into(userPhotoView);
						// Stored as a file Uri so the upload methods can open it with getPath.
						userPhotoUri = Uri.parse("file://" + path);
						useFacebookPicture = false;
					}
					else
						cursor.close();
				}
			}
		} else if (requestCode == 1)
		{
			if (resultCode == Activity.RESULT_OK && intent != null)
			{
				RoundedTransformation r = new RoundedTransformation(7,0);
				com.squareup.picasso.Picasso.with(getActivity())
				.load(intent.getData())
				.placeholder(R.drawable.bg_user_photo)
				.transform(r)
				.resize(160, 160).centerCrop()
				.into(userPhotoView);
				String[] proj = { MediaStore.Images.Media.DATA };

				CursorLoader loader = new CursorLoader(getActivity(),
						intent.getData(), proj, null, null, null);
				// Resolves the picked content Uri to a filesystem path through the DATA column.
				Cursor c = loader.loadInBackground();
				int column_index = c
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				c.moveToFirst();
				// With no path in that column, the content is copied into the file userPhotoUri
				// already names, and the Uri is left unchanged. This needs userPhotoUri to point
				// at a file before the pick, and a null value throws here.
				if (c.getString(column_index) == null)
				{
					File f = new File(userPhotoUri.getPath());

					DataUtils.copyUriToFile(getActivity(),
							intent.getData(), f);

					useFacebookPicture = false;
				}
				else
				{
					// With a real path, the Uri is switched to that file and no copy is made.
					userPhotoUri = Uri.fromFile(new File(c.getString(column_index)));
					useFacebookPicture = false;
				}
				c.close();
			}
			else
			{
				// A cancelled pick puts back the Uri from before it, so the empty file the gallery
				// choice made is not uploaded.
				userPhotoUri = userPhotoUriBeforePick;
			}
		} else if (requestCode == 3)
		{
			if (resultCode == Activity.RESULT_OK)
			{
				Cursor c = null;
				{
					String[] CAMERA_IMAGE_BUCKET_NAME = {
							MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED,
							MediaStore.Images.ImageColumns.ORIENTATION
					};
					String CAMERA_IMAGE_BUCKET_ID = MediaStore.Images.Media.DATE_ADDED;
					Cursor cursor = getActivity().getContentResolver().query(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							CAMERA_IMAGE_BUCKET_NAME, CAMERA_IMAGE_BUCKET_ID,
							null,
							MediaStore.Images.Media.DATE_ADDED + " ASC");
					if(cursor == null)
						return;
					if(cursor.moveToLast())
					{
						String path = Uri.parse(
								cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)))
								.toString();
						c = cursor;
						c.close();
						RoundedTransformation r = new RoundedTransformation(7,0);
						// Unlike code 0, the Uri is set before the preview load starts; both
						// orders leave the same final state.
						coverPhotoUri = Uri.parse("file://" + path);
						com.squareup.picasso.Picasso.with(getActivity())
						.load(Uri.parse("file://" + path))
						.placeholder(R.drawable.bg_user_photo)
						.transform(r)
						.resize(160, 160).centerCrop()
						.into(coverPhotoView);
						useFacebookCover = false;
					}
					else
						cursor.close();
				}
			}
		} else if (requestCode == 4)
		{
			if (resultCode == Activity.RESULT_OK && intent != null)
			{
				RoundedTransformation r = new RoundedTransformation(7,0);
				com.squareup.picasso.Picasso.with(getActivity())
				.load(intent.getData())
				.placeholder(R.drawable.bg_user_photo)
				.transform(r)
				.resize(160, 160).centerCrop()
				.into(coverPhotoView);
				String[] proj = { MediaStore.Images.Media.DATA };

				CursorLoader loader = new CursorLoader(getActivity(),
						intent.getData(), proj, null, null, null);
				Cursor c = loader.loadInBackground();
				int column_index = c
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				c.moveToFirst();
				if (c.getString(column_index) == null)
				{
					// Same rule as code 1: a path-less result is copied into the file
					// coverPhotoUri already names, so that Uri must be set before the pick.
					File f = new File(coverPhotoUri.getPath());

					DataUtils.copyUriToFile(getActivity(),
							intent.getData(), f);

					useFacebookCover = false;
				}
				else
				{
					coverPhotoUri = Uri.fromFile(new File(c.getString(column_index)));
					useFacebookCover = false;
				}
				c.close();
			}
			else
			{
				// A cancelled pick puts back the Uri from before it, so the empty file the gallery
				// choice made is not uploaded.
				coverPhotoUri = coverPhotoUriBeforePick;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// The inflater and saved state are kept for use outside this callback.
		layoutInflater = inflater;
		savedState = savedInstanceState;
		
		View rootView = null;
		
		userList = new ArrayList<HashMap<String,String>>();
		
		// Without an activity, no view is inflated and null is returned.
		if(getActivity() != null)
		{
			title = getActivity().getResources().getString(R.string.str_actionbar_title_editprofile);
			
			rootView = inflater.inflate(R.layout.fragment_edit_profile,
					container, false);
	
			updatingText = (TextView) rootView.findViewById(R.id.updating_text);
			updatingText.setVisibility(View.GONE);
			
			bodyLayout = (RelativeLayout) rootView.findViewById(R.id.edit_user_profile_body);
			bodyLayout.setVisibility(View.VISIBLE);
			progressBar = (YoCircularLoadingProgressBar) rootView.findViewById(R.id.progressbar_circular);
			// Starts with the form visible and the spinner hidden, until a load or save shows the
			// spinner.
			showLoading(false);
			
			submitButton = (Button)rootView.findViewById(R.id.edit_profile_submit);
			// Each listener gets this fragment, so clicks can call back into methods such as
			// saveProfile and the pickers.
			submitButton.setOnClickListener(new SaveProfileClickListener(this));
			
			userPhotoView = (ImageView) rootView
					.findViewById(R.id.edit_profile_userPhoto);
			
			userPhotoView.setOnClickListener(new FirstActionClickListener(this));
			
			coverPhotoView = (ImageView) rootView
					.findViewById(R.id.edit_profile_coverPhoto);
			coverPhotoView.setOnClickListener(new SecondActionClickListener(this));
			
			accountInput = (EditText) rootView.findViewById(R.id.editprofile_account);
			nicknameInput = (EditText) rootView
					.findViewById(R.id.editprofile_nickname);
			
			birthdayInput = (EditText) rootView
					.findViewById(R.id.editprofile_birthday);
			birthdayInput.setOnClickListener(new ThirdActionClickListener(this));
			
			sexInput = (EditText) rootView.findViewById(R.id.editprofile_sex);
			sexInput.setOnClickListener(new FourthActionClickListener(this));
			
			livingPlaceInput = (EditText) rootView
					.findViewById(R.id.editprofile_living_place);
			livingPlaceInput.setOnClickListener(new FifthActionClickListener(this));
		}

		return rootView;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Only asks the VM for a collection after the fragment is destroyed.
		System.gc();
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		((NewMainActivity)getActivity()).setSlidingTouchEnabled(false);
		if (getActivity() == null)
			closeFragment();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}
}
