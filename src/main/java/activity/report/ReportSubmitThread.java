/*
 * Sends a problem report off the UI thread. SubmitClickListener starts it after copying the notes
 * text and clearing the message list. The thread posts the fragment's report type, notes and
 * reportId through PlacesApi, then parses the JSON reply. On success, reward badges and score
 * lines become title/message/image maps in fragment.messages. These are shown in a feedback
 * dialog, then the fragment is closed. A non-OK reply or any exception instead adds a failure
 * message and shows the dialog with the form still open.
 */
package activity.report;

import android.os.Bundle;

import com.taiwanyo.places.android.newversion.R;

import java.util.HashMap;

import lib.api.categories.PlacesApi;
import lib.api.model.Badge;
import lib.util.ApiException;
import lib.util.ApiResponse;

import org.json.JSONArray;
import org.json.JSONObject;

class ReportSubmitThread extends Thread {
	final SubmitClickListener listener;
	
	ReportSubmitThread(SubmitClickListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void run() {
		try {
			Bundle bundle = new Bundle();
			// Both values are read from the fragment now; a tap on another bar after the thread
			// starts cannot change what this request already holds.
			bundle.putString("type", listener.fragment.reportType);
			bundle.putString("message", listener.fragment.notesText);
			ApiResponse response = PlacesApi.getInstance()
					.postPlaceReport(this.listener.fragment.getActivity(),
							this.listener.fragment.reportId, bundle);
			// The body is parsed before isOk is checked, so failure replies must also be JSON.
			// Otherwise the catch below runs and shows the failure dialog.
			JSONObject jo = new JSONObject((String) response.getEntity());
			if (response.isOk()) {
				// Without a reward object no dialog is shown, but the fragment is still closed
				// below.
				if (jo.has("reward")) {
					if (!jo.getJSONObject("reward").isNull("badges")) {
						// The "badge" value may be a single object or an array, so both branches
						// build the same three-key map per badge.
						Object badge = jo.getJSONObject("reward").getJSONObject(
								"badges").get("badge");
						if (badge instanceof JSONObject) {
							HashMap<String, String> msg = new HashMap<String, String>();
							Badge badgeModel = new Badge((JSONObject) badge);
							msg.put("title",
									badgeModel.getBadgeName());
							msg.put("message",
									badgeModel.getBadgeDescription());
							msg.put("image",
									badgeModel.getBadgeUrl());
							this.listener.fragment.messages.add(msg);
						} else if (badge instanceof JSONArray) {
							for (int i = 0; i < ((JSONArray) badge).length(); i++) {
								HashMap<String, String> msg = new HashMap<String, String>();
								Badge badgeModel = new Badge(
										((JSONArray) badge).getJSONObject(i));
								msg.put("title",
										badgeModel.getBadgeName());
								msg.put("message",
										badgeModel.getBadgeDescription());
								msg.put("image",
										badgeModel.getBadgeUrl());
								this.listener.fragment.messages.add(msg);
							}
						}
					}
					// Score lines are read only when reward has a scoring object.
					if (!jo.getJSONObject("reward").isNull("scoring") && jo.getJSONObject("reward").getJSONObject("scoring")
							.has("score")) {
						Object sr = jo.getJSONObject("reward").getJSONObject(
								"scoring").get("score");
						// A single score object gives one line such as "+5 details" under the
						// plain report title.
						if (sr instanceof JSONObject) {
							HashMap<String, String> msg = new HashMap<String, String>();
							msg.put("title",
									this.listener.fragment
											.getString(R.string.title_report_problem));
							msg.put("image", "image");
							msg.put("message", "+"
									+ ((JSONObject) sr).getString("points") + " "
									+ ((JSONObject) sr).getString("details"));
							this.listener.fragment.messages.add(msg);
						} else if (sr instanceof JSONArray) {
							HashMap<String, String> msg = new HashMap<String, String>();
							msg.put("image", "image");
							String detail = "";
							// For scores with points "5" and "10", detail gets one "+points
							// details" line each and the title ends with " : +15". Points that are
							// not numeric make parseInt throw, and the failure dialog is shown.
							int total = 0;
							for (int i = 0; i < ((JSONArray) sr).length(); i++) {
								detail += "+"
										+ ((JSONArray) sr).getJSONObject(i)
												.getString("points") + " "
										+ ((JSONArray) sr).getJSONObject(i)
												.getString("details") + "\n";
								total += Integer.parseInt(((JSONArray) sr)
										.getJSONObject(i).getString("points"));
							}
							msg.put("message", detail);
							msg.put("title", this.listener.fragment
									.getString(R.string.title_report_problem) + " : +"
									+ total);
							this.listener.fragment.messages.add(msg);
						}
					}
					this.listener.fragment.showReturnedMessage(this.listener.fragment.messages);
				}
				// Runs on every OK reply, with or without rewards.
				this.listener.fragment.closeFragment();
			} else {
				showFailure();
			}
		} catch (Exception e) {
			// Errors are logged and the failure dialog is shown; the form stays open.
			e.printStackTrace();
			try {
				showFailure();
			} catch (Exception e2) {
				// The fragment may be detached; nothing can be shown then.
				e2.printStackTrace();
			}
		}
	}

	/**
	 * Appends to the existing list, so badge entries added before a mid-parse exception appear in
	 * the same dialog as the failure line.
	 */
	private void showFailure() {
		HashMap<String, String> msg = new HashMap<String, String>();
		msg.put("message", this.listener.fragment
				.getString(R.string.str_report_problem_fail));
		msg.put("title", this.listener.fragment
				.getString(R.string.title_report_problem));
		msg.put("image", "null");
		this.listener.fragment.messages.add(msg);
		this.listener.fragment.showReturnedMessage(this.listener.fragment.messages);
	}
}
