/*
 * Submits a place check-in on a background thread and turns the server's JSON reply into message
 * entries for the fragment. run builds the request options from the typed text, current location,
 * attachment and Facebook state, posts them, then collects error, badge, score and mayor entries
 * into returnedMessages and shows them. On success it may start the image upload service and open
 * the Facebook session for posting. Each failure kind posts a submit-error runnable to the UI
 * thread, and in every outcome the finally block closes the write screen if the fragment is still
 * resumed.
 */
package activity.place;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentManager;

import com.taiwanyo.places.android.newversion.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lib.api.model.Badge;
import lib.api.model.Checkin;
import lib.api.model.Place.PlaceDetails.Staff.Mayor;
import lib.api.categories.PlacesApi;
import lib.util.ApiResponse;
import lib.util.ServerException;
import lib.util.UserSessionPrefs;
import lib.util.googlemap.LocationHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import service.UploadImageService;

/**
 * The Class CheckinThread.
 */
class CheckinThread extends Thread {

	/** The submit listener. */
	final SubmitClickListener fragment;




	/**
	 * Instantiates a new checkin thread.
	 * 
	 * @param fragment
	 *            the submit listener
	 */
	CheckinThread(final SubmitClickListener fragment) {

		this.fragment = fragment;
	}

	/**
	 * Posts the runnable to the UI thread while the activity is still attached.
	 */
	private void runOnUi(final Runnable runnable) {
		// getActivity returns null once the fragment is detached, so an error runnable is dropped
		// instead of being posted to a missing activity.
		Activity activity = fragment.fragment.getActivity();
		if (activity != null) {
			activity.runOnUiThread(runnable);
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	@Override
	@SuppressWarnings("deprecation")
	public void run() {
		// Gives this worker thread its own Looper, which Android requires before Handler-based
		// APIs can be created on it; prepare may run only once per thread, and run executes once.
		Looper.prepare();
		// Copies the stored share target and its token from session prefs into the fragment before
		// the request, so the fragment holds them for the rest of the check-in flow.
		fragment.fragment.accessToken = UserSessionPrefs.getFbShareTarget(fragment.fragment.getActivity());
		fragment.fragment.tokenExpiry = UserSessionPrefs.getFbShareTargetToken(fragment.fragment.getActivity());
	
		Bundle options = new Bundle();
		options.putString("message", fragment.fragment.contentInput.getText().toString());
		try {
			// If no location is known, the NullPointerException is swallowed and lat, long and
			// accuracy are left out; accuracy is cut to an int, e.g. 12.8 m is sent as "12".
			Location currentLoc = LocationHelper.getCurrentLocation();
			options.putString("lat", Double.valueOf(currentLoc.getLatitude()).toString());
			options.putString("long", Double.valueOf(currentLoc.getLongitude()).toString());
			options.putString("accuracy", Integer.valueOf((int) currentLoc.getAccuracy()).toString());
		} catch (NullPointerException e) {

		}

		// image_count "1" is sent only when a photo is attached; the upload itself starts below,
		// after a reply without an error.
		if (fragment.fragment.attachmentUri != null)
			options.putString("image_count", "1");

		if (fragment.fragment.facebookConnected) {
			options.putString("share", "facebook");
			options.putString("friends", fragment.fragment.selection);
		}

		final String FbShareTarget = UserSessionPrefs.getFbShareTarget(fragment.fragment.getActivity());

		// share and friends stay in the request only when Facebook is connected and no share
		// target is stored; with a stored target they are removed, and posting goes through the
		// Facebook session after the reply instead.
		if (fragment.fragment.facebookConnected && FbShareTarget != null) {
			options.remove("share");
			options.remove("friends");

		}
		try {

			ApiResponse httpResponse = PlacesApi.getInstance().postPlaceCheckins(fragment.fragment.getActivity(),
					fragment.fragment.place.getId(), options);
			// The response entity is read as a JSON string; text that does not parse lands in the
			// JSONException handler.
			JSONObject data = new JSONObject((String) httpResponse.getEntity());

			// Stays 0 on an error reply; the upload that reads it below runs only when there is no
			// error.
			int CheckinId = 0;

			// An error reply becomes one entry titled with str_error, with the literal text "null"
			// as its image value.
			if (data.has("error")) {

				HashMap<String, String> item = new HashMap<String, String>();
				item.put("message", data.getJSONObject("error").getString("message"));
				item.put("title", fragment.fragment.getString(R.string.str_error));
				item.put("image", "null");

				fragment.fragment.returnedMessages.add(item);

			} else {
				Checkin checkIn = new Checkin(data.getJSONObject("checkin"));
				CheckinId = checkIn.getId();
				// The parsed check-in is kept on the fragment for the later steps of the flow.
				fragment.fragment.placeCategory = checkIn;

				// Collects the server message and per-score lines; only the array form of score
				// below puts it into an entry.
				String CustomMessage = "";

				if (data.has("message")) {
					CustomMessage = CustomMessage + data.getString("message") + "\n";
				}

				if (data.has("reward")) {
					if (!data.getJSONObject("reward").isNull("badges")) {
						// badge may be a single object or an array; each badge becomes its own
						// entry with name, description and image URL.
						Object dataBadge = data.getJSONObject("reward").getJSONObject("badges").get("badge");

						if (dataBadge instanceof JSONObject) {
							Badge badges = new Badge((JSONObject) dataBadge);

							HashMap<String, String> item = new HashMap<String, String>();
							item.put("title", badges.getBadgeName());
							item.put("message", badges.getBadgeDescription());
							item.put("image", badges.getBadgeUrl());

							fragment.fragment.returnedMessages.add(item);

						} else if (dataBadge instanceof JSONArray) {
							for (int i = 0; i < ((JSONArray) dataBadge).length(); i++) {
								HashMap<String, String> item = new HashMap<String, String>();
								Badge badges = new Badge(((JSONArray) (dataBadge)).getJSONObject(i));

								item.put("title", badges.getBadgeName());
								item.put("message", badges.getBadgeDescription());
								item.put("image", badges.getBadgeUrl());

								fragment.fragment.returnedMessages.add(item);

							}
						}
					}
					// Score lines are read only when reward has a scoring object.
					if (!data.getJSONObject("reward").isNull("scoring") && data.getJSONObject("reward").getJSONObject("scoring").has("score")) {
						// A single score object gives one entry, e.g. points "10" and details
						// "Check-in" give the message "+10 Check-in".
						Object dataScore = data.getJSONObject("reward").getJSONObject("scoring").get("score");

						if (dataScore instanceof JSONObject) {

							HashMap<String, String> item = new HashMap<String, String>();
							item.put("title", fragment.fragment.getString(R.string.str_checkin));
							item.put("image", "image");

							item.put("message", "+" + ((JSONObject) (dataScore)).getString("points") + " " + ((JSONObject) (dataScore)).getString("details"));

							fragment.fragment.returnedMessages.add(item);

						} else if (dataScore instanceof JSONArray) {

							HashMap<String, String> item = new HashMap<String, String>();
							item.put("image", "image");
							// The array form sums the points into the title, e.g. points "5" and
							// "3" give str_checkin followed by " : +8", with one line per score in
							// the message; non-numeric points throw NumberFormatException, which
							// the generic catch handles.
							int CurrentScore = 0;

							for (int i = 0; i < ((JSONArray) dataScore).length(); i++) {

								CustomMessage = CustomMessage + "+" + ((JSONArray) dataScore).getJSONObject(i).getString("points") + " "
										+ ((JSONArray) dataScore).getJSONObject(i).getString("details") + "\n";

								CurrentScore = CurrentScore + Integer.parseInt(((JSONArray) dataScore).getJSONObject(i).getString("points"));

							}

							item.put("message", CustomMessage);
							item.put("title", fragment.fragment.getString(R.string.str_checkin) + " : +" + CurrentScore);

							fragment.fragment.returnedMessages.add(item);

						}
					}
				}
			}
			// The mayor entry is added whether or not the reply held an error.
			if (data.has("mayor")) {
				Mayor mayor = new Mayor(data.getJSONObject("mayor"));
				HashMap<String, String> item = new HashMap<String, String>();
				item.put("title", fragment.fragment.getString(R.string.str_mayor));
				item.put("message", mayor.getMessage());
				item.put("image", mayor.getPhoto());

				fragment.fragment.returnedMessages.add(item);

			}

			// Entries are shown in the order they were added: the error or the badges, then the
			// score, then the mayor.
			fragment.fragment.showReturnedMessage(fragment.fragment.returnedMessages);

			// The upload service gets the attachment URI as an array, the new check-in id and the
			// place title; afterwards the fragment is refreshed on the UI thread.
			if (fragment.fragment.attachmentUri != null && !data.has("error")) {
				fragment.fragment.intent = new Intent(fragment.fragment.getActivity(), UploadImageService.class);
				List<String> photoPaths = new ArrayList<String>();
				photoPaths.add(fragment.fragment.attachmentUri.toString());
				fragment.fragment.intent.putExtra("photoURIs", photoPaths.toArray());
				fragment.fragment.intent.putExtra("checkinId", CheckinId);
				fragment.fragment.intent.putExtra("placeName", fragment.fragment.place.getTitle());
				fragment.fragment.getActivity().startService(fragment.fragment.intent);
				fragment.fragment.getActivity().runOnUiThread(new RefreshRunnable3(this));
			}

			// Facebook Posting
			if (fragment.fragment.facebookConnected && FbShareTarget != null && !data.has("error")) {
				// Restores the saved Facebook login and opens the session, passing
				// permissionCallback as the session callback.
				WriteCheckinFragment.facebookManager.restoreFragmentLogin(fragment.fragment, fragment.fragment.savedState, fragment.fragment.permissionCallback);
				WriteCheckinFragment.facebookManager.openFragmentForReadOrLogin(fragment.fragment, fragment.fragment.permissionCallback);
			}

		} catch (JSONException e) {
			// Each failure type posts its own runnable, and every one of these runnables calls
			// showSubmitError.
			runOnUi(new JsonErrorRunnable(this));

		} catch (ServerException e) {
			runOnUi(new ServerErrorRunnable(this));

		} catch (org.apache.http.impl.cookie.DateParseException e) {
			runOnUi(new ApiErrorRunnable(this));

		} catch (Exception e) {
			e.printStackTrace();
			runOnUi(new UnexpectedErrorRunnable(this));
		} finally {
			// Runs after success and failure alike: if the fragment is still attached and resumed,
			// it is removed and the back stack is popped through the "WriteCheckin" entry, which
			// closes the screen.
			if (fragment.fragment.getActivity() != null && fragment.fragment.isResumed()) {
				fragment.fragment.getActivity().runOnUiThread(new NoOpRunnable2(this));
				fragment.fragment.getFragmentManager().beginTransaction().remove(fragment.fragment).commit();
				fragment.fragment.getFragmentManager().popBackStack("WriteCheckin", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
		}

	}

}
