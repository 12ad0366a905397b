package ui.horizontallistview;

import android.content.Context;
import android.util.AttributeSet;

import org.lucasr.twowayview.TwoWayView;

/**
 * A list that lays its items out in one row and scrolls sideways.
 */
public class HorizontalListView extends TwoWayView {

	public HorizontalListView(Context context) {
		super(context);
		setOrientation(Orientation.HORIZONTAL);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(Orientation.HORIZONTAL);
	}
}
