package lib.util.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Rounds the corners of a bitmap by painting it into a rounded rectangle; the name returned by
 * key() includes the radius and inset.
 */
public class RoundedTransformation implements Transformation
{

	private final int radius;
	private final int inset;

	// radius is the corner radius
	// inset shrinks the drawn rectangle on every side
	public RoundedTransformation(final int radius, final int inset)
	{
		this.radius = radius;
		this.inset = inset;
	}

	@Override
	public Bitmap transform(Bitmap source)
	{

		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

		Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		// The CLAMP shader maps source pixels 1:1, so with a 100x80 source and inset 4 the drawn
		// area runs 4..96 by 4..76; pixels outside it stay transparent in the ARGB_8888 output.
		canvas.drawRoundRect(new RectF(inset, inset, source
				.getWidth()
				- inset, source.getHeight() - inset), radius, radius, paint);

		// The source is recycled, so callers must not touch it after this returns.
		if (source != output)
		{
			source.recycle();
		}

		return output;
	}

	@Override
	public String key()
	{
		return "rounded(radius=" + radius + ", inset=" + inset + ")";
	}

}
