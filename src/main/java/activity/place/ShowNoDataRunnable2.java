/*
 * Shows the no-mayorship message after FirstPageLoadThread2 fails. The text is set before anything
 * is shown, the progress view is hidden, and then the image and text are made visible.
 */
package activity.place;

import android.view.View;

import com.taiwanyo.places.android.newversion.R;

class ShowNoDataRunnable2 implements Runnable {
    final FirstPageLoadThread2 outer;
    ShowNoDataRunnable2(FirstPageLoadThread2 o2) {
        this.outer = o2;
    }
    @Override
    public void run() {
        outer.outer.noContentText.setText(outer.outer.getString(R.string.str_mymayorship_not_data_message));
        outer.outer.setProgressVisible(false);
        outer.outer.noContentImage.setVisibility(View.VISIBLE);
        outer.outer.noContentText.setVisibility(View.VISIBLE);
    }
}
