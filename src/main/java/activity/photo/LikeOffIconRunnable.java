/*
 * Sets the like button to image level 0, the unliked state, and is run on the UI thread by the
 * fragment.
 */
package activity.photo;

class LikeOffIconRunnable implements Runnable {
	final FullSizeImageFragment fragment;
	
	LikeOffIconRunnable(FullSizeImageFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.likeButton.setImageLevel(0);
	}
}
