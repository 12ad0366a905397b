/*
 * Runnable that reaches the fragment's banner view through its HideHeaderTask owner. It changes a
 * view, so it has to run on the UI thread.
 */
package activity.home;

import android.graphics.Color;
import android.view.View;

class HideBannerRunnable implements Runnable {
    final HideHeaderTask owner;

    HideBannerRunnable(HideHeaderTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Clears the banner to transparent and hides it.
        owner.fragment.bannerView.setBackgroundColor(Color.TRANSPARENT);
        owner.fragment.bannerView.setVisibility(View.GONE);
    }
}
