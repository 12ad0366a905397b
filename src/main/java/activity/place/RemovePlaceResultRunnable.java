/*
 * Reports the outcome of a review deletion on the UI thread. It builds one record with a success
 * or failure title and message from string resources. That record becomes the only entry in the
 * fragment's placeRecords, which is then passed to showReturnedMessageDialog.
 */
package activity.place;

import com.taiwanyo.places.android.newversion.R;

import java.util.HashMap;

import org.json.JSONException;

class RemovePlaceResultRunnable implements Runnable {
    final RemovePlaceThread2 removeTask;
    private final lib.util.ApiResponse result;

    RemovePlaceResultRunnable(RemovePlaceThread2 task, lib.util.ApiResponse response) {
        removeTask = task;
        result = response;
    }

    @Override
    public void run() {
        try {
            // Only the response's OK status picks the branch. The response body is not read.
            if (result.isOk()) {
                HashMap<String, String> remove = new HashMap<String, String>();
                remove.put("message", removeTask.fragment.getString(R.string.str_remove_message_succeed));
                remove.put("title", removeTask.fragment.getString(R.string.str_remove_title_succeed));
                // The image entry holds the four-letter text "null", not a Java null, so readers
                // of the map get a non-null string.
                remove.put("image", "null");

                // Clearing before adding makes the dialog receive exactly one record.
                removeTask.fragment.placeRecords.clear();
                removeTask.fragment.placeRecords.add(remove);
                removeTask.fragment.showReturnedMessageDialog(removeTask.fragment.placeRecords);
            } else {
                // The failure record has the same three keys as the success one, so the dialog
                // reads both the same way.
                HashMap<String, String> remove2 = new HashMap<String, String>();
                remove2.put("message", removeTask.fragment.getString(R.string.str_remove_message_fail));
                remove2.put("title", removeTask.fragment.getString(R.string.str_error));
                remove2.put("image", "null");

                removeTask.fragment.placeRecords.clear();
                removeTask.fragment.placeRecords.add(remove2);
                removeTask.fragment.showReturnedMessageDialog(removeTask.fragment.placeRecords);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
