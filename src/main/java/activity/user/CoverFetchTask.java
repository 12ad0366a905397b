/*
 * Fetches the Facebook cover for the stored Facebook id on a worker thread, asking only for the
 * cover field. The Graph API base comes from the facebook.graph.url system property, with a
 * fallback. The cover's source URL replaces the edit fragment's coverPhotoUri, and
 * refreshCoverPhoto is then called from this thread.
 */
package activity.user;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

import lib.util.UserSessionPrefs;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

/* package */class CoverFetchTask extends Thread {
	final AvatarSourceListener listener;

	/* package */CoverFetchTask(AvatarSourceListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void run() {
		org.apache.http.client.HttpClient httpClient = new org.apache.http.impl.client.DefaultHttpClient();
		org.apache.http.client.methods.HttpGet request = new org.apache.http.client.methods.HttpGet(System.getProperty("facebook.graph.url", "https://graph.facebook.com/")
				+ UserSessionPrefs .getFbId(listener.picker.getActivity()) + "?fields=cover");
		InputStream in = null;
		try {
			HttpEntity response = httpClient.execute(request).getEntity();
			// Protocol, I/O and JSON errors are all swallowed and leave coverPhotoUri unchanged; a
			// response without a cover object throws JSONException and is swallowed the same way.
			if (response != null) {
				in = response.getContent();
				String result = listener.picker.editFragment.convertStreamToString(in);
				JSONObject coverObject = new JSONObject(result).getJSONObject("cover");
				
				listener.picker.editFragment.coverPhotoUri = Uri.parse(coverObject.getString("source"));
				listener.picker.editFragment.refreshCoverPhoto();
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
