/*
 * Test screen that wires its capture button to a click listener. When a result for request code 0
 * comes back OK and photoFile exists, it decodes the photo and starts a CameraThread with this
 * activity.
 */
package activity.test;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;

import com.places.lib.android.res.R;

import java.io.File;

import lib.util.bitmap.BitmapUtil;

/*****
 * Test which calls a request for taking a photo from the system
 */

public class TestCameraActivity extends Activity {

    private Button captureButton;
    File photoFile; 

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	   	super.onActivityResult(requestCode, resultCode,  data);
	   	// All four checks must pass: a cancelled capture, or a null or missing photoFile, skips
	   	// both the decoding and the thread.
	   	if (requestCode==0 &&
	   		resultCode==RESULT_OK &&
	   		photoFile!=null && 
	   		photoFile.exists()) {
	   		Bitmap bitmap = BitmapUtil.loadBitmap(this, Uri.fromFile(photoFile));
	   		Integer photoWidth = bitmap.getWidth();
	   		Integer photoHeight = bitmap.getHeight();
	   		System.out.println("test");
	   		CameraThread uploadThread = new CameraThread(this);
	   		uploadThread.start();
	   		
	   	}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.taiwanyolib_testcamera);
 	    captureButton = (Button) findViewById(R.id.capture);
 	    // The listener gets this activity, which is also the one that receives the result in
 	    // onActivityResult.
 	    captureButton.setOnClickListener(new CameraClickListener(this));

	}
	
}
