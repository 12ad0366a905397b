/*
 * Collects the basic signup profile (name, birthday, gender, hometown and an avatar photo),
 * prefilling from fragment arguments when present. Creating the view fills the fields and starts a
 * background location lookup that preselects the hometown; the date, gender, hometown and photo
 * dialogs write back into the fields and into package-visible state that the helper listeners,
 * threads and UI tasks here read and update. A chosen photo is uploaded in the background and its
 * server id kept. The next button checks required fields, then asks about a photo or uploads and
 * hands the collected Bundle to NewMainActivity.
 */
package activity.login;

import activity.NewMainActivity;
import activity.BaseFragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.squareup.picasso.Picasso;
import com.taiwanyo.places.android.newversion.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;

import lib.api.images.ImageApi;
import lib.api.model.Photo;
import lib.api.session.FacebookSessionManager;
import lib.util.ApiException;
import lib.util.ApiResponse;
import lib.util.camera.CameraHelper;
import lib.facebook.FacebookManager;
import ui.custom.HometownDialogFragment;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class SignupFragment extends BaseFragment {
	private RelativeLayout avatarLayout;
	ImageView photoView;
	TextView avatarLabel;
	/**
	 * Downloaded Facebook picture; while it is non-null, loadFacebookPhoto skips the network and
	 * only posts the alternate display task.
	 */
	File avatarFile;
	Uri photoUri;
	/**
	 * Server id of the uploaded photo, set on the UI thread; only values above 0 go into the
	 * signup data.
	 */
	Integer uploadedPictureId = 0;

	/**
	 * Positions in the cities array and in the selected city's district array, both starting at 0;
	 * the hometown text tasks index the arrays with them, so they must stay in range.
	 */
	protected int cityIndex;
	int hometownIndex;

	private View accountInfoView;

	private EditText usernameField;
	private EditText nameField;
	private EditText genderField;
	private EditText birthField;
	EditText hometownField;
	private TextView usernameError;

	private String gender;
	/**
	 * Stored as year-month-day without zero padding, e.g. 1990-3-7, the form showDatePicker parses
	 * back.
	 */
	public String birthday;

	/**
	 * Set when the fragment was given arguments; it gates prefilling in onCreateView and the
	 * background load in onResume.
	 */
	private boolean hasArguments = false;

	/**
	 * Written by the location thread and read on the UI thread by LocationTextUpdater.
	 */
	String cityName = null;
	String localityName = null;

	/**
	 * Replaced by a new dialog each time showHometownPicker runs; the location lookup and the
	 * listeners act on whichever instance is current.
	 */
	HometownDialogFragment cityPicker = new HometownDialogFragment();

	/**
	 * Shared by all instances; this fragment's status callback is added in onStart and removed in
	 * onStop.
	 */
	static FacebookSessionManager sessionManager = (FacebookSessionManager) FacebookSessionManager.getInstance();
	private Session.StatusCallback statusCallback = new SessionStatusCallback();
	AppEventsLogger appEventsLogger;

	public class SessionStatusCallback implements Session.StatusCallback {

		@Override
		public void call(Session session, SessionState state, Exception exception) {
			// Reacts only when the manager reports OPENED, reading the manager's state rather than
			// the state argument, and then starts the me request.
			if (sessionManager.getState().equals(SessionState.OPENED)) {
				fetchUserInfo(session);
			}
		}

	}

	/**
	 * Reads the stream as text in the platform default charset, ending each line with a newline; a
	 * read error returns what was read so far, and the stream is closed here in every case.
	 */
	String readStream(InputStream in) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
		return sb.toString();
	}

	/**
	 * month is 0-based as in DatePicker and Calendar: (1990, 2, 7) shows 1990/03/07 and stores
	 * 1990-3-7.
	 */
	private void updateBirthday(int year, int month, int day) {
		birthField.setText(String.format("%1$d/%2$02d/%3$02d", year, (month + 1), day));
		birthday = String.format("%1$d-%2$d-%3$d", year, (month + 1), day);
	}

	private void fetchUserInfo(Session session) {
		// The request runs asynchronously; its result arrives in MeRequestCallback.
		Request.executeMeRequestAsync(session, new MeRequestCallback(this));
	}

	/**
	 * Blocks on the network. On the first call it asks the Graph API picture endpoint for JSON
	 * (redirect=false), downloads the url found under data into a new image file and, if the
	 * activity is still attached, posts PictureLoadRunnable; later calls reuse avatarFile and post
	 * PictureLoadRunnableAlt.
	 */
	void loadFacebookPhoto(String facebookId, int w, int h) {
		if (avatarFile == null) {
			HttpClient httpClient = new DefaultHttpClient();
			// The base URL can be overridden with the facebook.graph.url system property.
			HttpGet request = new HttpGet(System.getProperty("facebook.graph.url", "https://graph.facebook.com/") + facebookId
					+ "/picture?redirect=false&width=" + w + "&height=" + h);
			InputStream in = null;
			try {
				HttpResponse httpResponse = httpClient.execute(request);
				HttpEntity entity = httpResponse.getEntity();
				if (entity != null) {
					in = entity.getContent();
					String facebookJson = readStream(in);
					JSONObject jsonObject = new JSONObject(facebookJson);
					JSONObject dataObject = jsonObject.getJSONObject("data");
					String url = dataObject.getString("url");
					avatarFile = downloadPhoto(url);

					if (avatarFile != null) {
						if (getActivity() != null) {
							getActivity().runOnUiThread(new PictureLoadRunnable(this));
						}
					}
				}
			} catch (ClientProtocolException e) {
				// Unable to connect to Facebook server, or client protocol
				// error.
			} catch (IOException e) {
				// Network or read error.
			} catch (JSONException e) {
				// json parse error.
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
		} else {
			Runnable sPictureLoadRunnable = new PictureLoadRunnableAlt(this);
			getActivity().runOnUiThread(sPictureLoadRunnable);
		}
	}

	/**
	 * Sends the token, and the second argument under the "expires" key, to
	 * FacebookManager.connectFacebook; synchronized so calls on one fragment run one at a time.
	 * Returns null when that call throws a JSON or API exception.
	 */
	final synchronized ApiResponse loginWithToken(String token, String refToken) {
		ApiResponse response = null;

		final Bundle loginData = new Bundle();
		loginData.putString("token", token);
		loginData.putString("expires", refToken);

		try {
			FacebookManager facebookManager = FacebookManager.getInstance();
			response = facebookManager.connectFacebook(getActivity(), loginData);
		} catch (JSONException e) {

		} catch (ApiException e) {
		}

		return response;
	}

	/**
	 * Expects month/day/year, e.g. 03/07/1990 becomes updateBirthday(1990, 2, 7); null leaves the
	 * field empty, and a value without three numeric parts throws.
	 */
	private void parseBirthday(String birthday) {
		if (birthday != null) {
			String[] birthValues = birthday.split("/");
			updateBirthday(Integer.parseInt(birthValues[2]), Integer.parseInt(birthValues[0]) - 1,
					Integer.parseInt(birthValues[1]));
		}
	}

	/**
	 * Reads the whole response into memory one byte at a time, then writes it to a new file from
	 * CameraHelper; a bad URL or any I/O failure returns null.
	 */
	private File downloadPhoto(String urlString) {
		File photoFile = null;
		try {
			URL url = new URL(urlString);

			photoFile = CameraHelper.createImageFile(getActivity());

			URLConnection connection = url.openConnection();
			InputStream input = connection.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(input);
			try {
				// available() only sizes the initial buffer, which grows as bytes are appended.
				ByteArrayBuffer baf = new ByteArrayBuffer(bis.available());
				int current = 0;
				while ((current = bis.read()) != -1) {
					baf.append((byte) current);
				}
				FileOutputStream output = new FileOutputStream(photoFile);
				try {
					output.write(baf.toByteArray());
					output.flush();
				} finally {
					output.close();
				}
			} finally {
				bis.close();
			}
			return photoFile;
		} catch (MalformedURLException e) {
		} catch (IOException e) {
		}

		return null;
	}

	/**
	 * Matching ignores case and stores lowercase; a value other than male or female leaves both
	 * the field and the stored gender unchanged. A null argument throws, so callers check first.
	 */
	final void setGender(String gender) {
		if (gender.equalsIgnoreCase("male")) {
			genderField.setText(R.string.str_male);
			SignupFragment.this.gender = "male";
		}
		if (gender.equalsIgnoreCase("female")) {
			genderField.setText(R.string.str_female);
			SignupFragment.this.gender = "female";
		}
	}

	final void showPhotoPicker() {
		PhotoSourceFragment photoPicker = new PhotoSourceFragment();
		photoPicker.show(getFragmentManager(), "UserPhotoPicker");
	}

	/**
	 * Uploads the photo in doInBackground, then on the UI thread passes the form data on. The id
	 * setter is posted before doInBackground returns, so it is queued ahead of onPostExecute and
	 * collectSignupData sees the id.
	 */
	class PhotoUploadTask extends AsyncTask<String, Void, Void> {
		SignupFragment getSignupFragment() {
			return SignupFragment.this;
		}

		@Override
		protected void onPreExecute() {
		}

		/**
		 * A failed or non-OK upload leaves uploadedPictureId unchanged, and the data is still
		 * handed off afterwards.
		 */
		protected Void uploadInBackground(String... params) {
			try {
				ApiResponse response = ImageApi.getInstance().uploadImages(
						getActivity(),
						ImageApi.getInstance().createImagePart(getActivity(),
								new File(photoUri.getPath())));

				if (response.isOk()) {
					JSONObject resultObject = new JSONObject((String) response.getEntity());
					Photo attachment = ImageApi.getInstance().parseAttachment(resultObject);

					if (attachment != null) {
						final int id = attachment.getId();

						if (id > 0) {
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									uploadedPictureId = id;
								}
							});
						}
					}
				}

			} catch (ApiException e) {
			} catch (Exception e) {
			}
			return null;
		}

		protected void onUploadFinished(Void result) {
			// Skips the handoff when the fragment was detached during the upload.
			if (getActivity() != null) {
				((NewMainActivity) getActivity()).showLoginWithBundle(collectSignupData());
			}
		}

		// invoked on the UI thread
		@Override
		protected void onPostExecute(Void result) {
			onUploadFinished(result);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected Void doInBackground(String... params) {
			return uploadInBackground(params);
		}
	}

	/**
	 * Requires non-empty name, birthday, gender and hometown text; the username and the photo are
	 * not checked here.
	 */
	final boolean isFormValid() {
		int nameLength = nameField.getText().length();
		int birthLength = birthField.getText().length();
		int genderLength = genderField.getText().length();
		int hometownLength = hometownField.getText().length();

		return nameLength > 0 && birthLength > 0 && genderLength > 0
				&& hometownLength > 0;
	}

	/**
	 * Accepts only ASCII letters, digits and underscores: "tw_user1" passes, "tw user" fails and
	 * shows the error text. An empty name returns false but clears the error.
	 */
	private boolean validateUsername() {
		final String usernameInput = usernameField.getText().toString();
		boolean valid = false;

		if (usernameInput.length() > 0) {
			valid = usernameInput.matches("[a-zA-Z0-9_]+");
			if (!valid) {
				usernameError.setText(getResources().getString(R.string.str_char_invalid));
			} else {
				usernameError.setText("");
			}
		} else {
			usernameError.setText("");
		}

		return valid;
	}

	private void fetchLocation() {
		Thread locationThread = new LocationLookupThread(this);
		locationThread.start();
	}

	/**
	 * Keys are added only for non-empty values, and uploadedPictureId only when above 0, as a
	 * string; missing keys mean the value was not given.
	 */
	final Bundle collectSignupData() {
		Bundle data = new Bundle();

		String name = nameField.getText().toString();
		String hometown = hometownField.getText().toString();

		if (name != null && name.length() != 0) {
			data.putString("name", name);
		}
		if (gender != null && gender.length() != 0) {
			data.putString("gender", gender);
		}
		if (birthday != null && birthday.length() != 0) {
			data.putString("birthday", birthday);
		}
		if (hometown != null && hometown.length() != 0) {
			data.putString("hometown", hometown);
		}

		if (uploadedPictureId > 0) {
			data.putString("uploadedPictureId", String.valueOf(uploadedPictureId));
		}

		return data;
	}

	/**
	 * Valid form without a photo: ask about adding one. With a photo: run PhotoUploadTask, whose
	 * completion hands off the data. Invalid form: only a toast.
	 */
	class NextButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (isFormValid()) {
				if (photoUri == null) {
					AddPhotoPromptFragment photoPrompt = new AddPhotoPromptFragment();
					photoPrompt.show(getFragmentManager(), "NotifyAddUser");
				} else {
					PhotoUploadTask photoTask = new PhotoUploadTask();
					photoTask.execute();
				}
			} else {
				Toast.makeText(getActivity(), R.string.str_signup_basicinfo_needmoredata, Toast.LENGTH_SHORT).show();
			}
		}
	}

	public class AddPhotoPromptFragment extends DialogFragment {
		SignupFragment getSignupFragment() {
			return SignupFragment.this;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(R.string.str_adduserphoto)
					.setPositiveButton(android.R.string.yes, new DialogClickListener(this))
					.setNegativeButton(R.string.str_nothanks, new SignupConfirmClickListener(this));
			return builder.create();
		}
	}

	/**
	 * -1 marks an unset date part; onCreateDialog turns it into January 1 of the year 25 years
	 * before the current one.
	 */
	public class DatePickerFragment extends DialogFragment
			implements
				DatePickerDialog.OnDateSetListener {
		int year = -1;
		int month = -1;
		int day = -1;

		public DatePickerFragment() {
		}

		/**
		 * myMonth is 0-based, as DatePickerDialog expects.
		 */
		public DatePickerFragment(int myYear, int myMonth, int myDay) {
			year = myYear;
			month = myMonth;
			day = myDay;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			final Calendar c = Calendar.getInstance();

			if (year == -1) {
				year = c.get(Calendar.YEAR) - 25;
			}
			if (month == -1) {
				month = 0;
			}
			if (day == -1) {
				day = 1;
			}

			DatePickerDialog datePicker = new DatePickerDialog(getActivity(), this, year, month, day);
			DatePicker pickerView = datePicker.getDatePicker();
			// The current moment is the latest date that can be picked, so future birthdays are
			// excluded.
			pickerView.setMaxDate(c.getTimeInMillis());
			return datePicker;
		}

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			updateBirthday(year, month, day);
		}

	}

	public class GenderPickerFragment extends DialogFragment {
		SignupFragment getSignupFragment() {
			return SignupFragment.this;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setItems(R.array.array_gender, new GenderDialogClickListener(this));
			return builder.create();
		}
	}

	public class PhotoSourceFragment extends DialogFragment {
		SignupFragment getSignupFragment() {
			return SignupFragment.this;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setItems(R.array.array_userphoto, new PhotoSourceDialogListener(this));
			return builder.create();
		}
	}

	/**
	 * Looks up the MediaStore DATA column, the file path, for a content URI; when it is null the
	 * original URI is returned. A found path is parsed as is, without a file scheme.
	 */
	protected Uri getFilePathFromUri(Uri uri) {
		String[] fileColumn = {MediaStore.Images.Media.DATA};

		Cursor imageCursor = getActivity().getContentResolver().query(uri, fileColumn, null, null, null);
		try {
			int fileColumnIndex = imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			imageCursor.moveToFirst();
			String filePath = imageCursor.getString(fileColumnIndex);
			Uri path = filePath != null ? Uri.parse(filePath) : uri;
			return path;
		} finally {
			imageCursor.close();
		}
	}

	/**
	 * Stores the position of the exact match in the district array and checks it in the picker,
	 * then posts HometownTextUpdater; with no match hometownIndex keeps its previous value and the
	 * text is still rebuilt from it.
	 */
	public void selectHometownIndex(String hometown, int districtRes) {
		for (int index = 0; index < getResources().getStringArray(districtRes).length; index++) {
			if (hometown.equals(getResources().getStringArray(districtRes)[index])) {
				hometownIndex = index;

				if (hometownIndex != -1) {
					cityPicker.setDistrictChecked(hometownIndex, true);
				}

				break;
			}
		}
		getActivity().runOnUiThread(new HometownTextUpdater(this));
	}

	/**
	 * Runs on the location thread: finds the city by exact match in the cities array, then
	 * resolves that city's district array through the picker and matches the locality in it.
	 */
	public void selectHometown(String city, String locality) {
		for (int index = 0; index < getResources().getStringArray(R.array.cities).length; index++) {
			if (city.equals(getResources().getStringArray(R.array.cities)[index])) {
				cityIndex = index;

				if (cityIndex != -1) {
					cityPicker.setCityChecked(cityIndex, true);
				}

				break;
			}
		}

		selectHometownIndex(locality, cityPicker.resolveDistrictArray(cityIndex != -1 ? cityIndex : 1));
	}

	/**
	 * With a null name this pops every back stack entry, not only the top one.
	 */
	public void goBack() {
		getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	/**
	 * Reopens the dialog on the stored birthday, e.g. 1990-3-7 gives DatePickerFragment(1990, 2,
	 * 7).
	 */
	public void showDatePicker() {
		DatePickerFragment datePicker;

		if (birthday != null && birthday.length() != 0) {
			String[] date = birthday.split("-");
			int year = Integer.parseInt(date[0]);
			int month = Integer.parseInt(date[1]) - 1;
			int day = Integer.parseInt(date[2]);

			datePicker = new DatePickerFragment(year, month, day);
		} else {
			datePicker = new DatePickerFragment();
		}

		datePicker.show(getFragmentManager(), "DatePicker");
	}

	public void showGenderPicker() {
		GenderPickerFragment genderPicker = new GenderPickerFragment();
		genderPicker.show(getFragmentManager(), "GenderPicker");
	}

	/**
	 * Builds a new dialog each time, restores the current city and district checks and wires the
	 * listeners before showing it with the child fragment manager.
	 */
	public void showHometownPicker() {
		cityPicker = new HometownDialogFragment();

		cityPicker.setCityClickListener(new ItemClickListener(this));
		if (cityIndex != -1) {
			cityPicker.setCityChecked(cityIndex, true);
		}

		if (hometownIndex != -1) {
			cityPicker.setDistrictChecked(hometownIndex, true);
		}

		cityPicker.setNegativeListener(new NoOpDialogClickListener(this));
		cityPicker.setPositiveListener(new CityChoiceListener(this));
		cityPicker.setDistrictClickListener(new HometownItemClickListener(this));

		cityPicker.show(getChildFragmentManager(), "HometownPicker");
	}

	/**
	 * Returns null at once; the id arrives later on the UI thread through UploadIdSetter.
	 */
	public Integer uploadPhoto() {
		Thread uploadThread = new PhotoUploadThread(this);
		uploadThread.start();

		return null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to the Facebook session manager before the photo requests are handled.
		sessionManager.handleFragmentResult(this, requestCode, resultCode, data);

		String[] PROJECTION_BUCKET = {MediaStore.Images.ImageColumns.DATA,
				MediaStore.Images.ImageColumns.DATE_ADDED, MediaStore.Images.ImageColumns.ORIENTATION};

		String BUCKET_ORDER_BY = MediaStore.Images.ImageColumns.DATE_ADDED + " ASC";

		// For request 0 the Intent is not read: the newest row of the external image store,
		// ordered by date added and taken from the end, becomes the photo.
		if (requestCode == 0) {
			if (resultCode == Activity.RESULT_OK) {

				Cursor imagecursor = getActivity().getContentResolver().query(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION_BUCKET,
						MediaStore.Images.ImageColumns.DATE_ADDED, null, BUCKET_ORDER_BY);

				if (imagecursor != null) {
					if (imagecursor.moveToLast()) {
						String path = Uri.parse(imagecursor.getString(imagecursor
								.getColumnIndex(MediaStore.Images.ImageColumns.DATA))).toString();

						// The preview is resized and center-cropped to 800x800 with a placeholder
						// while loading.
						Picasso.with(getActivity()).load(Uri.parse("file://" + path))
								.placeholder(R.drawable.write_checkin_big_photo_box_xl).resize(800, 800).centerCrop()
								.into(photoView);

						photoUri = Uri.parse("file://" + path);
						uploadPhoto();
					}
					imagecursor.close();
				}
			}

		} else if (requestCode == 1) {
			// For request 1 the returned content URI is shown directly and resolved to a file path
			// for the upload.
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					Picasso.with(getActivity()).load(data.getData()).placeholder(R.drawable.write_checkin_big_photo_box_xl).resize(800, 800).centerCrop()
							.into(photoView);
					photoUri = getFilePathFromUri(Uri.parse(String.valueOf(data.getData())));

					uploadPhoto();
				}
			}
		}
	}

	/**
	 * Arguments prefill name, birthday, gender and username. The account-info view is inflated
	 * without a parent and not returned; only its username field and error text are used. The
	 * location lookup starts on every view creation.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		Button next;
		title = getActivity().getResources().getString(R.string.fragmentTitleSignup);

		appEventsLogger = AppEventsLogger.newLogger(getActivity());

		Bundle args = getArguments();
		if (args != null) {
			hasArguments = true;
		}

		View v = inflater.inflate(R.layout.view_signup_basicinfo, container, false);
		title = getActivity().getResources().getString(R.string.fragmentTitleSignup);

		next = (Button) v.findViewById(R.id.step);
		next.setOnClickListener(new NextButtonListener());

		avatarLayout = (RelativeLayout) v.findViewById(R.id.avatar_layout);
		photoView = (ImageView) v.findViewById(R.id.photo);
		avatarLabel = (TextView) v.findViewById(R.id.avatar_label);
		avatarLabel.setVisibility(View.VISIBLE);

		nameField = (EditText) v.findViewById(R.id.textfieldFullName);
		if (hasArguments) {
			nameField.setText(args.getString("name"));
		}
		avatarLayout.setOnClickListener(new AvatarClickListener(this));

		birthField = (EditText) v.findViewById(R.id.textfieldBirth);
		if (hasArguments) {
			parseBirthday(args.getString("birthday"));
		}
		birthField.setOnClickListener(new DatePickerClickListener(this));

		genderField = (EditText) v.findViewById(R.id.textfieldGender);
		if (hasArguments && args.getString("gender") != null) {
			setGender(args.getString("gender"));
		}
		genderField.setOnClickListener(new GenderPickerClickListener(this));

		hometownField = (EditText) v.findViewById(R.id.textfieldHometown);
		hometownField.setOnClickListener(new HometownPickerClickListener(this));

		accountInfoView = inflater.inflate(R.layout.view_signup_accountinfo, null, false);
		usernameField = (EditText) accountInfoView.findViewById(R.id.textfieldUserName);
		usernameError = (TextView) accountInfoView.findViewById(R.id.errormsg_username);
		if (hasArguments) {
			usernameField.setText(args.getString("username"));
			validateUsername();
		}
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		fetchLocation();

		return v;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Resize mode applies while this form is showing; pan mode is restored when it pauses.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	@Override
	public void onResume() {
		super.onResume();
		((NewMainActivity) getActivity()).setSlidingTouchEnabled(false);
		if (getActivity() == null) {
			goBack();
		} else {
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

			// The action bar's step button gets its own NextButtonListener on each resume, and
			// with arguments a LoadBackgroundThread starts.
			actionBar.setActionButtonOnClickListener(R.id.step, new NextButtonListener());

			if (hasArguments) {
				new LoadBackgroundThread(this).start();
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the active Facebook session in the state bundle.
		Session.saveSession(Session.getActiveSession(), outState);
	}

	@Override
	public void onStart() {
		super.onStart();
		sessionManager.addStatusCallback(statusCallback);
	}

	@Override
	public void onStop() {
		super.onStop();
		sessionManager.removeStatusCallback(statusCallback);
	}
}
