package activity;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.taiwanyo.places.android.newversion.R;

import ui.custom.YoActionBar;

/**
 * Base of the screens that NewMainActivity pushes. Subclasses set title, usually in onCreateView;
 * onResume shows it in the screen's own action bar (R.id.actionbar), when its layout has one.
 */
public class BaseFragment extends Fragment {
	protected String title;
	protected YoActionBar actionBar;
	/** The app, for a failure message that comes after a failed first load has closed the screen. */
	private Context app;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		app = activity.getApplicationContext();
	}

	@Override
	public void onResume() {
		super.onResume();
		View view = getView();
		if (view != null)
			actionBar = (YoActionBar) view.findViewById(R.id.actionbar);
		if (actionBar != null)
			actionBar.setTitle(title);
	}

	/**
	 * Called instead of a load when there is no network. The key names the load that was skipped,
	 * e.g. "FirstLoadData_NetworkUnavailable", "Reload_..." or "LoadMore_...".
	 */
	public void showNetworkError(String key) {
		if (getActivity() != null)
			Toast.makeText(getActivity(), R.string.str_network_unavailable, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Runs on the UI thread after a load has failed, also when the failure has already closed the
	 * screen.
	 */
	public void onLoadFailed() {
		Toast.makeText(app, R.string.str_load_failed, Toast.LENGTH_SHORT).show();
	}

	/** Runs onLoadFailed on the UI thread, for a worker thread, while the fragment is attached. */
	public void postLoadFailed() {
		if (getActivity() != null)
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					onLoadFailed();
				}
			});
	}
}
