/*
 * Handles the save button. If isValidText accepts the account field, it shows loading, reveals
 * updatingText and calls saveProfile. Otherwise it appends a failure entry with a title, message
 * and image to fragment.userList and shows that list with showReturnedMessage.
 */
package activity.user;

import android.view.View;

import com.taiwanyo.places.android.newversion.R;

import java.util.HashMap;

class SaveProfileClickListener implements View.OnClickListener {
    final EditUserProfileFragment fragment;

    SaveProfileClickListener(EditUserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.isValidText(fragment.accountInput.getText().toString())) {
            fragment.showLoading(true);
            fragment.updatingText.setVisibility(View.VISIBLE);
            fragment.saveProfile();
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("title", fragment.getString(R.string.str_dialog_edit_profile_update_fail_title));
            map.put("message", fragment.getString(R.string.str_dialog_account_input_error_warning));
            map.put("image", fragment.getResourceUri(R.drawable.bg_placedetail_bottombar_reportproblem));
            // userList is not cleared here, unlike in SaveProfileThread, so each rejected tap adds
            // another entry.
            fragment.userList.add(map);

            fragment.showReturnedMessage(fragment.userList);
        }
    }
}
