/*
 * Checks an email against the account service off the UI thread, then posts the result to the UI
 * thread, where the owner's flag and error text change.
 */
package activity.login;

import android.os.Bundle;

import lib.api.session.AccountApi;
import lib.util.ApiException;

class EmailCheckThread extends Thread {
    final SignupFragment2 owner;
    private final Bundle bundle;

    EmailCheckThread(SignupFragment2 owner, Bundle bundle) {
        this.owner = owner;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        try {
            // A true answer from isUsernameUnique posts the existed result and false posts the
            // available one. A detached fragment or any exception posts nothing, so emailAvailable
            // keeps its last value.
            if (owner.getActivity() != null)
                if (AccountApi.getInstance().isUsernameUnique(owner.getActivity(), bundle))
                    owner.getActivity().runOnUiThread(new EmailExistedRunnable(this));
                else
                    owner.getActivity().runOnUiThread(new EmailAvailableRunnable(this));
        } catch (ApiException e) {
        } catch (Exception e) {
        }
    }
}
