package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Small working replacement for the SlidingMenu library (not served), with the members the app
 * calls: the content lies above a menu ("behind") view; a swipe from the content's edge towards
 * the menu side (when sliding is enabled and the touch mode allows it) slides the content aside
 * and shows the menu, leaving behindOffset pixels of content visible; a tap on that strip hides
 * the menu again. No animation.
 */
public class SlidingMenu extends FrameLayout {
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;
	public static final int LEFT = 0;
	public static final int RIGHT = 1;

	private final FrameLayout behind;
	private final FrameLayout above;
	private final int touchSlop;
	private final int marginWidth;
	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private boolean slidingEnabled = true;
	private int behindOffset;
	private int shadowWidth;
	private Drawable shadow;
	private float fadeDegree;
	private float downX;
	private boolean tracking;
	private boolean closeOnUp;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		addView(behind);
		addView(above);
		behind.setVisibility(View.INVISIBLE);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		marginWidth = (int) (48 * context.getResources().getDisplayMetrics().density);
		setWillNotDraw(false);
	}

	public void setContent(View content) {
		above.removeAllViews();
		above.addView(content);
	}

	public void setMenu(View menu) {
		behind.removeAllViews();
		behind.addView(menu);
	}

	public void setMode(int mode) {
		this.mode = mode;
		setBehindOffset(behindOffset);
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public void setSlidingEnabled(boolean enabled) {
		slidingEnabled = enabled;
	}

	/** The width of content that stays in view while the menu shows. */
	public void setBehindOffset(int offset) {
		behindOffset = offset;
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) behind.getLayoutParams();
		params.leftMargin = mode == RIGHT ? offset : 0;
		params.rightMargin = mode == RIGHT ? 0 : offset;
		behind.setLayoutParams(params);
	}

	public void setShadowWidth(int width) {
		shadowWidth = width;
	}

	public void setShadowDrawable(int resId) {
		shadow = getContext().getResources().getDrawable(resId, null);
	}

	/** How far the menu dims while it slides in; the menu here shows at once, so it stays undimmed. */
	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public boolean isMenuShowing() {
		return behind.getVisibility() == View.VISIBLE;
	}

	public void showMenu() {
		behind.setVisibility(View.VISIBLE);
		int distance = getWidth() - behindOffset;
		above.setTranslationX(mode == RIGHT ? -distance : distance);
		invalidate();
	}

	public void showContent() {
		closeOnUp = false;
		above.setTranslationX(0);
		behind.setVisibility(View.INVISIBLE);
		invalidate();
	}

	public void toggle() {
		if (isMenuShowing())
			showContent();
		else
			showMenu();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!slidingEnabled)
			return false;
		if (isMenuShowing())
			return isOnContent(event.getX());
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			tracking = touchModeAbove == TOUCHMODE_FULLSCREEN
					|| touchModeAbove == TOUCHMODE_MARGIN && (mode == RIGHT ? downX >= getWidth() - marginWidth : downX <= marginWidth);
		}
		if (!isOpeningSwipe(event))
			return false;
		tracking = false;
		showMenu();
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!slidingEnabled)
			return false;
		if (isOpeningSwipe(event)) {
			tracking = false;
			showMenu();
			return true;
		}
		if (isMenuShowing()) {
			// a tap that starts on the visible strip of content closes the menu
			if (event.getAction() == MotionEvent.ACTION_DOWN)
				closeOnUp = true;
			else if (event.getAction() == MotionEvent.ACTION_UP && closeOnUp)
				showContent();
			return true;
		}
		return tracking;
	}

	private boolean isOpeningSwipe(MotionEvent event) {
		float dx = event.getX() - downX;
		return tracking && event.getAction() == MotionEvent.ACTION_MOVE && (mode == RIGHT ? dx < -touchSlop : dx > touchSlop);
	}

	private boolean isOnContent(float x) {
		return mode == RIGHT ? x < behindOffset : x > getWidth() - behindOffset;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (isMenuShowing() && shadow != null && shadowWidth > 0) {
			int edge = mode == RIGHT ? behindOffset : getWidth() - behindOffset;
			if (mode == RIGHT)
				shadow.setBounds(edge, 0, edge + shadowWidth, getHeight());
			else
				shadow.setBounds(edge - shadowWidth, 0, edge, getHeight());
			shadow.draw(canvas);
		}
	}
}
