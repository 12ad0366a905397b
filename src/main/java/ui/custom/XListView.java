/*
 * Extends a list with a pull-down header that can start a refresh and a pull-up footer that can
 * start a load-more. Drag moves in onTouchEvent resize the header content height or the footer
 * bottom margin, damped by 1.8, and move each view's arrow or hint state. On release, the code
 * decides whether to fire the XListViewListener callback, then animates the view back. One
 * Scroller does this for both views, and scrollMode tells computeScroll which one to update. The
 * view installs itself as the real scroll listener and forwards scroll events to the one given in
 * setOnScrollListener. Callers end a refresh or load with stopRefresh or stopLoadMore.
 */
package ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.taiwanyo.places.android.newversion.R;

public class XListView extends YoListView implements AbsListView.OnScrollListener {

	/**
	 * onRefresh fires when a release at the top finds the header taller than refreshThreshold.
	 * onLoadMore fires from startLoadMore.
	 */
	public interface XListViewListener {
		public void onRefresh();
		public void onLoadMore();
	}

	/**
	 * Besides the normal scroll callbacks, onAttach receives this list on each drag step of the
	 * header and on each animation frame in computeScroll.
	 */
	public interface XScrollListener extends OnScrollListener {
		public void onAttach(View view);
	}

	/**
	 * -1 means no previous touch position is known. Any action other than DOWN or MOVE resets it
	 * to -1.
	 */
	private float lastRawY = -1;
	private Scroller scroller;// used for scroll back
	private OnScrollListener scrollListener;// user's scroll listener
	private XListViewListener listener;
	private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    private boolean footerAdded = false;

	// -- header view
	private XListViewHeader headerView;
	/**
	 * Looked up in init and shown or hidden by setPullRefreshEnable. The header itself stays in
	 * the list either way.
	 */
	RelativeLayout headerContent;
	/**
	 * Header height in pixels that a release must exceed to start a refresh. It is also the height
	 * the header settles at while refreshing.
	 */
	int refreshThreshold;

	// -- footer view
	private XListViewFooter footerView;

	/**
	 * Set on a release past the threshold and cleared by stopRefresh. While it is true, dragging
	 * leaves the arrow state alone and resetHeaderHeight keeps the header open.
	 */
	private boolean refreshing = false;
	/**
	 * Set by startLoadMore. Cleared by stopLoadMore or by enabling pull-load, and while set it
	 * blocks another load from starting.
	 */
	private boolean loading;

	// total list items, used to detect is at the bottom of listview.
	private int totalItemCount;

	/**
	 * 0 means the header height is being animated and 1 means the footer margin. It must be set
	 * before every startScroll, because both animations share one Scroller.
	 */
	private int scrollMode;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

    /**
     * Adds the drag distance to the current height; setVisiableHeight turns negative results into
     * 0. Example: height 80 plus delta 30 gives 110, and with a threshold of 100 the arrow flips
     * to READY. setSelection(0) pins the list to the top so the growing header stays in view.
     */
    private void updateHeaderHeight(float delta) {
        headerView.setVisiableHeight((int) delta
                + headerView.getVisiableHeight());
        if (pullRefreshEnabled && !refreshing) { // 未处于刷新状态，更新箭头
            if (headerView.getVisiableHeight() > refreshThreshold) {
                headerView.setState(XListViewHeader.STATE_READY);
            } else {
                headerView.setState(XListViewHeader.STATE_NORMAL);
            }
        }
        setSelection(0); // scroll to top each time
    }

    private void init(Context context) {

        // The decelerating interpolator makes the snap-back slow down as it ends.
        scroller = new Scroller(context, new DecelerateInterpolator());
        // XListView need the scroll event, and it will dispatch the event to
        // user's listener (as a proxy).
        super.setOnScrollListener(this);

        // init header view
        headerView = new XListViewHeader(context);


        // The header layout must contain a RelativeLayout with this id, and it must be found
        // before setPullRefreshEnable runs.
        headerContent = (RelativeLayout) headerView.findViewById(R.id.xlistview_header_content);
        // The header is added now, but the footer is only added in setAdapter.
        addHeaderView(headerView);

        // init footer view
        footerView = new XListViewFooter(context);

        // observe the header's layout
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new XListViewLayoutListener(this));
    }

    /**
     * An upward drag arrives as a positive change, so the margin grows. Example: margin 40 plus
     * change 20 gives 60, which is above 50, so the hint shows READY. That same 50 is the limit
     * onTouchEvent checks on release. setBottomMargin ignores negative results, leaving the margin
     * unchanged.
     */
    private void updateFooterHeight(float footerChange) {
        int bottomMargin = footerView.getBottomMargin() + (int) footerChange;
        if (pullLoadEnabled && !loading) {
            if (bottomMargin > 50) { // update the hint
                footerView.setState(XListViewFooter.STATE_READY);
            } else {
                footerView.setState(XListViewFooter.STATE_NORMAL);
            }
        }
        footerView.setBottomMargin(bottomMargin);
    }

    private void notifyScrollListener() {
        if (scrollListener instanceof XScrollListener) {
            ((XScrollListener) scrollListener).onAttach(this);
        }
    }

    /**
     * Picks the height the header should settle at and animates to it over 400 ms. Example:
     * refreshing, height 150, threshold 100 gives a scroll from 150 by -50, so the header rests at
     * 100. When not refreshing, the target is 0 and the header closes.
     */
    private void resetHeaderHeight() {
        int height = headerView.getVisiableHeight();
        if (height == 0) // 非显示状态，不需要重置
            return;
        // refreshing and header isn't shown fully. do nothing.
        if (refreshing && height <= refreshThreshold) {
            return;
        }
        int finalHeight = 0; // default: scroll back to dismiss header.
        // is refreshing, just scroll back to show all the header.
        if (refreshing && height > refreshThreshold) {
            finalHeight = refreshThreshold;
        }
        // Set before starting the scroll so computeScroll applies the Y value to the header and
        // not the footer.
        scrollMode = 0;
        // The Scroller's Y value stands for the header height. invalidate leads to computeScroll,
        // which drives each frame.
        scroller.startScroll(0, height, 0, finalHeight - height, 400);
        // trigger computeScroll
        invalidate();
    }

    private void resetFooterHeight() {
        // Animates the margin back to 0 over 400 ms. A margin of 0 needs no animation and starts
        // none.
        int bottomMargin = footerView.getBottomMargin();
        if (bottomMargin > 0) {
            scrollMode = 1;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
            invalidate();
        }
    }

    final void startLoadMore() {
        // loading is set before the callback, so any release during the callback cannot start a
        // second load.
        loading = true;
        // 设置后footerview不会隐藏，待回调完成后隐藏
        footerView.setState(XListViewFooter.STATE_LOADING);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    /**
     * enable or disable pull down refresh feature.
     */
    public void setPullRefreshEnable(boolean enable) {

        pullRefreshEnabled = enable;
        // Only the content is hidden; INVISIBLE keeps its space. Dragging still resizes the
        // header, because updateHeaderHeight gates only the arrow state on this flag, and a
        // release gates only the refresh.
        if (!pullRefreshEnabled) { // disable, hide the content
            headerContent.setVisibility(View.INVISIBLE);
        } else {
            headerContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * enable or disable pull up load more feature.
     */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        // Disabling collapses the footer content to zero height and removes its click handler.
        // Enabling forgets any load in progress and shows the NORMAL hint.
        if (!pullLoadEnabled) {
            footerView.hideContent();
            footerView.setOnClickListener(null);
        } else {
            loading = false;
            footerView.showContent();
            footerView.setState(XListViewFooter.STATE_NORMAL);
            footerView.setOnClickListener(new XListViewClickListener(this));
        }
    }

    /**
     * stop refresh, reset header view.
     */
    public void stopRefresh() {
        // refreshing is cleared before the reset, so the header animates fully closed instead of
        // resting at the threshold.
        if (refreshing) {
            refreshing = false;
            resetHeaderHeight();
        }
    }

    /**
     * stop load more, reset footer view.
     */
    public void stopLoadMore() {
        // Only the hint is reset here; the footer margin is animated back on release in
        // onTouchEvent.
        if (loading) {
            loading = false;
            footerView.setState(XListViewFooter.STATE_NORMAL);
        }
    }

    @Override
    public void computeScroll() {
        // Each frame copies the Scroller's current Y into the target that scrollMode names.
        // postInvalidate asks for the next frame until computeScrollOffset reports the animation
        // done.
        if (scroller.computeScrollOffset()) {
            if (scrollMode == 0) {
                headerView.setVisiableHeight(scroller.getCurrY());
            } else {
                footerView.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
            notifyScrollListener();
        }
        super.computeScroll();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // If the hosting context implements TouchInterceptor and claims the event, the list never
        // sees it.
        if (getContext() instanceof TouchInterceptor) {
            TouchInterceptor touchInterceptor = (TouchInterceptor) getContext();
            if (touchInterceptor.onInterceptTouchEvent(ev) == true) {
                return true;
            } else {
                return super.dispatchTouchEvent(ev);
            }
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    // ignore IllegalStateException thrown while laying out children
    protected void layoutChildren() {
        // An IllegalStateException from the list's own layout pass is swallowed, so that pass is
        // simply skipped.
        try {
            super.layoutChildren();
        } catch (IllegalStateException e) {
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        // send to user's listener
        this.totalItemCount = totalItemCount;
        // The stored totalItemCount lets onTouchEvent check whether the last row is visible.
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Covers a gesture whose DOWN was never seen, so the first MOVE gets a delta of 0 instead
        // of one measured from -1.
        if (lastRawY == -1) {
            lastRawY = event.getRawY();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // deltaY is positive when the finger moves down.
                final float deltaY = event.getRawY() - lastRawY;
                lastRawY = event.getRawY();
                // At the top, a downward pull opens the header. An upward move shrinks it only
                // while it is already open.
                if ((getFirstVisiblePosition() == 0)
                        && ((headerView.getVisiableHeight() > 0) || deltaY > 0)) {
                    // Damping example: a 90 px finger move changes the header by 50 px.
                    updateHeaderHeight(deltaY / 1.8f);
                    notifyScrollListener();
                } else if ((getLastVisiblePosition() == totalItemCount - 1)
                        && ((footerView.getBottomMargin() > 0) || deltaY < 0)) {
                    // The sign is flipped so an upward move grows the footer. Example: deltaY -36
                    // adds 20 to the margin.
                    updateFooterHeight(-deltaY / 1.8f);
                }
                break;
            default:
                // Handles UP, CANCEL and any other action as the end of the gesture.
                lastRawY = -1; // reset
                // On release at the top, a refresh starts if the header passed the threshold.
                // resetHeaderHeight then either settles it at the threshold or closes it.
                if (getFirstVisiblePosition() == 0) {
                    // invoke refresh
                    if (pullRefreshEnabled
                            && headerView.getVisiableHeight() > refreshThreshold) {
                        refreshing = true;
                        headerView.setState(XListViewHeader.STATE_REFRESHING);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                } else if (getLastVisiblePosition() == totalItemCount - 1) {
                    // invoke load more.
                    if (pullLoadEnabled && !loading
                            && footerView.getBottomMargin() > 50) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }

        // The base list always gets the event, so normal scrolling and item clicks go on during
        // pulls.
        return super.onTouchEvent(event);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 确保footerview在adapter被设置前被加入
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView);
        }
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Only stores the caller's listener. The list's own registration from init stays in place,
        // so the proxy keeps receiving events.
        scrollListener = l;
    }

    /**
     * set the refresh / load more listener.
     */
    public void setXListViewListener(XListViewListener l) {
        listener = l;
    }

    /**
     * simple header view
     * utilizing an animation presenting pulling action
     */
    public class XListViewHeader extends LinearLayout {
        private Animation rotateUpAnimation;
        private Animation rotateDownAnimation;

        /**
         * Length in ms of each arrow rotation.
         */
        private final int animDuration = 180;

        public final static int STATE_NORMAL = 0;
        public final static int STATE_READY = 1;
        public final static int STATE_REFRESHING = 2;

        private TextView hintView;
        private ImageView arrowView;
        private ProgressBar progressView;

        /**
         * The last state applied, so setState knows which transition to animate.
         */
        private int mState = STATE_NORMAL;

        private LinearLayout contentLayout;

        public XListViewHeader(Context context) {
            super(context);
            init(context);
        }

        /**
         * The header starts with zero content height, and bottom gravity keeps the content on the
         * header's lower edge as it grows.
         */
        private void init(Context context) {
            // 初始情况，设置header高度为0.
            LayoutParams lp = new LayoutParams(
                    LayoutParams.MATCH_PARENT, 0);

            contentLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
            addView(contentLayout, lp);
            setGravity(Gravity.BOTTOM);

            arrowView = (ImageView) findViewById(R.id.xlistview_header_arrow);
            hintView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
            progressView = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);

            // Turns the arrow half a turn around its center. fillAfter keeps it at the final angle
            // after the animation ends.
            rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateUpAnimation.setDuration(animDuration);
            rotateUpAnimation.setFillAfter(true);
            rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateDownAnimation.setDuration(animDuration);
            rotateDownAnimation.setFillAfter(true);
        }

        /**
         * Reports the content's height from its last layout.
         */
        public int getVisiableHeight() {
            return contentLayout.getHeight();
        }

        public void setState(int state) {
            // Repeating the current state does nothing, so animations don't restart on every move
            // event.
            if (state == mState) return;

            if (state == STATE_REFRESHING) { // 显示进度
                arrowView.clearAnimation();
                arrowView.setVisibility(View.INVISIBLE);
                progressView.setVisibility(View.VISIBLE);
            } else { // 显示箭头图片
                arrowView.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.INVISIBLE);
            }

            switch (state) {
                case STATE_NORMAL:
                    // READY to NORMAL turns the arrow back; REFRESHING to NORMAL drops any
                    // leftover rotation.
                    if (mState == STATE_READY) {
                        arrowView.startAnimation(rotateDownAnimation);
                    }
                    if (mState == STATE_REFRESHING) {
                        arrowView.clearAnimation();
                    }
                    hintView.setText(R.string.xlistview_header_hint_normal);
                    break;
                case STATE_READY:
                    if (mState != STATE_READY) {
                        arrowView.clearAnimation();
                        arrowView.startAnimation(rotateUpAnimation);
                        hintView.setText(R.string.xlistview_header_hint_ready);
                    }
                    break;
                case STATE_REFRESHING:
                    hintView.setText(R.string.xlistview_header_hint_loading);
                    break;
                default:
            }

            mState = state;
        }

        public void setVisiableHeight(int visiableHeight) {
            // A negative height is raised to 0, so dragging up never gives the content a negative
            // layout height.
            if (visiableHeight < 0)
                visiableHeight = 0;

            LayoutParams lp = (LayoutParams) contentLayout
                    .getLayoutParams();
            lp.height = visiableHeight;
            contentLayout.setLayoutParams(lp);
        }
    }

	/**
	 * footer view
	 */
	public class XListViewFooter extends LinearLayout {
		public final static int STATE_NORMAL = 0;
		public final static int STATE_READY = 1;
		public final static int STATE_LOADING = 2;

		private Context context;

        private View contentView;
        private View progressBar;
        private TextView hintView;

		public XListViewFooter(Context context) {
			super(context);
			init(context);
		}

		private void init(Context context) {
			this.context = context;
			LinearLayout moreView = (LinearLayout) LayoutInflater.from(this.context)
					.inflate(R.layout.xlistview_footer, null);
			addView(moreView);
			moreView.setLayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

			contentView = moreView
					.findViewById(R.id.xlistview_footer_content);
			progressBar = moreView
					.findViewById(R.id.xlistview_footer_progressbar);
			hintView = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
		}

		public void setState(int state) {
			// Hides the hint and progress bar, then shows the one view that suits the state.
			// Unlike the header, it has no early return for a repeated state.
			hintView.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
			hintView.setVisibility(View.INVISIBLE);
			if (state == STATE_READY) {
				hintView.setVisibility(View.VISIBLE);
				hintView.setText(R.string.xlistview_footer_hint_ready);
			} else if (state == STATE_LOADING) {
				progressBar.setVisibility(View.VISIBLE);
			} else {
				hintView.setVisibility(View.VISIBLE);
				hintView.setText(R.string.xlistview_footer_hint_normal);
			}
		}

		public void setBottomMargin(int height) {
			// A negative height is ignored rather than raised to 0, so the margin keeps its
			// previous value.
			if (height < 0)
				return;
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView
                    .getLayoutParams();
			lp.bottomMargin = height;
			contentView.setLayoutParams(lp);
		}

		public int getBottomMargin() {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView
                    .getLayoutParams();
			return lp.bottomMargin;
		}

		/**
		 * collapse the footer content
		 */
		public void hideContent() {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView
					.getLayoutParams();
			// A height of 0 collapses the footer while it stays in the list. showContent restores
			// WRAP_CONTENT.
			lp.height = 0;
			contentView.setLayoutParams(lp);
		}

		/**
		 * restore the footer content height
		 */
		public void showContent() {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView
					.getLayoutParams();
			lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			contentView.setLayoutParams(lp);
		}

	}
}
