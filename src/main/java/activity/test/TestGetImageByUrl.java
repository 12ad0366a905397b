/*
 * Test screen that downloads one image into three image views through three separate AsyncTasks.
 * Each task decodes the stream off the UI thread and sets the bitmap in onPostExecute on the UI
 * thread.
 */
package activity.test;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;

import com.places.lib.android.res.R;

import java.io.InputStream;
import java.net.URL;

public class TestGetImageByUrl extends Activity {
	private ImageView firstImage;
	private ImageView secondImage;
	private ImageView thirdImage;
 @Override
protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.taiwanyolib_testgetimagebyurl);

  firstImage = (ImageView) findViewById(R.id.result);
  secondImage = (ImageView) findViewById(R.id.result1);
  thirdImage = (ImageView) findViewById(R.id.result2);

  // All three tasks fetch the same URL, each downloading it separately; the setting
  // "image.url" points it elsewhere (the server stand-in).
  String url = System.getProperty("image.url", "http://images.example/images/2009/08/9e414d36-f9dc-3695-8652-564826fffa96.jpg");

  ImageDownloadTask iDT = new ImageDownloadTask(firstImage);
  iDT.execute(url);

  ImageDownloadTask iDT1 = new ImageDownloadTask(secondImage);
  iDT1.execute(url);

  ImageDownloadTask iDT2 = new ImageDownloadTask(thirdImage);
  iDT2.execute(url);
 }

 /**
  * Raw AsyncTask, so its parameters and result are Objects. doInBackground takes the first
  * parameter as a String URL and returns a Bitmap or null.
  */
 class ImageDownloadTask extends AsyncTask {
  ImageView iv;

  public ImageDownloadTask(ImageView iv) {
   this.iv = iv;
  }

  /**
   * Returns null on any failure, such as a bad URL, a network error or undecodable data. The
   * stream is closed in the finally block whether decoding works or not.
   */
  protected Bitmap downloadBitmap(String... url) {
   Bitmap bm = null;
   try {
    URL aURL = new URL(url[0]);
    InputStream is = aURL.openStream();
    try {
     bm = BitmapFactory.decodeStream(is);
    } finally {
     is.close();
    }
   } catch (Exception e) {
    e.printStackTrace();
   }
   return bm;
  }

  protected void showBitmap(Bitmap bitmap) {
   iv.setImageBitmap(bitmap);
  }

  @Override
  protected Object doInBackground(Object... arg0) {
   return downloadBitmap((String) arg0[0]);
  }

  @Override
  protected void onPostExecute(Object result) {
   // A null result clears the view.
   showBitmap((Bitmap)result);
  }
 }
}
