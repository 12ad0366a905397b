/*
 * Test screen that reads the EXIF orientation of one image file on external storage, shows that
 * number on the capture button and displays the image scaled down.
 */
package activity.test;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import com.places.lib.android.res.R;

import java.io.File;
import java.io.IOException;

public class TestBitmapRotate extends Activity {
    private Button captureButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.taiwanyolib_testcamera);
	    File f = new File("/storage/sdcard0/Pictures/PlacesApp/20130521_164630.jpg");
        ImageView iv = (ImageView) findViewById(R.id.sample);
        ExifInterface exif;
		int orientation = 0;
		try {
			exif = new ExifInterface(f.getAbsolutePath());
			// Gives -1 when the file has no orientation tag. On an IOException the button keeps
			// its layout text.
			orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
			captureButton = (Button) findViewById(R.id.capture);
			captureButton.setText(String.valueOf(orientation));
		} catch (IOException e) {
			e.printStackTrace();
		}

  	    BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = false;
	    // Decodes every fourth pixel in each direction, so a 4000x3000 photo becomes 1000x750.
	    options.inSampleSize = 4;
	    options.inPurgeable = true;
	    Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath(), options);
	    iv.setImageBitmap(bitmap);	
	}

	
}
