/*
 * Background thread that does no work of its own: while the fragment is attached, it posts
 * ProfileStatsUpdater to the UI thread.
 */
package activity.user;

class ProfileStatsThread extends Thread {
    final ProfileLoadThread loader;

    ProfileStatsThread(ProfileLoadThread loader) {
        this.loader = loader;
    }

    @Override
    public void run() {

        if (loader.fragment.getActivity() != null) {
            if (loader.fragment.getActivity() != null) {
                loader.fragment.getActivity().runOnUiThread(
                        new ProfileStatsUpdater(this));

            }
        }
    }
}
