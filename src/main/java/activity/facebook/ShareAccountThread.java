/*
 * Does no work of its own off the UI thread. It posts the share-target toast, then a no-op, to the
 * activity the listener captured, and the no-op is posted even if the first post throws.
 */
package activity.facebook;

import lib.api.model.Account;

class ShareAccountThread extends Thread {
	final ShareAccountClickListener parent;
	private final Account account;
	
	ShareAccountThread(ShareAccountClickListener parent, Account account) {
		this.parent = parent;
		this.account = account;
	}
	
	@Override
	public void run() {
		try {
			//show toast of share target on ui thread
			parent.activity.runOnUiThread(new ShareAccountToastRunnable(this, account));
		} catch (Exception e) {	
			e.printStackTrace();
		} finally {
			parent.activity.runOnUiThread(new NoOpShareRunnable(this));
		}
	}
}
