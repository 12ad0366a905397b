package activity.home;

/**
 * Closes the header and the shade below it on the UI thread; posted with a short delay after a
 * list type is picked.
 */
class HideHeaderTask implements Runnable {

    final HomeFragment fragment;

    HideHeaderTask(HomeFragment fragment) {

        this.fragment = fragment;

    }

    @Override
    public void run() {

        // Skipped once the fragment has no activity.
        if (fragment.getActivity() != null) {

            fragment.consumesBackPress = false;

            fragment.getActivity().runOnUiThread(new HideHeaderRunnable(this));

            fragment.getActivity().runOnUiThread(new HideBannerRunnable(this));

        }

    }
}
