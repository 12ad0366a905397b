/*
 * Writes the number of entries in the reply's "trip" array to the trip count text on the UI
 * thread.
 */
package activity.user;

import org.json.JSONObject;

class TripCountUpdater implements Runnable {
    final TripCountThread loader;
    private final JSONObject response;

    TripCountUpdater(TripCountThread loader, JSONObject response) {
        this.loader = loader;
        this.response = response;
    }

    @Override
    public void run() {
        //On UI thread

        try {


            // Three trips give "3 " with a trailing space, and an empty array gives "0". A "trip"
            // value that is not an array falls to the catch, which also shows "0".
            String tripCount = response.getJSONArray("trip").length() > 0 ? response.getJSONArray("trip").length() + " " : "0";
            loader.loader.fragment.tripCountText.setText(tripCount);


        } catch (Exception e) {
            loader.loader.fragment.tripCountText.setText("0");
            e.printStackTrace();
        }


    }
}
