/*
 * UI-thread task that stores an uploaded photo id on the form that owns the upload thread.
 */
package activity.login;

class UploadIdSetter implements Runnable {
	final PhotoUploadThread thread;
	private final int uploadedId;

	UploadIdSetter(PhotoUploadThread thread, int uploadedId) {
		this.thread = thread;
		this.uploadedId = uploadedId;
	}

	@Override
	public void run() {
		thread.owner.uploadedPictureId = uploadedId;
	}
}
