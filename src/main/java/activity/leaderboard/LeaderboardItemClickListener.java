/*
 * Forwards a tap on a leaderboard menu grid cell to the owning fragment, with the cell position as
 * the board type. A tap that arrives after the fragment has lost its activity does nothing.
 */
package activity.leaderboard;

import android.view.View;
import android.widget.AdapterView;

class LeaderboardItemClickListener implements AdapterView.OnItemClickListener {
    final LeaderboardMenuFragment fragment;

    LeaderboardItemClickListener(LeaderboardMenuFragment leaderboardMenuFragment) {
        fragment = leaderboardMenuFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.getActivity() != null) {
            fragment.openLeaderboard(fragment.getActivity(), position);
        }
    }
}
