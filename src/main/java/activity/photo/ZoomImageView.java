/*
 * Draws one bitmap itself through a Matrix and lets the user pinch-zoom and drag it. onTouchEvent
 * turns touches into a mode, a drag delta or a new scale and calls invalidate; onDraw then applies
 * the mode: fit computes the base scale, zoom rescales about the pinch midpoint, and drag shifts
 * the image. translateX/Y, scale and scaledWidth/Height carry the last drawn position and size
 * between frames. The scale stays between baseScale and four times it, and a touch down also
 * toggles FullSizeImageFragment's controls.
 */
package activity.photo;

import activity.NewMainActivity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ZoomImageView extends ImageView {

	/**
	 * Must be a NewMainActivity, because onTouchEvent casts it to find the image fragment.
	 */
	Context context;

	/**
	 * Set only by setImageBitmap; ImageView's own drawable is not used for the image.
	 */
	private Bitmap bitmap;
	/**
	 * Size from the last layout pass that changed; all fitting and clamping use it.
	 */
	private int viewWidth;
	private int viewHeight;
	/**
	 * Midpoint of the two pinch fingers, the point drawZoomed keeps in place while scaling.
	 */
	private float focusX;
	private float focusY;

	/**
	 * Screen position of the bitmap's top-left corner as last drawn.
	 */
	private float translateX;
	private float translateY;
	private float scale;
	/**
	 * Ratio of the newest finger distance to the previous one, applied to the translation in
	 * drawZoomed.
	 */
	private float scaleStep;
	/**
	 * Scale that fits the bitmap, set by drawFitted: it is the zoom floor, and four times it is
	 * the ceiling.
	 */
	private float baseScale;

	/**
	 * Bitmap size on screen at the last drawn scale, used to clamp panning.
	 */
	private float scaledWidth;
	private float scaledHeight;
	/**
	 * Pixels the current drag moves by, set to zero on an axis when the move would pull an edge
	 * into view.
	 */
	private float deltaX;
	private float deltaY;

	// 1 fit, 2 zoom in, 3 zoom out, 4 drag
	private int mode;
	/**
	 * Finger distance at the last applied zoom step, or when the second finger landed.
	 */
	private double lastDistance;

	private Matrix matrix = new Matrix();

	/**
	 * -1 means there is no drag origin yet; the next one-finger event takes its own position as
	 * the origin, so its delta is 0.
	 */
	private float lastTouchX = -1;
	private float lastTouchY = -1;

	public ZoomImageView(Context context, AttributeSet set) {
		super(context, set);
		this.context = context;

		this.mode = 1;
	}

	/**
	 * Straight-line distance between the first two pointers: 300 and 400 pixels apart on the axes
	 * gives 500.
	 */
	private double spacing(MotionEvent event) {
		float x = Math.abs(event.getX(0) - event.getX(1));
		float y = Math.abs(event.getY(0) - event.getY(1));
		return Math.sqrt(x * x + y * y);
	}

	/**
	 * Recomputes the position after a scale change. newX keeps the point under focusX in place:
	 * translateX -200, focusX 500 and scaleStep 1.2 give -240 - 100 = -340, the same as 500 - 700
	 * × 1.2. An axis narrower than the view, judged by the previous scaledWidth, is centred
	 * instead; otherwise the edges are clamped so no gap shows inside the view.
	 */
	private void drawZoomed(Canvas canvas) {
		matrix.reset();
		matrix.postScale(scale, scale);

		float newWidth = bitmap.getWidth() * scale;
		float newHeight = bitmap.getHeight() * scale;

		float newX;
		if (scaledWidth < viewWidth) {
			newX = (viewWidth - newWidth) / 2;
		} else {
			newX = translateX * scaleStep + focusX * (1 - scaleStep);
			if (newX > 0)
				newX = 0;
			else if ((viewWidth - newX) > newWidth)
				newX = viewWidth - newWidth;
		}

		float newY;
		if (scaledHeight < viewHeight) {
			newY = (viewHeight - newHeight) / 2;
		} else {
			newY = translateY * scaleStep + focusY * (1 - scaleStep);
			if (newY > 0)
				newY = 0;
			else if (viewHeight - newY > newHeight)
				newY = viewHeight - newHeight;
		}

		matrix.postTranslate(newX, newY);

		translateX = newX;
		translateY = newY;
		scaledWidth = newWidth;
		scaledHeight = newHeight;

		canvas.drawBitmap(bitmap, matrix, null);
	}

	/**
	 * Shifts the image by the delta onTouchEvent left, keeping the scale, and stores the result as
	 * the new translation.
	 */
	private void drawDragged(Canvas canvas) {
		matrix.reset();

		float newX = translateX + deltaX;
		float newY = translateY + deltaY;

		matrix.postScale(scale, scale);
		matrix.postTranslate(newX, newY);

		translateX = newX;
		translateY = newY;

		canvas.drawBitmap(bitmap, matrix, null);
	}

	private void updateFocus(MotionEvent event) {
		float x0 = event.getX(0);
		float y0 = event.getY(0);
		float x1 = event.getX(1);
		float y1 = event.getY(1);
		this.focusX = (x0 + x1) / 2;
		this.focusY = (y0 + y1) / 2;
	}

	/**
	 * Fits the image to the view
	 */
	private void drawFitted(Canvas canvas) {
		if (bitmap == null)
			return;

		matrix.reset();

		// A bitmap that fits is shown at 1:1 and centred. Otherwise the axis that overflows by
		// the larger ratio is fitted. baseScale becomes the minimum zoom, and four times it the
		// maximum.
		int bmpWidth = bitmap.getWidth();
		int bmpHeight = bitmap.getHeight();

		// Image already fits
		if (bmpWidth <= viewWidth && bmpHeight <= viewHeight) {

			// An 800x600 bitmap in a 1080x1920 view is placed at 140, 660 with baseScale 1, so a
			// small bitmap starts unenlarged.
			float newX = (viewWidth - bitmap.getWidth()) / 2.0f;
			float newY = (viewHeight - bitmap.getHeight()) / 2.0f;

			matrix.postTranslate(newX, newY);

			translateX = newX;
			translateY = newY;

			baseScale = scale = 1.0f;
			scaledWidth = bmpWidth;
			scaledHeight = bmpHeight;

		} else {

			// The ratios are compared by cross-multiplying in long, which avoids both division and
			// int overflow.
			float scale;

			// Width overflows the view by a larger ratio than height
			if ((long) bmpWidth * viewHeight > (long) bmpHeight * viewWidth) {
				// Example: view 1080x1920, bitmap 2000x1500. Ratio is 1.85 against 0.78, so
				// scale is 0.54, height 810 and newY 555.
				scale = viewWidth / (bmpWidth * 1.0f);
				matrix.postScale(scale, scale);

				float newY = (viewHeight - (scale * bmpHeight)) / 2;
				matrix.postTranslate(0, newY);

				translateY = newY;
				baseScale = this.scale = scale;

			} else {
				// Height overflows by the larger ratio: a 1500x4000 bitmap in a 1080x1920 view
				// gives scale 0.48, width 720 and newX 180.
				scale = viewHeight / (bmpHeight * 1.0f);
				matrix.postScale(scale, scale);

				float newX = (viewWidth - (scale * bmpWidth)) / 2;
				matrix.postTranslate(newX, 0);

				translateX = newX;
				baseScale = this.scale = scale;
			}

			// Both branches leave scaledWidth and scaledHeight at the fitted size, so drag
			// clamping starts from it.
			scaledWidth = bmpWidth * baseScale;
			scaledHeight = bmpHeight * baseScale;
		}

		canvas.drawBitmap(bitmap, matrix, null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Mode 1 fits and then runs the default branch, which draws the bitmap with the current
		// matrix; modes 2 and 3 share drawZoomed.
		switch (mode) {
		case 1:// fit
			drawFitted(canvas);
		default:
			if (bitmap != null)
				canvas.drawBitmap(bitmap, matrix, null);
			break;
		case 2: // zoom in
		case 3: // zoom out
			drawZoomed(canvas);
			break;
		case 4:// drag
			drawDragged(canvas);
			break;
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// Only a layout that changed updates the size, which drawFitted uses on the next draw.
		if (changed) {
			this.viewWidth = getWidth();
			this.viewHeight = getHeight();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// At the base scale the parent may take the gesture, so a pager can swipe; once zoomed in,
		// the parent is told not to, so drags pan the image.
		if(baseScale == scale){
			getParent().requestDisallowInterceptTouchEvent(false);
		}else{
			getParent().requestDisallowInterceptTouchEvent(true);
		}

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN: {
			// The fragment must be registered under the tag "FullSizeImageFragment" in
			// NewMainActivity's support manager; a touch down toggles its controls and then runs
			// the move code below.
			FullSizeImageFragment f = (FullSizeImageFragment) ((NewMainActivity) context)
					.getSupportFragmentManager().findFragmentByTag(
							"FullSizeImageFragment");

			f.toggleControls();
		}
		// a new touch is handled like a move

		case MotionEvent.ACTION_MOVE:
		// A cancel is handled like a move.
		case MotionEvent.ACTION_CANCEL:
			// One finger drags. Each axis delta is dropped whole if it would pull an edge into
			// view: with translateX -100, scaledWidth 1500 and viewWidth 1080, dx 150 gives 50 >
			// 0, and dx -400 leaves a gap of 1580 > 1500, so both become 0. A centred image, with
			// positive translation, does not move on that axis.
			if (event.getPointerCount() == 1) {

				float x = event.getX();
				float y = event.getY();

				if (lastTouchX == -1 && lastTouchY == -1) {
					lastTouchX = x;
					lastTouchY = y;
				}

				mode = 4;
				deltaX = (x - lastTouchX);
				deltaY = (y - lastTouchY);

				if (translateX + deltaX > 0) {
					deltaX = 0;
				} else if ((viewWidth - (translateX + deltaX)) > scaledWidth) {
					deltaX = 0;
				}

				if (translateY + deltaY > 0) {
					deltaY = 0;
				} else if ((viewHeight - (translateY + deltaY)) > scaledHeight) {
					deltaY = 0;
				}

				invalidate();

				lastTouchX = x;
				lastTouchY = y;

			} else if (event.getPointerCount() == 2) {

				// Two fingers zoom. A growing distance selects zoom in, otherwise zoom out, and
				// the scale is multiplied by the distance ratio only while it is inside the range
				// for that direction.
				updateFocus(event);

				double newDistance = spacing(event);

				if (newDistance > lastDistance)// zoom in
					mode = 2; // zoom
				else
					mode = 3; // zoom out

				if ((mode == 2 && scale < (baseScale * 4))
						|| (mode == 3 && scale > baseScale)) {

					scaleStep = (float) (newDistance / lastDistance);
					scale *= scaleStep;

					// With baseScale 0.5 and scale 1.9, a ratio of 1.1 gives 2.09, which is
					// clamped to the 2.0 ceiling.
					if (scale > (baseScale * 4))
						scale = baseScale * 4;
					else if (scale < baseScale)
						scale = baseScale;

					invalidate();

					// lastDistance moves only when a step is applied, so a pinch held at a limit
					// keeps its old reference.
					lastDistance = newDistance;
				}
			}
			break;

		case MotionEvent.ACTION_UP:
			// Lifting the last finger clears the drag origin, so the next touch starts without a
			// jump.
			lastTouchX = -1;
			lastTouchY = -1;
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			// When a second finger touches, record the initial distance
			if (event.getPointerCount() == 2)
				lastDistance = spacing(event);
			break;

		case MotionEvent.ACTION_POINTER_UP:
			// Reset the drag origin when a finger lifts
			if (event.getPointerCount() == 2) {
				// The count still includes the finger that is lifting, so 2 means one finger
				// remains; clearing the origin stops that finger's first move from jumping.
				lastTouchX = -1;
				lastTouchY = -1;
			}
			break;
		}

		// Every event is consumed, so the following moves and pointer events keep arriving here.
		return true;

	}

	/**
	 * Stores the bitmap without passing it to ImageView and redraws; the current mode decides how
	 * it is drawn.
	 */
	@Override
	public void setImageBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		invalidate();
	}

}
