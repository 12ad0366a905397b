/*
 * Click action that passes its tap index to BaseClickAction and hands every click, with the
 * clicked view, to the fragment's handleTap.
 */
package activity.home;

import activity.BaseClickAction;

import android.view.View;

class HomeTapListenerOne extends BaseClickAction {

    final HomeFragment fragment;

    HomeTapListenerOne(HomeFragment fragment, int tapIndex) {

        super(tapIndex);

        this.fragment = fragment;

    }

    @Override
    public void onClick(View view) {

        fragment.handleTap(view);

    }
}
