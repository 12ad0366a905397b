/*
 * Sets the like button to image level 1; BookmarkStatusThread posts it when the check returns the
 * place's bookmark.
 */
package activity.place;

class BookmarkOnRunnable implements Runnable {

	final BookmarkStatusThread owner;
	
	BookmarkOnRunnable(BookmarkStatusThread owner) {
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		owner.owner.likeButton.setImageLevel(1);
	}
	
}
