package service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;

import lib.api.images.ImageApi;

/**
 * Uploads the photos of a check-in or a review once the server has created it. The intent holds
 * "photoURIs" (an array of file paths or file URIs) and "checkinId" or "reviewId"; the callers'
 * "placeName" is not needed here. A photo that fails is skipped and the next one is sent.
 */
public class UploadImageService extends IntentService {

	public UploadImageService() {
		super("UploadImageService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Object[] photoUris = (Object[]) intent.getSerializableExtra("photoURIs");
		int checkinId = intent.getIntExtra("checkinId", -1);
		int reviewId = intent.getIntExtra("reviewId", -1);
		if (photoUris == null)
			return;
		for (Object photoUri : photoUris) {
			try {
				if (checkinId != -1)
					ImageApi.getInstance().uploadCheckinImages(this, checkinId, ImageApi.getInstance().toImagePart(Uri.parse(photoUri.toString())), true);
				else if (reviewId != -1)
					ImageApi.getInstance().uploadReviewImages(this, reviewId, ImageApi.getInstance().toImagePart(Uri.parse(photoUri.toString())), true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
