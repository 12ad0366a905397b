/*
 * Shows the outcome of a checkin deletion on the UI thread. It clears the fragment's shared items
 * list and adds one map with message, title and image keys. An ok response gets the success
 * message and title; any other response gets the failure message and the generic error title. That
 * list then goes to showReturnedMessage.
 */
package activity.place;

import com.taiwanyo.places.android.newversion.R;

import java.util.HashMap;

import lib.util.ApiResponse;

import org.json.JSONException;

class RemoveResultRunnable implements Runnable {
    final RemovePlaceThread task;
    private final ApiResponse result;

    RemoveResultRunnable(RemovePlaceThread task, ApiResponse result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            // Clearing first means the dialog list holds only this one result.
            task.fragment.items.clear();
            if (result.isOk()) {
                HashMap<String, String> item = new HashMap<>();
                item.put("message", task.fragment.getString(R.string.str_remove_message_succeed));
                item.put("title", task.fragment.getString(R.string.str_remove_title_succeed));
                // The image is the literal text "null", not a null reference.
                item.put("image", "null");
                task.fragment.items.add(item);
                task.fragment.showReturnedMessage(task.fragment.items);
            } else {
                HashMap<String, String> item = new HashMap<>();
                item.put("message", task.fragment.getString(R.string.str_remove_message_fail));
                item.put("title", task.fragment.getString(R.string.str_error));
                item.put("image", "null");
                task.fragment.items.add(item);
                task.fragment.showReturnedMessage(task.fragment.items);
            }
        } catch (JSONException e) {
            // A JSONException from this block is only printed, so the result may go unshown.
            e.printStackTrace();
        }
    }
}
