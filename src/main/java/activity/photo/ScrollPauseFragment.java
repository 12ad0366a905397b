/*
 * Base class for fragments with an image list, which pause Universal Image Loader while the list
 * scrolls. Subclasses must assign listView before onResume. Each resume installs a new
 * PauseOnScrollListener, which replaces any scroll listener set earlier. By default loading pauses
 * on fling only, not on a slow scroll.
 */
package activity.photo;

import activity.BaseFragment;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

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
		PauseOnScrollListener listener = new PauseOnScrollListener(
				ImageLoader.getInstance(), pauseOnScroll, pauseOnFling);
		listView.setOnScrollListener(listener);
	}

}
