/*
 * Runs on the UI thread after a check-in delete request and tells the user the outcome. It empties
 * the fragment's shared resultList, adds one message map with a success or a failure title and
 * message, and passes that one-entry list to showReturnedMessage.
 */
package activity.place;

import com.taiwanyo.places.android.newversion.R;

import java.util.HashMap;

import lib.util.ApiResponse;

import org.json.JSONException;

class CheckinDeleteResult implements Runnable {

    final CheckinDeleteThread thread;

    private final ApiResponse result;

    CheckinDeleteResult(CheckinDeleteThread thread, ApiResponse result) {
        this.thread = thread;
        this.result = result;

    }

    @Override
    public void run() {

        try {
            // Cleared first so that the list shown holds only this one message.
            thread.fragment.resultList.clear();
            if (result.isOk()) {

                HashMap<String, String> rs = new HashMap<>();
                rs.put("message", thread.fragment.getString(R.string.str_remove_message_succeed));
                rs.put("title", thread.fragment.getString(R.string.str_remove_title_succeed));
                // The image value is the four-letter string "null", not a null reference.
                rs.put("image", "null");
                thread.fragment.resultList.add(rs);
                thread.fragment.showReturnedMessage(thread.fragment.resultList);

            } else {

                HashMap<String, String> rs = new HashMap<>();
                rs.put("message", thread.fragment.getString(R.string.str_remove_message_fail));
                rs.put("title", thread.fragment.getString(R.string.str_error));
                rs.put("image", "null");
                thread.fragment.resultList.add(rs);

                thread.fragment.showReturnedMessage(thread.fragment.resultList);
            }
        } catch (JSONException e) {
            // Of the calls here, only showReturnedMessage can throw JSONException; the exception
            // is only printed.
            e.printStackTrace();
        }
    }
}
