/*
 * Sets the like button to image level 1 when the fragment's hasPlace() is true at the moment it
 * runs, and to 0 otherwise.
 */
package activity.place;

class BookmarkIconRunnable implements Runnable {

	final BookmarkToggleThread owner;
	
	BookmarkIconRunnable(BookmarkToggleThread owner) {
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		owner.owner.likeButton.setImageLevel(owner.owner.hasPlace() ? 1 : 0);
	}
}
