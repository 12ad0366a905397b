/*
 * Forwards a click to onRefreshTypeSelected with the fragment's resetOnRefresh value, read at
 * click time.
 */
package activity.home;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

    final HomeFragment fragment;

    RefreshClickListener(HomeFragment fragment) {

        this.fragment = fragment;

    }

    @Override
    public void onClick(View view) {

        fragment.onRefreshTypeSelected(view, fragment.resetOnRefresh);

    }
}
