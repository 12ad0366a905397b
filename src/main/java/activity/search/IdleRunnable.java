/*
 * Empty task posted for an OK-only search response; the shown results stay unchanged.
 */
package activity.search;

class IdleRunnable implements Runnable {
    final NearbySearchThread thread;

    IdleRunnable(final NearbySearchThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
    }
}
