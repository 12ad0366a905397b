/*
 * Sends the typed email as the "identifier" parameter of a password-reset request, on its own
 * thread. The response decides which of two resource messages, sent or error, replaces the
 * contents of the outer fragment's results list and goes to showReturnedMessage. If an API, JSON
 * or request exception is thrown, ForgotPasswordErrorRunnable is posted to the activity's UI
 * thread.
 */
package activity.login;

import android.os.Bundle;
import android.widget.TextView;

import com.taiwanyo.places.android.newversion.R;

import java.util.HashMap;

import lib.api.session.AuthManager;
import lib.util.ApiException;
import lib.util.ApiResponse;

import org.json.JSONException;

class ForgotPasswordThread extends Thread{
    final ForgotPasswordClickListener clickListener;
    private final TextView emailView;

    ForgotPasswordThread(ForgotPasswordClickListener forgotPasswordClickListener, TextView textView) {
        super();
        clickListener = forgotPasswordClickListener;
        emailView = textView;
    }

    @Override
    public void run() {
        boolean isError = false;
        try {
            Bundle params = new Bundle();
            // The field is read when the thread runs, so the request uses whatever text the view
            // holds at that moment.
            params.putString("identifier", emailView.getText().toString());
            ApiResponse response = AuthManager.getInstance().requestPasswordReset(clickListener.dialog.getActivity(), params);
            // isOk picks between the sent and error messages. Both branches build a single-entry
            // list with the forgot-password title and an empty image.
            if (response.isOk()) {
                clickListener.dialog.outer.results.clear();
                HashMap<String, String> result = new HashMap<String, String>();
                result.put("title", clickListener.dialog.getString(R.string.str_forgotpassword));
                result.put("message", clickListener.dialog.getString(R.string.str_forgot_password_sent));
                result.put("image", "");
                clickListener.dialog.outer.results.add(result);
                clickListener.dialog.outer.showReturnedMessage(clickListener.dialog.outer.results);
            }
            else {
                clickListener.dialog.outer.results.clear();
                HashMap<String, String> result = new HashMap<String, String>();
                result.put("title", clickListener.dialog.getString(R.string.str_forgotpassword));
                result.put("message", clickListener.dialog.getString(R.string.str_forgot_password_error));
                result.put("image", "");
                clickListener.dialog.outer.results.add(result);
                clickListener.dialog.outer.showReturnedMessage(clickListener.dialog.outer.results);
            }
        } catch (ApiException e) {
            isError = true;
        } catch (JSONException e) {
            isError = true;
        } catch (lib.api.ApiRequestException e) {
            isError = true;
        }
        // The flag moves the UI post out of the catch blocks, so all three caught exception types
        // share one error path.
        if(isError) {
            clickListener.dialog.outer.getActivity().runOnUiThread(new ForgotPasswordErrorRunnable(this));
        }
    }
}
