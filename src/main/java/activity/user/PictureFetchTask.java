/*
 * Fetches the Facebook profile picture for the stored Facebook id on a worker thread. With
 * redirect=false, the Graph API answers with JSON instead of the image. Its data.url becomes the
 * edit fragment's userPhotoUri, and refreshUserPhoto is then called from this thread.
 */
package activity.user;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

import lib.util.UserSessionPrefs;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

/* package */class PictureFetchTask extends Thread {
	final CoverSourceListener listener;

	/* package */PictureFetchTask(CoverSourceListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void run() {
		org.apache.http.client.HttpClient httpClient = new org.apache.http.impl.client.DefaultHttpClient();
		org.apache.http.client.methods.HttpGet request = new org.apache.http.client.methods.HttpGet(System.getProperty("facebook.graph.url", "https://graph.facebook.com/")
				+ UserSessionPrefs
						.getFbId(listener.picker.getActivity()) + "/picture?redirect=false&type=normal");
		InputStream in = null;
		try {
			HttpEntity response = httpClient.execute(request).getEntity();
			// Protocol, I/O and JSON errors, including a missing data object, are swallowed and
			// leave userPhotoUri unchanged; the stream is closed in finally whenever it was
			// opened.
			if (response != null) {
				in = response.getContent();
				String result = listener.picker.editFragment
						.convertStreamToString(in);
				JSONObject pictureObject = new JSONObject(result)
						.getJSONObject("data");

				listener.picker.editFragment.userPhotoUri = Uri
						.parse(pictureObject.getString("url"));
				listener.picker.editFragment.refreshUserPhoto();
			}
		} catch (org.apache.http.client.ClientProtocolException e) {
		} catch (IOException e) {
		} catch (JSONException e) {
		} finally {
			if (in != null)
				try {
					in.close();
				} catch (IOException e) { /* ignored */
				}
		}
	}
}
