/*
 * Click action that asks the owning profile fragment to open profile editing through its host
 * activity.
 */
package activity.user;

import activity.BaseClickAction;

import android.view.View;

class EditProfileClickListener extends BaseClickAction {
    final UserProfileFragment fragment;

    EditProfileClickListener(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onViewClick(View v) {
        fragment.openEditProfile();
    }
}
