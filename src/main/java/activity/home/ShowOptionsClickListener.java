/*
 * Click listener holding a string array given at construction, which it passes to
 * NewMainActivity.showImageGrid on every click. The host activity must be a NewMainActivity.
 */
package activity.home;

import activity.NewMainActivity;

import android.view.View;

class ShowOptionsClickListener implements View.OnClickListener {
    final HomeFragment.HomeFragmentAdapterHolder owner;
    private final String[] options;

    ShowOptionsClickListener(HomeFragment.HomeFragmentAdapterHolder owner, String[] options) {
        this.owner = owner;
        this.options = options;
    }

    @Override
    public void onClick(View view) {
        ((NewMainActivity) this.owner.homeFragment.getActivity()).showImageGrid(this.options);
    }
}
