/*
 * Copies a loaded profile into the edit fragment's views: the user photo from the User model, the
 * cover photo from the raw JSON, and the account, nickname, birthday, gender and residence inputs.
 * Empty or null values leave the matching input untouched, so whatever is already shown stays. It
 * also sets the fragment's birthdate and gender strings, in yyyy-MM-dd form and as male or female.
 */
package activity.user;

import com.taiwanyo.places.android.newversion.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import lib.api.model.Photo;
import lib.api.model.User;
import lib.util.bitmap.RoundedTransformation;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/* package */class ProfileUpdateTask implements Runnable {
	final FetchProfileThread profileFragment;
	private final User user;
	private final JSONObject userJson;

	/* package */ProfileUpdateTask(FetchProfileThread profileFragment,
			User user, JSONObject userJson) {
		super();
		this.profileFragment = profileFragment;
		this.user = user;
		this.userJson = userJson;
	}

	@Override
	public void run() {
		// update the fields
		Photo photo = user.getPhoto();

		// Either photo view may be null, and its image step is then skipped; a null photo also
		// leaves the user photo view as it is.
		if (profileFragment.editFragment.userPhotoView != null) {
			RoundedTransformation rT = new RoundedTransformation(7, 0);
			if (photo != null)
				com.squareup.picasso.Picasso.with(profileFragment.editFragment.getActivity())
						.load(photo.getUrl())
						.placeholder(R.drawable.bg_user_photo)
						.transform(rT).resize((int) 160, (int) 160)
						.centerCrop().into(profileFragment.editFragment.userPhotoView);
		}
		
		if(profileFragment.editFragment.coverPhotoView != null) {
			RoundedTransformation rT = new RoundedTransformation(7, 0);
			
			try {
				// The cover URL comes from coverPhoto.url in the raw JSON and is null when that
				// key is missing. A coverPhoto without url throws JSONException, which is printed
				// and skips the cover load.
				String coverUrl = (userJson.has("coverPhoto") == true ? String.valueOf(userJson.getJSONObject("coverPhoto").get("url")  ) : null );
						
				com.squareup.picasso.Picasso.with(profileFragment.editFragment.getActivity())
						.load(coverUrl)
						.placeholder(R.drawable.userprofile_user_bg_photo)
						.transform(rT).resize(160, 160)
						.centerCrop().into(profileFragment.editFragment.coverPhotoView);
					
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// update the input cells
		String accountText = user.getUsername();
		// Username, full name and home town are only written when non-empty; otherwise the input
		// keeps its current text.
		if (StringUtils.isEmpty(accountText) == false)
			profileFragment.editFragment.accountInput.setText(accountText);
		String nicknameText = user.getFullName();
		if (StringUtils.isEmpty(nicknameText) == false)
			profileFragment.editFragment.nicknameInput.setText(nicknameText);
		Date birthdate = user.getBirthday();
		if (birthdate != null) {
			// Formatted as zero-padded year-month-day in the default time zone, then stored in
			// birthdate as well as shown.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			profileFragment.editFragment.birthdate = df.format(birthdate);
			profileFragment.editFragment.birthdayInput
					.setText(profileFragment.editFragment.birthdate);
		}
		User.Gender gender = user.getGender();
		if (gender != null) {
			// Only FEMALE maps to female; any other non-null gender is treated as male.
			if (User.Gender.FEMALE.compareTo(gender) == 0) {
				profileFragment.editFragment.gender = "female";
				profileFragment.editFragment.sexInput
						.setText(profileFragment.editFragment.getResources().getString(
								R.string.str_female));
			} else {
				profileFragment.editFragment.gender = "male";
				profileFragment.editFragment.sexInput
						.setText(profileFragment.editFragment.getResources().getString(
								R.string.str_male));
			}
		}
		String residenceText = user.getHomeTown();
		if (StringUtils.isEmpty(residenceText) == false)
			profileFragment.editFragment.livingPlaceInput.setText(residenceText);
	}
}
