/*
 * Shows a long toast with a fixed prefix and the target string. It reads the activity from the
 * dialog when it runs, so the dialog must still be attached at that point.
 */
package activity.facebook;

import android.widget.Toast;

class ShareTargetToastRunnable implements Runnable {
	final ShareTargetClickListener parent;
	private final String shareTarget;
	
	ShareTargetToastRunnable(ShareTargetClickListener parent, String shareTarget) {
		this.parent = parent;
		this.shareTarget = shareTarget;
	}
	
	@Override
	public void run() {
		Toast.makeText(
			parent.dialog.getActivity(),
			"您選擇分享至：" + shareTarget,
			Toast.LENGTH_LONG
		).show();
	}
}
