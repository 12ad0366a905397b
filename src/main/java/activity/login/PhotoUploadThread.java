/*
 * Background thread that uploads the image at the form's photo URI; if the server answers OK with
 * a parsable attachment, its id is posted to the UI thread through UploadIdSetter. Any exception
 * ends the thread quietly.
 */
package activity.login;

import java.io.File;

import lib.api.images.ImageApi;
import lib.api.model.Photo;
import lib.util.ApiException;
import lib.util.ApiResponse;

import org.json.JSONObject;

class PhotoUploadThread extends Thread {
	final SignupFragment owner;

	PhotoUploadThread(SignupFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			ApiResponse response = ImageApi.getInstance().uploadImages(
					owner.getActivity(),
					ImageApi.getInstance().createImagePart(owner.getActivity(),
							new File(owner.photoUri.getPath())));

			if (response.isOk()) {
				JSONObject resultObject = new JSONObject((String) response.getEntity());
				Photo attachment = ImageApi.getInstance().parseAttachment(resultObject);

				if (attachment != null) {
					final int id = attachment.getId();

					// Ids of zero or less count as no upload, matching collectSignupData, which
					// sends only a positive id.
					if (id > 0) {
						owner.getActivity().runOnUiThread(new UploadIdSetter(this, id));
					}
				}
			}

		} catch (ApiException e) {
		} catch (Exception e) {
		}
	}
}
