/*
 * Deletes one check-in on a background thread, then posts a CheckinDeleteResult to the UI and
 * refreshes the fragment's list. The request carries the check-in id under "ID" and passes the
 * fragment's title as the user argument.
 */
package activity.place;

import android.os.Bundle;

import lib.api.ApiException;
import lib.api.social.SocialService;
import lib.util.ApiResponse;
import lib.util.RequestException;

import org.json.JSONException;

class CheckinDeleteThread extends Thread {

    final UserprofileCheckinedPlaceListFragment fragment;

    private final int placeId;

    CheckinDeleteThread(UserprofileCheckinedPlaceListFragment fragment, int placeId) {
        this.fragment = fragment;

        this.placeId = placeId;
    }

    @Override
    public void run() {
        try {
            ApiResponse response;

            Bundle params = new Bundle();
            params.putString("ID", String.valueOf(placeId));

            response = SocialService.getInstance().deleteCheckin(fragment.getActivity(), true, params, fragment.title);

            // The result is posted only while the fragment is attached, resumed and not loading
            // more; otherwise the outcome is silent.
            if ((fragment.getActivity() != null) && (fragment.isResumed()) && (!fragment.loadingMore)) {
                fragment.getActivity().runOnUiThread(new CheckinDeleteResult(this, response));
            }
            // onRefresh runs on this background thread whether or not the result was posted; a
            // caught exception skips both.
            fragment.onRefresh();
        } catch (ApiException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (RequestException e) {
            e.printStackTrace();
        }
    }
}
