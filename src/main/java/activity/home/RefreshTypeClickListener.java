/*
 * Forwards a click to onRefreshTypeSelected, always asking for a reset.
 */
package activity.home;

import android.view.View;

class RefreshTypeClickListener implements View.OnClickListener {

    final HomeFragment fragment;

    RefreshTypeClickListener(HomeFragment fragment) {

        this.fragment = fragment;

    }

    @Override
    public void onClick(View v) {
        fragment.onRefreshTypeSelected(v, true);
    }
}
