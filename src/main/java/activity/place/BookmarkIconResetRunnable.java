/*
 * Sets the like button to image level 0; BookmarkLoadThread posts it after its first OK response.
 */
package activity.place;

class BookmarkIconResetRunnable implements Runnable {
	
	final BookmarkLoadThread owner;
	
	BookmarkIconResetRunnable(BookmarkLoadThread owner) {
		
		this.owner = owner;
		
	}
	
	@Override
	public void run()
	{
		owner.owner.likeButton.setImageLevel(0);
	}
	
}
