package lib.util.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Cuts the centre square of a bitmap and paints it into a circle, for avatars; like
 * RoundedTransformation, it recycles the source.
 */
public class CircleTransform implements Transformation
{

	@Override
	public Bitmap transform(Bitmap source)
	{
		int size = Math.min(source.getWidth(), source.getHeight());
		Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);

		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);

		if (square != source)
		{
			square.recycle();
		}
		source.recycle();
		return output;
	}

	@Override
	public String key()
	{
		return "circle";
	}

}
