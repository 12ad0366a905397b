/*
 * Long-press handler that asks to confirm removing a check-in, but only on the signed-in user's
 * own profile. It replaces the fragment's resultList with one message map holding the removal
 * prompt and title, then passes that list and the check-in id to showReturnedMessageWithCode.
 */
package activity.place;

import android.view.View;

import com.taiwanyo.places.android.newversion.R;

import java.util.HashMap;

import lib.api.model.Checkin;
import lib.util.UserSessionPrefs;

class CheckinOwnerLongClickListener implements View.OnLongClickListener {

    final UserprofileCheckinedPlaceListFragment.CheckinedPlaceAdapter adapter;

    private final Checkin place;

    CheckinOwnerLongClickListener(UserprofileCheckinedPlaceListFragment.CheckinedPlaceAdapter adapter, Checkin place) {
        this.adapter = adapter;

        this.place = place;
    }

    @Override
    public boolean onLongClick(View view) {
        // only on the signed-in user's own profile
        if (adapter.fragment.title.equals(UserSessionPrefs.getUsername(adapter.fragment.getActivity()))) {

            adapter.fragment.resultList.clear();
            HashMap<String, String> itemMap = new HashMap<>();
            itemMap.put("message", adapter.fragment.getString(R.string.str_remove_checkin_message));
            itemMap.put("title", adapter.fragment.getString(R.string.str_dialog_title_remove));
            itemMap.put("image", "null");
            adapter.fragment.resultList.add(itemMap);

            adapter.fragment.showReturnedMessageWithCode(adapter.fragment.resultList, place.getId());

        }
        // True is returned even on another user's profile, so the long press is consumed there and
        // no dialog appears.
        return true;
    }
}
