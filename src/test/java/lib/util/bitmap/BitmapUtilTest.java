/*
 * Checks BitmapUtil's scale, crop and round steps on real bitmaps, and the pixels of
 * RoundedTransformation's result. NATIVE graphics mode makes Robolectric draw actual pixels, so
 * colours and alpha can be read back.
 */
package lib.util.bitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The row images are scaled to cover their view, cut to it, then rounded.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapUtilTest {

	@Test
	public void theTransformationTheRowsLoadPhotosWithRoundsTheCorners() {
		Bitmap red = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		Bitmap rounded = new RoundedTransformation(8, 0).transform(red);
		// The centre keeps the red fill, while the corner pixel (0,0), outside the rounded shape,
		// is fully transparent.
		assertEquals(Color.RED, rounded.getPixel(10, 10));
		assertEquals(0, Color.alpha(rounded.getPixel(0, 0)));
	}

	@Test
	public void scaleCoversTheViewAndCropCutsToIt() {
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		Bitmap wide = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);

		// Not laid out yet: the bitmap stays as it is.
		assertSame(wide, BitmapUtil.scaleToView(wide, view));
		assertSame(wide, BitmapUtil.cropToView(wide, view));

		view.layout(0, 0, 50, 50);
		// A 200x100 bitmap on a 50x50 view is scaled by 0.5 so its shorter side fills the view,
		// giving 100x50.
		Bitmap scaled = BitmapUtil.scaleToView(wide, view);
		assertEquals(100, scaled.getWidth());
		assertEquals(50, scaled.getHeight());
		// Cropping then cuts the 100x50 result down to the view's 50x50.
		Bitmap cropped = BitmapUtil.cropToView(scaled, view);
		assertEquals(50, cropped.getWidth());
		assertEquals(50, cropped.getHeight());
		// Rounding the corners keeps the 50x50 size.
		Bitmap rounded = BitmapUtil.roundCorners(cropped, 7);
		assertEquals(50, rounded.getWidth());
		assertEquals(50, rounded.getHeight());

		// A bitmap smaller than the view is scaled up, keeping its shape.
		Bitmap small = BitmapUtil.scaleToView(Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888), view);
		// The 10x20 bitmap is scaled by 5 so its width meets the view's 50, giving 50x100.
		assertEquals(50, small.getWidth());
		assertEquals(100, small.getHeight());
	}
}
