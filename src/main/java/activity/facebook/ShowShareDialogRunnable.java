/*
 * Opens a new fan page selection dialog, an inner class bound to the settings fragment, under a
 * fixed tag once AccountsCallback has refilled fansPages.
 */
package activity.facebook;

class ShowShareDialogRunnable implements Runnable {
	final AccountsCallback parent;
	
	ShowShareDialogRunnable(AccountsCallback parent) {
		this.parent = parent;
	}
	
	@Override
	public void run() {
		parent.parent.parent.owner.owner.new FanspagesDialogFragment().show(parent.parent.parent.owner.owner.getFragmentManager(), "SelectShareToTargetDialogFragment");
	}
}
