/*
 * Shows a long toast with a fixed prefix and the chosen account's name, on the activity the click
 * listener captured rather than the dismissed dialog's.
 */
package activity.facebook;

import android.widget.Toast;

import lib.api.model.Account;

class ShareAccountToastRunnable implements Runnable {
	final ShareAccountThread parent;
	private final Account account;
	
	ShareAccountToastRunnable(ShareAccountThread parent, Account account) {
		this.parent = parent;
		this.account = account;
	}
	
	@Override
	public void run() {
		Toast.makeText(
			parent.parent.activity,
			"您選擇分享至：" + account.getName(),
			Toast.LENGTH_LONG
		).show();
	}
}
