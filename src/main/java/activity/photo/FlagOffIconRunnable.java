/*
 * Sets the flag button to image level 0, the level FullSizeImageFragment uses for the unflagged
 * state; it is run through runOnUiThread because worker threads change that state.
 */
package activity.photo;

class FlagOffIconRunnable implements Runnable {
	final FullSizeImageFragment fragment;
	
	FlagOffIconRunnable(FullSizeImageFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.flagButton.setImageLevel(0);
	}
}
