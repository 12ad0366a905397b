/*
 * Subclass of the library's CircularProgressBar that only forwards its constructors and adds no
 * behavior.
 */
package ui.custom;

import android.content.Context;
import android.util.AttributeSet;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class YoCircularLoadingProgressBar extends CircularProgressBar {

    public YoCircularLoadingProgressBar(Context context) {
        super(context);
    }

    public YoCircularLoadingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YoCircularLoadingProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
