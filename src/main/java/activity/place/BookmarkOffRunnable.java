/*
 * Sets the like button to image level 0; BookmarkStatusThread posts it after a non-OK bookmark
 * check.
 */
package activity.place;

class BookmarkOffRunnable implements Runnable {

	final BookmarkStatusThread owner;
	
	BookmarkOffRunnable(BookmarkStatusThread owner) {
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		owner.owner.likeButton.setImageLevel(0);
	}
}
