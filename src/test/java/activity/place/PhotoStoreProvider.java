/*
 * Answers MediaStore queries in tests from a static list of file paths. galleryWithOnePhoto
 * registers the provider under the MediaStore authority and writes a small temp file. It then
 * makes that file the list's only entry, and query returns one row per path.
 */
package activity.place;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/** The device's photo gallery for the tests: MediaStore answers with the files put here. */
public class PhotoStoreProvider extends ContentProvider {
	/**
	 * Static, so the helper and the provider instance Robolectric creates read the same list.
	 */
	static final List<String> photos = new ArrayList<String>();

	/** Registers the gallery with one new PNG file in it and returns the file. */
	public static File galleryWithOnePhoto() throws Exception {
		// Registering under MediaStore.AUTHORITY routes the app's MediaStore queries to query
		// below.
		Robolectric.setupContentProvider(PhotoStoreProvider.class, MediaStore.AUTHORITY);
		File photo = File.createTempFile("photo", ".png");
		FileOutputStream out = new FileOutputStream(photo);
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 });
		out.close();
		// Clearing drops files from earlier calls, so the gallery holds exactly one photo.
		photos.clear();
		photos.add(photo.getPath());
		return photo;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		// The columns follow the caller's projection, which must be non-null because its length is
		// read.
		MatrixCursor c = new MatrixCursor(projection);
		for (int i = 0; i < photos.size(); i++) {
			Object[] row = new Object[projection.length];
			// The DATA column gets the file path, and every other column gets the 1-based row
			// index, so the single photo has the value 1, for example as its _ID.
			for (int j = 0; j < projection.length; j++)
				row[j] = projection[j].equals(MediaStore.Images.Media.DATA) ? photos.get(i) : Integer.valueOf(i + 1);
			c.addRow(row);
		}
		return c;
	}

	@Override
	public String getType(Uri uri) {
		// Every URI is reported as a PNG image.
		return "image/png";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
