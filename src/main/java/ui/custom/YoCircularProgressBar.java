/*
 * Draws progress as a pie chart. After the base drawing, it fills a background circle sized to the
 * shorter side, then draws the secondary and primary progress as sectors starting at the top, with
 * primary drawn last so it lies on top. The setters copy each value into a field and invalidate,
 * and onDraw reads those fields.
 */
package ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class YoCircularProgressBar extends ProgressBar {
    private int progress;
    private int secondaryProgress;

    public YoCircularProgressBar(Context context) {
        super(context);
    }

    public YoCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YoCircularProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int max = this.getMax();
        // Integer arithmetic runs before the float assignment. Example: 25 of 100 gives 90
        // degrees, and 1 of 7 gives 51, with the fraction dropped. max must be above 0, or the
        // division throws.
        float progressDegrees = 360 * progress / max;
        float secondaryProgressDegrees = 360 * secondaryProgress / max;

        Paint pao = new Paint();
        pao.setColor(Color.parseColor("#62a9d3"));
        pao.setAntiAlias(true);
        pao.setStyle(Paint.Style.FILL);

        Paint pareview = new Paint();
        pareview.setColor(0xFFCCCCCC);
        pareview.setAntiAlias(true);
        pareview.setStyle(Paint.Style.FILL);

        Paint pbackground = new Paint();
        pbackground.setColor(Color.parseColor("#c3c3c3"));
        pbackground.setAntiAlias(true);
        pbackground.setStyle(Paint.Style.FILL);

        Rect rec = new Rect();
        this.getDrawingRect(rec);

        float pview;
        if (rec.width() < rec.height()) {
            pview = rec.width();
        } else {
            pview = rec.height();
        }
        // The radius is half the shorter side, so the circle fits the view.
        canvas.drawCircle(rec.centerX(), rec.centerY(), pview / 2, pbackground);
        // A start of -90 begins the sweep at 12 o'clock. useCenter true closes each arc into a pie
        // sector.
        canvas.drawArc(new RectF(rec), -90, secondaryProgressDegrees, true, pareview);
        canvas.drawArc(new RectF(rec), -90, progressDegrees, true, pao);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Kept in a field because onDraw reads this copy.
        this.progress = progress;
        invalidate();
    }

    @Override
    public synchronized void setSecondaryProgress(int secondaryProgress) {
        super.setSecondaryProgress(secondaryProgress);
        this.secondaryProgress = secondaryProgress;
        invalidate();
    }
}
