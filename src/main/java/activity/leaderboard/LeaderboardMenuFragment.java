/*
 * Builds a three-column grid of eight leaderboard entries from parallel icon and label arrays, and
 * turns a tapped cell into a leaderboard screen. A tap goes through LeaderboardItemClickListener
 * to openLeaderboard. That method maps the position to a string resource, stores it under the
 * "listType" argument of a new LeaderboardCheckinFragment, and hands that fragment to the hosting
 * NewMainActivity. The grid position, the array index and the switch case share one numbering, so
 * reordering one without the others opens the wrong board.
 */
package activity.leaderboard;

import activity.BaseFragment;
import activity.NewMainActivity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.taiwanyo.places.android.newversion.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaderboardMenuFragment extends BaseFragment {
	
	private GridView gridView;
	
	/**
	 * Icon for each grid cell. Index i pairs with labels[i] and with case i in openLeaderboard.
	 * The grid loop runs over icons.length, so labels must be at least this long.
	 */
	private int[] icons = {
            R.drawable.leaderboard_menu_top_check, R.drawable.leaderboard_menu_top_reviewers, R.drawable.leaderboard_menu_leading_mayors,
            R.drawable.leaderboard_menu_highest_levels, R.drawable.leaderboard_menu_top_review_like, R.drawable.leaderboard_menu_top_reporters,
            R.drawable.leaderboard_menu_top_creators, R.drawable.leaderboard_menu_top_image_like,
    };

    /**
     * Captions read by the same index as icons, one per grid cell.
     */
    private String[] labels = {
        "簽到名人", "評論大師", "佔地為王", "得分高手", "評論讚讚讚", "回報王", "探索先鋒", "照片讚讚讚"
    };

	
	/** Opens the requested leaderboard as a fragment. */
	public void openLeaderboard(Context context, int type) {

		LeaderboardCheckinFragment lf = new LeaderboardCheckinFragment();
		Bundle arg = new Bundle();
		
		// Example: position 2 stores the str_leaderboard_mayor text under "listType". A position
		// outside 0 to 7 matches no case, so the fragment gets an empty bundle with no list type.
		switch (type)
		{
			case 0:
				arg.putString("listType", getResources().getString(R.string.str_leaderboard_checkin));
				break;
			case 1:
				arg.putString("listType", getResources().getString(R.string.str_leaderboard_review));
				break;
			case 2:
				arg.putString("listType", getResources().getString(R.string.str_leaderboard_mayor));
				break;
			case 3:
				arg.putString("listType", getResources().getString(R.string.str_leaderboard_score));
				break;
			case 4:
				arg.putString("listType", getResources().getString(R.string.str_leaderboard_review_like));
				break;
			case 5:
				arg.putString("listType", getResources().getString(R.string.str_leaderboard_report_problem));
				break;
			case 6:
				arg.putString("listType", getResources().getString(R.string.str_leaderboard_add_place));
				break;
			case 7:
				arg.putString("listType", getResources().getString(R.string.str_leaderboard_pic_like));
				break;
		}

		lf.setArguments(arg);
		// Signed in or not, the board shows; its rows offer the login where following needs it.
		((NewMainActivity)getActivity()).showBrowseHistory(lf);
	}
	
	/** Pops the whole back stack of the child FragmentManager. */
	public void popChildFragment() {
		// Passing a null name with POP_BACK_STACK_INCLUSIVE clears every entry on the child back
		// stack, not just the top one.
		getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View v = inflater.inflate(R.layout.new_fragment_leaderboard_menu, container, false);

        // Sets the title field inherited from the superclass chain, since this class declares
        // none.
        title = getResources().getString(R.string.str_actionbar_title_leaderboard);
        gridView = (GridView) v.findViewById(R.id.leaderboard_page_gridview);

        // One map per cell, keyed "image" and "text". SimpleAdapter binds those keys to R.id.image
        // and R.id.text in each item layout, matched by their order in the from and to arrays.
        List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < icons.length; i++) {
            Map<String, Object> listItem = new HashMap<String, Object>();
            listItem.put("image", icons[i]);
            listItem.put("text", labels[i]);
            listItems.add(listItem);
        }

        SimpleAdapter adapter = new SimpleAdapter(getActivity(), listItems, R.layout.new_gridview_leaderboard_item,
                new String[] {"image", "text" }, new int[] { R.id.image, R.id.text });

        gridView.setNumColumns(3);
        gridView.setAdapter(adapter);
        // The listener keeps this fragment so a tap can call openLeaderboard with the tapped
        // position.
        gridView.setOnItemClickListener(new LeaderboardItemClickListener(this));
	
		return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		((NewMainActivity)getActivity()).setSlidingTouchEnabled(false);
		if (getActivity()==null )popChildFragment();
	}	
}
