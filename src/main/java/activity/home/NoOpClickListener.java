/*
 * Click listener with an empty onClick, for views whose clicks should have no effect.
 */
package activity.home;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final HomeFragment.HomeFragmentAdapterHolder owner;

    NoOpClickListener(HomeFragment.HomeFragmentAdapterHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
    }
}
