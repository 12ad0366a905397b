package activity.home;

import android.view.View;

class HideBannerRunnable implements Runnable {
    final HideHeaderTask owner;

    HideBannerRunnable(HideHeaderTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Clears the banner to transparent (color 0) and hides it.
        owner.fragment.bannerView.setBackgroundColor(0);
        owner.fragment.bannerView.setVisibility(View.GONE);
    }
}
