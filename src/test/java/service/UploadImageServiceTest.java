/*
 * Runs a photo upload end to end against the local ApiServer: signs in, posts a check-in, hands a
 * photo file to UploadImageService, then reads the user's check-ins to find a picture URL on the
 * new one. The server is started before and stopped after each test, so no test shares its state.
 */
package service;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;

import lib.api.categories.PlacesApi;
import lib.api.model.Checkin;
import lib.api.session.AuthManager;
import lib.api.social.SocialService;
import lib.util.ApiResponse;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

/**
 * A check-in's photo, handed to the service as CheckinThread does, reaches the server stand-in
 * and shows on the check-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadImageServiceTest {
	private ApiServer server;

	@Before
	public void startServer() throws Exception {
		server = new ApiServer();
		server.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void uploadsTheCheckinPhoto() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Sign-in must succeed first; the later calls run as mei, whose check-ins are read at the
		// end.
		assertTrue(AuthManager.getInstance().signIn(context, "mei", "secret1").isOk());
		Bundle body = new Bundle();
		body.putString("message", "Tea time");
		ApiResponse posted = PlacesApi.getInstance().postPlaceCheckins(context, 1, body);
		// The reply body is the check-in JSON; its id ties the upload to this check-in.
		int checkinId = new JSONObject((String) posted.getEntity()).getJSONObject("checkin").getInt("id");

		File photo = File.createTempFile("photo", ".png");
		FileOutputStream out = new FileOutputStream(photo);
		// A few bytes beginning like a PNG header, not a complete image.
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 });
		out.close();
		Intent intent = new Intent(context, UploadImageService.class);
		// The photo URIs go in as strings inside an Object array.
		intent.putExtra("photoURIs", new Object[] { Uri.fromFile(photo).toString() });
		intent.putExtra("checkinId", checkinId);
		intent.putExtra("placeName", "Tea House");
		// onHandleIntent is called directly, so the upload runs on the test thread and has
		// finished before the check-ins are read.
		Robolectric.buildIntentService(UploadImageService.class, intent).get().onHandleIntent(intent);

		// Fetches mei's check-ins; the loop then picks the one whose id was posted above.
		ApiResponse mine = SocialService.getInstance().fetchUserCheckins(context, true, null, "mei");
		Checkin uploaded = null;
		for (Checkin c : SocialService.getInstance().parseCheckins(new JSONObject((String) mine.getEntity())).getCheckins())
			if (c.getId() == checkinId)
				uploaded = c;
		assertNotNull(uploaded.getPicUrl());
	}
}
