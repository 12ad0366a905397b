/*
 * Fetches every badge from LeaderboardApi and, when the fragment has an argument, that argument's
 * badge awards. It then posts both responses to the UI thread in a ParseResultRunnable. Nothing is
 * posted when the fragment is detached or a call throws, and exceptions are only printed.
 */
package activity.user;

import android.os.Bundle;

import lib.api.leaderboard.LeaderboardApi;
import lib.util.ApiException;
import lib.util.ApiResponse;

class LoadDataRunnable implements Runnable {
    final BadgeAwardListFragment owner;

    LoadDataRunnable(BadgeAwardListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ApiResponse resp = null;
        ApiResponse sResp;

        try {
            if (owner.getActivity() != null) {
                //get badges
                Bundle data = new Bundle();
                resp = LeaderboardApi.getInstance().getBadges(owner.getActivity(), false, data);

                // sResp stays null when there is no argument. ParseResultRunnable checks both the
                // argument and this null before reading awards.
                sResp = null;

                if (owner.argument != null) {
                    // The same Bundle is reused for the awards call.
                    sResp = LeaderboardApi.getInstance().getUserBadgeAwards(owner.getActivity(), true, data, owner.argument);
                }

                owner.getActivity().runOnUiThread(new ParseResultRunnable(this, resp, sResp));
            }
        } catch (ApiException ae) {
            ae.printStackTrace();
        } catch (Exception ie) {
            ie.printStackTrace();
        }
    }
}
