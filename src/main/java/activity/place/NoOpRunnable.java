/*
 * Does nothing when run; PlaceListLoadThread posts it after an OK-only reply.
 */
package activity.place;

class NoOpRunnable implements Runnable{
	final PlaceListLoadThread loadThread;
	
	NoOpRunnable(PlaceListLoadThread loadThread) {
		this.loadThread = loadThread;
	}
	
	@Override
	public void run() {

	}		
}
