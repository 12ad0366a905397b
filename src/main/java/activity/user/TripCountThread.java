/*
 * Background thread that fetches the shown user's trips with no extra parameters. It posts
 * TripCountUpdater only when an OK reply holds a "trip" entry and the fragment is still attached.
 * Otherwise the trip count text is left unchanged; API errors are printed and other exceptions are
 * dropped.
 */
package activity.user;

import lib.api.social.SocialService;
import lib.util.ApiException;
import lib.util.ApiResponse;

import org.json.JSONObject;

class TripCountThread extends Thread {
    final ProfileLoadThread loader;

    TripCountThread(ProfileLoadThread loader) {
        this.loader = loader;
    }
    @Override
    public void run() {


        try {
            ApiResponse profileResponse = SocialService.getInstance().fetchUserTrips(loader.fragment.getActivity(), true, null, loader.fragment.username);
            if (profileResponse.isOk()) {

                final JSONObject response = new JSONObject((String) profileResponse.getEntity());

                if (response.has("trip")) {

                    if (loader.fragment.getActivity() != null) {
                        loader.fragment.getActivity().runOnUiThread(new TripCountUpdater(this, response));
                    }
                }
            }
        } catch (ApiException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
    }
}
