/*
 * Shows the leaderboard test layout, then hands this activity and its two result views to a
 * LeaderBoardCheckinsThread, which is started at once.
 */
package activity.test;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.places.lib.android.res.R;

public class TestLeaderBoardGetCheckins extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taiwanyolib_testleaderboardgetcheckins);
		TextView allTimeResultView = (TextView) findViewById(R.id.allTimeResult);
		TextView thisMonthResultView = (TextView) findViewById(R.id.thisMonthResult);
		// The argument order follows the constructor, with the this-month view second and the
		// all-time view third.
		LeaderBoardCheckinsThread upload = new LeaderBoardCheckinsThread(
				this, thisMonthResultView, allTimeResultView);
		upload.start();
	}

}
