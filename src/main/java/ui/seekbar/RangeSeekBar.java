package ui.seekbar;

import android.content.Context;

/**
 * A bar with two thumbs that pick a range between min and max. The drawing and dragging are the
 * served range seek bar's; this keeps the constructor and listener the app calls.
 */
public class RangeSeekBar<T extends Number> extends org.florescu.android.rangeseekbar.RangeSeekBar<T> {

	public interface RangeChangeListener<T> {
		void onRangeChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
	}

	public RangeSeekBar(T min, T max, Context context) {
		super(context);
		setRangeValues(min, max);
	}

	public void setOnRangeSeekBarChangeListener(final RangeChangeListener<T> listener) {
		setOnRangeSeekBarChangeListener(new OnRangeSeekBarChangeListener<T>() {
			@Override
			public void onRangeSeekBarValuesChanged(org.florescu.android.rangeseekbar.RangeSeekBar<?> bar, T minValue, T maxValue) {
				listener.onRangeChanged(RangeSeekBar.this, minValue, maxValue);
			}
		});
	}
}
