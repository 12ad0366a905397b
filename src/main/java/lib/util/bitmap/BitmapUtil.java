package lib.util.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap steps the list rows run in turn: scale to cover the view, crop to it, round the corners.
 * A view not laid out yet (width or height 0) leaves the bitmap as it is. The source is never
 * recycled, since callers may still hold it in a cache.
 */
public class BitmapUtil {

	/**
	 * Scales keeping the aspect ratio, so that the bitmap covers the view: a 200x100 bitmap for a
	 * 50x50 view becomes 100x50.
	 */
	public static Bitmap scaleToView(Bitmap bitmap, View view) {
		if (bitmap == null || view.getWidth() <= 0 || view.getHeight() <= 0)
			return bitmap;
		float scale = Math.max((float) view.getWidth() / bitmap.getWidth(), (float) view.getHeight() / bitmap.getHeight());
		int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
		int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * Cuts the centre of the bitmap to the view's size; a side already smaller than the view's
	 * stays whole.
	 */
	public static Bitmap cropToView(Bitmap bitmap, View view) {
		if (bitmap == null || view.getWidth() <= 0 || view.getHeight() <= 0)
			return bitmap;
		int width = Math.min(view.getWidth(), bitmap.getWidth());
		int height = Math.min(view.getHeight(), bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
	}

	/**
	 * Paints the bitmap into a rectangle with corners of the given radius in pixels; the corners
	 * outside it are transparent.
	 */
	public static Bitmap roundCorners(Bitmap bitmap, int radius) {
		if (bitmap == null)
			return null;
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(output).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
		return output;
	}

	/**
	 * Decoding options that read every sampleSize-th pixel, so 2 gives a quarter of the pixels.
	 */
	public static BitmapFactory.Options createDecodeOptions(int sampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		return options;
	}

	/**
	 * Null when the image can't be read.
	 */
	public static Bitmap loadBitmap(Context context, Uri uri) {
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
