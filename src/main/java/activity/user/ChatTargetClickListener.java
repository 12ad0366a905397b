/*
 * Routes a tap to one of two favourite-place screens on the hosting NewMainActivity by comparing
 * the stored session username with the profile username held by the ProfileLoadThread's fragment.
 */
package activity.user;

import activity.NewMainActivity;

import android.view.View;

import lib.util.UserSessionPrefs;

/**
 * Opens favourite places for the shown profile. The signed-in owner gets showProfileFavoritesByUser.
 * Other viewers, including signed-out ones, get showFavoritePlacesForUser.
 */
class ChatTargetClickListener implements View.OnClickListener {
    final ProfileLoadThread holder;

    ChatTargetClickListener(ProfileLoadThread holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The null check stops equals from running on a missing session name, and a signed-out
        // viewer falls through to the else branch.
        if (UserSessionPrefs.getUsername(holder.fragment.getActivity()) != null) {
            // equals is called on the session name, so a null profile username simply counts as
            // not the owner. The casts below require the host activity to be a NewMainActivity.
            if (UserSessionPrefs.getUsername(holder.fragment.getActivity()).equals(holder.fragment.username)) {
                ((NewMainActivity) holder.fragment.getActivity()).showProfileFavoritesByUser(holder.fragment.username);
            } else {
                ((NewMainActivity) holder.fragment.getActivity()).showFavoritePlacesForUser(holder.fragment.username);
            }
        } else {
            ((NewMainActivity) holder.fragment.getActivity()).showFavoritePlacesForUser(holder.fragment.username);
        }
    }
}
