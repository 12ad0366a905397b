/*
 * Checks a username with AccountApi.isUsernameUnique off the UI thread. A true answer posts the
 * existed result and false posts the available one to the UI thread. A detached fragment or any
 * exception posts nothing and leaves usernameAvailable unchanged.
 */
package activity.login;

import android.os.Bundle;

import lib.api.session.AccountApi;
import lib.util.ApiException;

class UsernameCheckThread extends Thread{
    final SignupFragment2 owner;
    private final Bundle bundle;

    UsernameCheckThread(SignupFragment2 owner, Bundle bundle) {
        this.owner = owner;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        try{
            if(owner.getActivity() != null)
                if(AccountApi.getInstance().isUsernameUnique(owner.getActivity(), bundle))
                    owner.getActivity().runOnUiThread(new UsernameExistedRunnable(this));
                else
                    owner.getActivity().runOnUiThread(new UsernameAvailableRunnable(this));
        } catch (ApiException e) {
        } catch (Exception e) {}
    }
}
