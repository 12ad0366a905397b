/*
 * Implements all three page-change callbacks with empty bodies, so it reacts to no page event and
 * only keeps the PhotoPagerSetupRunnable it was built with.
 */
package activity.trips;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final PhotoPagerSetupRunnable owner;

    PageChangeListener(PhotoPagerSetupRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
    }
}
