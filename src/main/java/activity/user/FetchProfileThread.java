/*
 * Background thread that calls AccountApi.updateAccount with an empty Bundle. It parses an OK
 * response as JSON into a User, then posts a ProfileUpdateTask carrying both the User and the raw
 * JSON to the UI thread. Non-OK responses and every exception are ignored.
 */
package activity.user;

import android.os.Bundle;

import lib.api.model.User;
import lib.api.session.AccountApi;
import lib.util.ApiException;
import lib.util.ApiResponse;

import org.json.JSONObject;

class FetchProfileThread extends Thread{
    final EditUserProfileFragment editFragment;

    FetchProfileThread(EditUserProfileFragment editFragment) {
        this.editFragment = editFragment;
    }

    @Override
    public void run() {
        try {
            if (editFragment.getActivity() != null) {
                Bundle data = new Bundle();
                ApiResponse resp = AccountApi.getInstance().updateAccount(editFragment.getActivity(), true, data);

                if (resp.isOk()){
                    // The entity is cast to String. If the entity is not a string, or is not JSON,
                    // the exception is swallowed and nothing is posted.
                    JSONObject object = new JSONObject((String) resp.getEntity());
                    User u = new User(object);
                    editFragment.getActivity().runOnUiThread(new ProfileUpdateTask(this, u, object));
                }

            }
        } catch (ApiException e) {
        } catch (Exception ie) {
        }
    }
}
