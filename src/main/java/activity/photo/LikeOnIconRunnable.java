/*
 * Sets the like button to image level 1, the liked state, run on the UI thread.
 */
package activity.photo;

class LikeOnIconRunnable implements Runnable {
	final FullSizeImageFragment fragment;
	
	LikeOnIconRunnable(FullSizeImageFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.likeButton.setImageLevel(1);
	}
}
