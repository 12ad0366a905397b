/*
 * Click action whose constructor passes an id to BaseClickAction; each click forwards the clicked
 * view to HomeFragment.onViewClick.
 */
package activity.home;

import activity.BaseClickAction;

import android.view.View;

class HomeFragmentIdClickHandler extends BaseClickAction {
    final HomeFragment fragment;

    HomeFragmentIdClickHandler(HomeFragment fragment, int id) {
        super(id);
        this.fragment = fragment;
    }

    @Override
    public void onClickAction(View view) {
        fragment.onViewClick(view);
    }
}
