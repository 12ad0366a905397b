package ui.autofittextview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A TextView that shrinks its text to fit its width and lines; the served autofit text view does
 * the work.
 */
public class AutofitTextView extends me.grantland.widget.AutofitTextView {

	public AutofitTextView(Context context) {
		super(context);
	}

	public AutofitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
