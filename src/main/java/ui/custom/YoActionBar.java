/*
 * Finds child views by id among its children and sets the title text, button labels and click
 * listeners on them. The title methods need a child with id title. The button methods do nothing
 * when the view is missing or the listener is null.
 */
package ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taiwanyo.places.android.newversion.R;

public class YoActionBar extends RelativeLayout {

    public YoActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * findViewById returns null without a title child, and setText on it then throws.
     */
    public void setTitle(final int resResId) {
        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText(resResId);
    }

    public void setTitle(final String title) {
        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText(title);
    }

    public void setActionButtonText(int buttonResId, int textResId) {
        Button button = (Button) findViewById(buttonResId);
        if (button != null) {
            button.setText(textResId);
        }
    }

    public void setActionButtonOnClickListener(int resId, View.OnClickListener onClickListener) {
        Button button = (Button) findViewById(resId);
        // A null listener is skipped, so this method cannot clear a listener already set.
        if (button != null && onClickListener != null) {
            button.setOnClickListener(onClickListener);
        }
    }

    public void setMainMenuButtonOnClickListener(int resId, View.OnClickListener onClickListener) {
        ImageButton imageButton = (ImageButton) findViewById(resId);
        if (imageButton != null && onClickListener != null) {
            imageButton.setOnClickListener(onClickListener);
        }
    }
}
