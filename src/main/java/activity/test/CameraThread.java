/*
 * A thread that holds a TestCameraActivity, and whose run method has an empty body.
 */
package activity.test;

class CameraThread extends Thread {
	
	final TestCameraActivity activity;
	
	CameraThread(final TestCameraActivity activity) {

		this.activity = activity;
	}
	
	@Override
	public void run() {
	}
}
