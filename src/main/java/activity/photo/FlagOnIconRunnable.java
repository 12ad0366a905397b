/*
 * Sets the flag button to image level 1, the flagged level, run through runOnUiThread so any
 * thread can request it.
 */
package activity.photo;

class FlagOnIconRunnable implements Runnable {
	final FullSizeImageFragment fragment;
	
	FlagOnIconRunnable(FullSizeImageFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.flagButton.setImageLevel(1);
	}
}
