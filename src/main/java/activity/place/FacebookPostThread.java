/*
 * Builds the parameters for the Facebook post of a finished check-in on a background thread, then
 * hands them to FacebookPostRunnable on the UI thread, which sends the request. With an attached
 * photo, it polls the app's photo list for up to a minute after startTime for an uploaded path. If
 * a path appears, the post goes to the "photos" edge with that URL; otherwise it goes to "feed".
 * Both edges get the same message text, access token and optional tags.
 */
package activity.place;

import activity.place.WriteCheckinFragment.PermissionStatusCallback;

import android.os.Bundle;

import com.facebook.Session;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The Class FacebookPostThread.
 */
class FacebookPostThread extends Thread {

	/** The outer. */
	final PermissionStatusCallback	outer;

	/** The session. */
	private final Session			session;

	/** The start time. */
	private final long				startTime;

	/**
	 * Instantiates a new facebook post thread.
	 * 
	 * @param permissionStatusCallback
	 *            the outer
	 * @param startTime
	 *            the start time
	 * @param session
	 *            the session
	 */
	FacebookPostThread(final PermissionStatusCallback permissionStatusCallback, final long startTime, final Session session) {
		this.outer = permissionStatusCallback;
		this.startTime = startTime;
		this.session = session;
	}

	/* (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void run() {
		Bundle postParams = new Bundle();
		String method = null;
		String URL = null;

		if (outer.owner.attachmentUri != null) {

			// The deadline is startTime plus 60 000 ms, e.g. a start of 1 000 gives 61 000; the
			// loop checks again and again with no pause and stops early at the first non-empty
			// list.
			long finalTime = startTime + 60000L;
			List<String> photoPaths = null;
			// wait up to a minute for the uploaded photo paths
			while (Calendar.getInstance().getTimeInMillis() < finalTime) {
				if (outer.owner.app != null && outer.owner.app.getPhotoList() != null) {
					photoPaths = outer.owner.app.getPhotoList();
					boolean fileExist = photoPaths.size() > 0;
					if (fileExist)
						break;

				}
			}

			if (photoPaths != null && photoPaths.size() >= 1) {

				// Only the first path is used; clearing the list afterwards makes a later post
				// wait for fresh paths.
				URL = photoPaths.get(0);
				outer.owner.app.setPhotoList((ArrayList) null);
				method = "photos";
			} else {
				postParams.putString("picture", null);
				outer.owner.app.setPhotoList((ArrayList) null);
				method = "feed";
				URL = "";
			}

		} else {
			postParams.putString("picture", null);
			method = "feed";
			URL = "";

		}

		// FACEBOOK POST

		if ("photos".equals(method)) {

			String messageV = "";

			if (outer.owner.placeCategory.getText() != null) {
				messageV = outer.owner.placeCategory.getText();
			}

			String title = "";
			if (outer.owner.placeCategory.getPlace() != null && outer.owner.placeCategory.getPlace().getTitle() != null)
				title = outer.owner.placeCategory.getPlace().getTitle();

			String urlV = "http://www.yoursite.example/places/" + outer.owner.placeCategory.getPlace().getId();
			// The message is the fixed prefix, the place title, the check-in text and the place
			// page URL, e.g. title "Cafe" and text "Nice" give "我在 Cafe - Nice - " followed by a
			// line break and the URL; a missing title or text becomes empty.
			postParams.putString("message", "我在 " + title + " - " + messageV + " - \n" + urlV);

			postParams.putString("url", URL);
			postParams.putString("access_token", outer.owner.tokenExpiry);

			// tags are added only for a non-empty friend selection; StringUtils.isEmpty also
			// covers null.
			if (outer.owner.selection != null && !StringUtils.isEmpty(outer.owner.selection)) {
				postParams.putString("tags", outer.owner.selection);
			}

		} else {

			String messageV = "";

			if (outer.owner.placeCategory.getText() != null) {
				messageV = outer.owner.placeCategory.getText();
			}

			String title = "";
			if (outer.owner.placeCategory.getPlace() != null && outer.owner.placeCategory.getPlace().getTitle() != null)
				title = outer.owner.placeCategory.getPlace().getTitle();

			String urlV = "http://www.yoursite.example/places/" + outer.owner.placeCategory.getPlace().getId();
			postParams.putString("message", "我在 " + title + " - " + messageV + " - \n" + urlV);
			postParams.putString("access_token", outer.owner.tokenExpiry);

			if (outer.owner.selection != null && !StringUtils.isEmpty(outer.owner.selection)) {
				postParams.putString("tags", outer.owner.selection);
			}

		}

		// Nothing is posted once the fragment is detached, so no Facebook request is made then.
		if (outer.owner.getActivity() != null)
			outer.owner.getActivity().runOnUiThread(new FacebookPostRunnable(this, this.session, method, postParams));

	}

}
