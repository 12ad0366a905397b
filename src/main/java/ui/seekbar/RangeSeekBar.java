package ui.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs that pick a range between min and max. A touch takes the nearer thumb and
 * drags it, never past the other one; the listener hears every change.
 */
public class RangeSeekBar<T extends Number> extends View {

	public interface RangeChangeListener<T> {
		void onRangeChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
	}

	private final T absoluteMin;
	private final T absoluteMax;
	/** The thumbs' places on the bar, from 0 to 1. */
	private double normalizedMin = 0;
	private double normalizedMax = 1;
	private boolean draggingMin;
	private final float thumbRadius;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RangeChangeListener<T> listener;

	public RangeSeekBar(T min, T max, Context context) {
		super(context);
		absoluteMin = min;
		absoluteMax = max;
		thumbRadius = 12 * context.getResources().getDisplayMetrics().density;
	}

	public void setOnRangeSeekBarChangeListener(RangeChangeListener<T> listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (thumbRadius * 3));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float y = getHeight() / 2f;
		float minX = toScreen(normalizedMin);
		float maxX = toScreen(normalizedMax);
		paint.setStrokeWidth(thumbRadius / 3);
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, paint);
		paint.setColor(Color.rgb(0x33, 0x99, 0xCC));
		canvas.drawLine(minX, y, maxX, y, paint);
		canvas.drawCircle(minX, y, thumbRadius, paint);
		canvas.drawCircle(maxX, y, thumbRadius, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled())
			return false;
		double position = Math.max(0, Math.min(1, (event.getX() - thumbRadius) / (getWidth() - 2 * thumbRadius)));
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			draggingMin = Math.abs(position - normalizedMin) < Math.abs(position - normalizedMax)
					|| (normalizedMin == normalizedMax && position < normalizedMin);
			getParent().requestDisallowInterceptTouchEvent(true);
			// fall through: the thumb jumps to the touch
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			if (draggingMin)
				normalizedMin = Math.min(position, normalizedMax);
			else
				normalizedMax = Math.max(position, normalizedMin);
			invalidate();
			if (listener != null)
				listener.onRangeChanged(this, toValue(normalizedMin), toValue(normalizedMax));
			return true;
		default:
			return true;
		}
	}

	private float toScreen(double normalized) {
		return (float) (thumbRadius + normalized * (getWidth() - 2 * thumbRadius));
	}

	@SuppressWarnings("unchecked")
	private T toValue(double normalized) {
		double value = absoluteMin.doubleValue() + normalized * (absoluteMax.doubleValue() - absoluteMin.doubleValue());
		if (absoluteMin instanceof Integer)
			return (T) Integer.valueOf((int) Math.round(value));
		return (T) Double.valueOf(value);
	}
}
