/*
 * Runs on the UI thread after a review delete request and reports the outcome in a dialog. Each
 * branch builds one message map, for success or for failure. It then empties the fragment's
 * messageList, adds the map and passes that one-entry list to showReturnedMessage.
 */
package activity.place;

import com.taiwanyo.places.android.newversion.R;

import java.util.HashMap;

import lib.util.ApiResponse;

import org.json.JSONException;

class ReviewDeleteResult implements Runnable {

    final ReviewDeleteThread deleter;

    private final ApiResponse result;

    ReviewDeleteResult(ReviewDeleteThread deleter, ApiResponse result) {
        this.deleter = deleter;

        this.result = result;

    }

    @Override
    public void run() {

        try {
            if (result.isOk()) {
                HashMap<String, String> rs = new HashMap<>();
                rs.put("message", deleter.fragment.getString(R.string.str_remove_message_succeed));
                rs.put("title", deleter.fragment.getString(R.string.str_remove_title_succeed));
                // The image value is the string "null", not a null reference.
                rs.put("image", "null");
                deleter.fragment.messageList.clear();
                deleter.fragment.messageList.add(rs);
                deleter.fragment.showReturnedMessage(deleter.fragment.messageList);
            } else {
                HashMap<String, String> rs = new HashMap<>();
                rs.put("message", deleter.fragment.getString(R.string.str_remove_message_fail));
                rs.put("title", deleter.fragment.getString(R.string.str_error));
                rs.put("image", "null");
                deleter.fragment.messageList.clear();
                deleter.fragment.messageList.add(rs);

                deleter.fragment.showReturnedMessage(deleter.fragment.messageList);
            }
        } catch (JSONException e) {
            // The JSONException can come only from showReturnedMessage, and it is only printed.
            e.printStackTrace();
        }
    }
}
