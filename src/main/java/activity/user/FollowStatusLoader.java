/*
 * Background thread that asks the server whether the signed-in user follows the shown profile's
 * user, then wires and draws the follow control. It sends source as the session user and target as
 * fragment.username, and reads the boolean "following" from an OK reply. It then installs a
 * FollowToggleListener seeded with that value and posts FollowStatusUiUpdater to draw it.
 */
package activity.user;

import android.os.Bundle;

import lib.api.session.AccountApi;
import lib.util.ApiException;
import lib.util.ApiResponse;

import org.json.JSONObject;

class FollowStatusLoader extends Thread {
    final UserProfileFragment fragment;


    private final String username;
    FollowStatusLoader(UserProfileFragment fragment, String currentUser) {
        this.fragment = fragment;
        username = currentUser;
    }


    @Override
    public void run() {
        Bundle bundle = new Bundle();
        bundle.putString("source", username);
        bundle.putString("target", fragment.username);
        try {
            ApiResponse relationshipResponse = AccountApi.getInstance().getRelationship(fragment.getActivity(), false, bundle);
            // A non-OK reply leaves the control as onCreateView set it, with no click listener
            // from here.
            if (relationshipResponse.isOk()) {

                JSONObject response = new JSONObject((String) relationshipResponse.getEntity());

                final boolean followStatus = response.getBoolean("following");

                final FollowToggleListener listener = new FollowToggleListener(this, followStatus);
                fragment.followStatusLayout.setOnClickListener(listener);
                if (null != fragment.getActivity()) {
                    fragment.getActivity().runOnUiThread(new FollowStatusUiUpdater(this, followStatus));
                }
            }
        } catch (ApiException e) {
            e.printStackTrace();
        } catch (Exception ignored) {
        }
    }
}
