/*
 * Reports taps on the compound drawables to an EdgeListener. setCompoundDrawables records the four
 * drawables. On ACTION_DOWN, onTouchEvent tests bottom, then top, then left, then right, and
 * reports the first edge that matches. Top and bottom hits still pass the event to the base
 * EditText. Left and right hits turn the event into a cancel and return false. Top and bottom use
 * isOnCentered, which assumes the drawable is centered horizontally.
 */
package ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class YoEditText extends EditText {

    private EdgeListener drawableClickListener;
    private Drawable topDrawable;
    private Drawable bottomDrawable;
    private Drawable leftDrawable;
    private Drawable rightDrawable;

    /**
     * Position of the last DOWN in view coordinates, read by isOnCentered.
     */
    int lastX, lastY;

    public YoEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public YoEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void finalize() throws Throwable
    {
        rightDrawable = null;
        bottomDrawable = null;
        leftDrawable = null;
        topDrawable = null;
        super.finalize();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Only DOWN is tested; every other action goes straight to the base EditText.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            lastX = (int) event.getX();
            lastY = (int) event.getY();
            // The bottom drawable's top edge is the view height minus the bottom padding and the
            // drawable height.
            if (bottomDrawable != null && isOnCentered(bottomDrawable,
                    getHeight() - getPaddingBottom() - bottomDrawable.getBounds().height()))
            {
                if (drawableClickListener != null)
                {
                    drawableClickListener.onEdgeSelected(EdgeListener.Edge.BOTTOM);
                }
                return super.onTouchEvent(event);
            }
            if (topDrawable != null && isOnCentered(topDrawable, getPaddingTop()))
            {
                if (drawableClickListener != null)
                {
                    drawableClickListener.onEdgeSelected(EdgeListener.Edge.TOP);
                }
                return super.onTouchEvent(event);
            }
            if (leftDrawable != null)
            {
                Rect bounds = leftDrawable.getBounds();

                final int x = 13;
                // widen the tappable area around the drawable by 13dp
                final int dpiCalc = (int) (x * getResources().getDisplayMetrics().density + 0.5);

                int fudge = dpiCalc;

                int maxX = lastX;
                int maxY = lastY;

                // A miss is retried with the point moved up and left by the fudge. A coordinate
                // that would fall to 0 or below keeps its original value, and the smaller
                // coordinate is used for both axes. Example: (30, 40) with fudge 26 becomes (4,
                // 14), then (4, 4).
                if (!bounds.contains(lastX, lastY))
                {
                    maxX = (lastX - fudge);
                    maxY = (lastY - fudge);

                    if (maxX <= 0)
                    {
                        maxX = lastX;
                    }
                    if (maxY <= 0)
                    {
                        maxY = lastY;
                    }
                    // use the smaller coordinate for both axes
                    if (maxX < maxY)
                    {
                        maxY = maxX;
                    }
                }

                // Returning false after the cancel keeps the base EditText from handling this
                // DOWN.
                if (bounds.contains(maxX, maxY) && drawableClickListener != null)
                {
                    drawableClickListener.onEdgeSelected(EdgeListener.Edge.LEFT);
                    event.setAction(MotionEvent.ACTION_CANCEL); // Cancels the
                    // click event
                    // to the
                    // drawable
                    return false;
                }
            }

            if (rightDrawable != null)
            {
                Rect bounds = rightDrawable.getBounds();

                // fixed 13px margin; -fudge reduces clickable area for right side image.
                int fudge = 13;
                // Mirrors the touch's distance from the right edge, less 13 px. Example: width 400
                // and x 380 give 7.
                int minX = getWidth() - (lastX + fudge);
                int minY = lastY - fudge;

                // When the mirrored value is 0 or below, the 13 px is added back.
                if (minX <= 0)
                {
                    minX = minX + fudge;
                }
                if (minY <= 0)
                {
                    minY = lastY;
                }

                if (bounds.contains(minX, minY) && drawableClickListener != null)
                {
                    drawableClickListener.onEdgeSelected(EdgeListener.Edge.RIGHT);
                    event.setAction(MotionEvent.ACTION_CANCEL); // Cancels the
                    // click event
                    // to the
                    // drawable
                    return false;
                }
                return super.onTouchEvent(event);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom)
    {
        // Null arguments clear the stored drawable, so a removed drawable no longer reports taps.
        leftDrawable = left;
        rightDrawable = right;
        topDrawable = top;
        bottomDrawable = bottom;
        super.setCompoundDrawables(left, top, right, bottom);
    }

    /**
     * Works out where a drawable centered in the content width starts and moves the touch into the
     * drawable's coordinates. Example: width 300, compound paddings 10 and 10, drawable width 40
     * give a left edge of 10 + 240/2 = 130, so a touch at x 150 lands at 20.
     */
    private boolean isOnCentered(Drawable d, int top)
    {
        Rect b = d.getBounds();
        int left = getCompoundPaddingLeft()
                + (getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight() - b.width()) / 2;
        return b.contains(lastX - left, lastY - top);
    }

    /**
     * May be null; each call site checks before reporting.
     */
    public void setDrawableClickListener(EdgeListener listener)
    {
        this.drawableClickListener = listener;
    }


}
