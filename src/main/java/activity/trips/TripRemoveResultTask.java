/*
 * Runs on the UI thread after a trip removal request and shows the outcome in a dialog: a success
 * message when the response is OK, otherwise an error-titled failure message. The dialog content
 * goes through the fragment's shared tripsData list, which is cleared first so the dialog receives
 * exactly one entry.
 */
package activity.trips;

import com.taiwanyo.places.android.newversion.R;

import java.util.HashMap;

import lib.util.ApiResponse;

import org.json.JSONException;

class TripRemoveResultTask implements Runnable {

    final TripRemoveThread thread;
    private final ApiResponse response;

    TripRemoveResultTask(final TripRemoveThread thread, final ApiResponse response) {
        this.thread = thread;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            thread.fragment.tripsData.clear();
            if (response.isOk()) {
                final HashMap<String, String> dialogInfo = new HashMap<>();
                dialogInfo.put("message", thread.fragment.getString(R.string.str_remove_message_succeed));
                dialogInfo.put("title", thread.fragment.getString(R.string.str_remove_title_succeed));
                dialogInfo.put("image", "null");
                thread.fragment.tripsData.add(dialogInfo);
                // This call passes no trip id, unlike the one made on long press.
                thread.fragment.showReturnedMessage(thread.fragment.tripsData);
            } else {
                final HashMap<String, String> dialogInfo = new HashMap<>();
                dialogInfo.put("message", thread.fragment.getString(R.string.str_remove_message_fail));
                dialogInfo.put("title", thread.fragment.getString(R.string.str_error));
                dialogInfo.put("image", "null");
                thread.fragment.tripsData.add(dialogInfo);
                thread.fragment.showReturnedMessage(thread.fragment.tripsData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
