package activity.place;

import android.view.View;

import com.taiwanyo.places.android.newversion.R;

import java.util.HashMap;

import lib.api.model.Checkin;

/**
 * Long-press on one of the user's check-ins that asks to confirm its removal. The check-in id comes
 * back as the dialog's request code.
 */
class CheckinRemoveLongClickListener implements View.OnLongClickListener {
    final CheckinedPlaceListFragment.PlaceAdapter adapter;
    private final Checkin checkin;

    CheckinRemoveLongClickListener(CheckinedPlaceListFragment.PlaceAdapter adapter, Checkin checkin) {
        this.adapter = adapter;
        this.checkin = checkin;
    }

    @Override
    public boolean onLongClick(View view) {
        adapter.fragment.items.clear();
        HashMap<String, String> item = new HashMap<>();
        item.put("message", adapter.fragment.getString(R.string.str_remove_checkin_message));
        item.put("title", adapter.fragment.getString(R.string.str_dialog_title_remove));
        item.put("image", "null");
        adapter.fragment.items.add(item);
        adapter.fragment.showReturnedMessage(adapter.fragment.items, checkin.getId());
        return true;
    }
}
