/*
 * Click action that forwards every clicked view unchanged to HomeFragment.onViewClick and holds no
 * other state.
 */
package activity.home;

import activity.BaseClickAction;

import android.view.View;

class HomeFragmentClickHandler extends BaseClickAction {
    final HomeFragment fragment;

    HomeFragmentClickHandler(HomeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClickAction(View view) {
        fragment.onViewClick(view);
    }
}
