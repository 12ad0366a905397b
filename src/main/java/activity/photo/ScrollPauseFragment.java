package activity.photo;

import activity.BaseFragment;

import android.widget.AbsListView;

import com.b.a.b.d_2;

/**
 * Subclasses must assign listView before onResume. Every resume installs a new scroll listener
 * built from the two pause flags.
 */
public abstract class ScrollPauseFragment extends BaseFragment {

	protected boolean pauseOnScroll = false;
	protected boolean pauseOnFling = true;

	protected AbsListView listView;

	@Override
	public void onResume() {
		super.onResume();
		attachScrollListener();
	}

	private void attachScrollListener() {
		com.b.a.b.f.c_2 listener = new com.b.a.b.f.c_2(
				d_2.a(), pauseOnScroll, pauseOnFling);
		listView.setOnScrollListener(listener);
	}

}
