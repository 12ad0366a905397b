/*
 * A ListView with a pull-down header that triggers a refresh and a pull-up footer that triggers
 * loading more. While a touch moves, dragging at the top of the list changes the header's height
 * and dragging at the bottom changes the footer's bottom margin, both damped by 1.8. On release, a
 * header taller than headerTriggerHeight starts a refresh, and a footer margin above 50 starts a
 * load. A single shared Scroller then animates whichever part was released back, and
 * pendingScrollTarget tells computeScroll which one to drive. The list registers itself as its own
 * scroll listener to track the item count and forwards each event to the caller's listener.
 * Callers end the busy states with stopRefresh and stopLoadMore, and the footer joins the list on
 * the first setAdapter.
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

public class CheckinXListView extends YoListView implements AbsListView.OnScrollListener {

    /**
     * -1 means there is no reference point yet. It is reset when a gesture ends, so the first
     * event of the next gesture seeds it rather than producing a jump from the old position.
     */
    private float lastTouchY = -1;

    private Scroller scroller;//used for scroll back
    /**
     * setOnScrollListener stores the caller's listener here because the list's real listener slot
     * is held by this instance.
     */
    private OnScrollListener scrollListener;//user's scroll listener

    // the interface to trigger refresh and load more.
    private XListViewListener xListViewListener;

    private boolean pullRefreshEnabled = true;//enable or disable pull down refresh feature.

    /**
     * False by default, so load-more stays off until setPullLoadEnable(true) is called.
     */
    private boolean pullLoadEnabled;
    /**
     * While true, further releases and setPullLoadEnable(false) do not call onLoadMore again. It
     * is cleared by stopLoadMore or by enabling pull-load again.
     */
    private boolean isLoadingMore;

    /**
     * Taken from onScroll. totalItems - 1 is compared with the last visible position to tell that
     * the list's final row is on screen.
     */
    private int totalItems;

    private XListViewHeader header;
    /**
     * The part of the header that is hidden when pull refresh is off. The header itself still
     * changes height when dragged.
     */
    RelativeLayout headerContent;
    /**
     * Header height above which the state becomes ready and a release starts a refresh. It is also
     * the height at which a refreshing header rests.
     */
    int headerTriggerHeight;

    private XListViewFooter footer;

    private boolean refreshing = false;//is refreshing.

    /**
     * Keeps the footer from being added twice when setAdapter is called more than once.
     */
    private boolean footerAdded = false;

    // 0 if the pending scroll is the header, 1 if it is the footer
    private int pendingScrollTarget;

    public CheckinXListView(Context context) {
        super(context);
        initView(context);
    }

    public CheckinXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CheckinXListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Creates the scroller and header and adds the header at once. The footer is only created here
     * and joins the list later, in setAdapter. Calling super.setOnScrollListener bypasses this
     * class's override, which would otherwise store this instance as the caller's listener.
     */
    private void initView(Context context) {
        // init scroller
        scroller = new Scroller(context, new DecelerateInterpolator());
        // receive scroll events here and forward them to the user's listener
        super.setOnScrollListener(this);

        // init header view
        header = new XListViewHeader(context);
        headerContent = (RelativeLayout)header.findViewById(R.id.xlistview_header_content);
        addHeaderView(header);

        // init footer view
        footer = new XListViewFooter(context);
        header.getViewTreeObserver().addOnGlobalLayoutListener(new CheckinXListViewLayoutListener(this));
    }

    /**
     * enable or disable pull down to refresh feature.
     */
    public void setPullRefreshEnable(boolean pullRefreshEnable) {
        // INVISIBLE keeps the content's space. While refresh is off, drags still resize the
        // header, but state changes and onRefresh are gated by the flag.
        this.pullRefreshEnabled = pullRefreshEnable;
        if (!this.pullRefreshEnabled) {
            headerContent.setVisibility(INVISIBLE);
        } else {
            headerContent.setVisibility(VISIBLE);
        }
    }

    /**
     * Disabling collapses the footer content to zero height and removes its click listener.
     * Enabling clears isLoadingMore, so a load that was never stopped cannot block new ones.
     */
    public void setPullLoadEnable(boolean pullLoadEnabled) {
        this.pullLoadEnabled = pullLoadEnabled;
        if (!this.pullLoadEnabled) {
            footer.hideContent();
            footer.setOnClickListener(null);
        } else {
            isLoadingMore = false;
            footer.showContent();
            footer.setState(XListViewFooter.STATE_NORMAL);
            footer.setOnClickListener(new CheckinXListViewClickListener(this));
        }
    }

    /**
     * stop refresh, reset header view.
     */
    public void stopRefresh() {
        // With refreshing now false, resetHeader animates the header all the way to 0.
        if (refreshing) {
            refreshing = false;
            resetHeader();
        }
    }

    /**
     * stop load more, reset footer view.
     */
    public void stopLoadMore() {
        // Only the footer's state changes here. Its margin was already animated back when the
        // touch was released.
        if (isLoadingMore) {
            isLoadingMore = false;
            footer.setState(XListViewFooter.STATE_NORMAL);
        }
    }

    /**
     * delta is in pixels, and setVisiableHeight clamps a negative height to 0. Example: trigger
     * 80, height 100, delta 20 gives 120, which is above 80, so the state becomes READY. States
     * are left alone while refreshing, so the spinner keeps showing.
     */
    private void updateHeaderHeight(float delta) {
        header.setVisiableHeight((int) delta + header.getVisiableHeight());

        if (pullRefreshEnabled && !refreshing) {
            if (header.getVisiableHeight() > headerTriggerHeight) {
                header.setState(XListViewHeader.STATE_READY);
            } else {
                header.setState(XListViewHeader.STATE_NORMAL);
            }
        }
        setSelection(0); // scroll to top each time
    }

    /**
     * reset header view's height and state.
     */
    private void resetHeader() {
        // Four cases. At height 0 nothing happens. While refreshing at or below the trigger, the
        // header stays put. While refreshing above it, the header shrinks to the trigger.
        // Otherwise it shrinks to 0. Example: trigger 80, height 150, refreshing gives
        // startScroll(0, 150, 0, -70, 400), which settles at 80 over 400 ms.
        int height = header.getVisiableHeight();
        if (height == 0) {  // not visible.
            return;
        }
        // refreshing and header isn't shown fully. do nothing.
        if (refreshing && height <= headerTriggerHeight) {
            return;
        }
        boolean scrollToRefreshing = refreshing && height > headerTriggerHeight;
        int finalHeight = scrollToRefreshing ? headerTriggerHeight : 0;
        // Must be set before startScroll so computeScroll applies the scroller's values to the
        // header, not the footer.
        pendingScrollTarget = 0;
        scroller.startScroll(0, height, 0, finalHeight - height, 400);
        // Invalidating leads to a redraw, which calls computeScroll and starts the animation.
        invalidate();
    }

    /**
     * Example: margin 40 and delta 20 give 60, which is above 50, so the state becomes READY. The
     * 50 matches the release check in onTouchEvent. setBottomMargin ignores negative values, so
     * dragging back past 0 leaves the margin as it was.
     */
    private void updateFooterHeight(float delta) {
        int pendingHeight = footer.getBottomMargin() + (int) delta;
        if (pullLoadEnabled && !isLoadingMore) {
            if (pendingHeight > 50) {
                footer.setState(XListViewFooter.STATE_READY);
            } else {
                footer.setState(XListViewFooter.STATE_NORMAL);
            }
        }
        footer.setBottomMargin(pendingHeight);
    }

    /**
     * Animates the margin from its current value to 0 over 400 ms. It does nothing when the margin
     * is already 0.
     */
    private void resetFooter() {
        int bottomMargin = footer.getBottomMargin();
        if (bottomMargin > 0) {
            pendingScrollTarget = 1;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
            invalidate();
        }
    }

    public void setXListViewListener(XListViewListener xlistViewListener) {
        this.xListViewListener = xlistViewListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds the reference point when a gesture reaches here without ACTION_DOWN having set it.
        if (lastTouchY == -1) {
            lastTouchY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive deltaY means the finger moved down since the last event.
                float deltaY = ev.getRawY() - lastTouchY;
                lastTouchY = ev.getRawY();
                // Position 0 is the header row. The header branch runs while the header is open,
                // or when the finger drags down. Example: a 90 px drag grows the header by 50 px.
                if (getFirstVisiblePosition() == 0 && (header.getVisiableHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / 1.8f);
                    notifyScrollCallback();
                } else if (getLastVisiblePosition() == totalItems - 1
                    && (footer.getBottomMargin() > 0 || deltaY < 0)) {
                    // The sign is flipped so an upward drag, which gives a negative deltaY, grows
                    // the margin.
                    updateFooterHeight(-deltaY / 1.8f);
                }
                break;
            default:
                // ACTION_UP, ACTION_CANCEL and any other action end the gesture.
                lastTouchY = -1;
                if (getFirstVisiblePosition() == 0) {
                    if (pullRefreshEnabled && header.getVisiableHeight() > headerTriggerHeight) {
                        // Set before resetHeader so the header animates to the trigger height and
                        // stays there instead of collapsing.
                        refreshing = true;
                        header.setState(XListViewHeader.STATE_REFRESHING);
                        if (xListViewListener != null) {
                            xListViewListener.onRefresh();
                        }
                    }
                    resetHeader();
                } else if (getLastVisiblePosition() == totalItems - 1) {
                    // Loading starts only when enabled, when not already loading, and when the
                    // margin is above 50, the same threshold at which updateFooterHeight shows the
                    // ready hint.
                    if (pullLoadEnabled && !isLoadingMore && footer.getBottomMargin() > 50) {
                        startLoadMore();
                    }
                    resetFooter();
                }
                break;
        }
        // The event always reaches the base class, so the list also scrolls normally.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Cached before forwarding so that onTouchEvent can detect when the last row is visible.
        totalItems = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * Runs during drawing. While the scroller is active, each frame applies its current Y to the
     * header height or the footer margin, chosen by pendingScrollTarget. postInvalidate then asks
     * for the next frame.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            if (pendingScrollTarget == 0) {
                header.setVisiableHeight(scroller.getCurrY());
            } else {
                footer.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
            notifyScrollCallback();
        }
        super.computeScroll();
    }

    /**
     * Only listeners that implement OnXScrollListener get this. It fires on header drags and on
     * scroller frames, not on footer drags.
     */
    private void notifyScrollCallback() {
        if (scrollListener instanceof OnXScrollListener) {
            ((OnXScrollListener)scrollListener).onContentChanged(this);
        }
    }

    final void startLoadMore() {
        // Set first, so later releases cannot start another load before stopLoadMore is called.
        isLoadingMore = true;
        footer.setState(XListViewFooter.STATE_LOADING);
        if (xListViewListener != null) {
            xListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the context's onInterceptTouchEvent returns true, the event is reported as handled
        // and never reaches the list.
        if (getContext() instanceof TouchInterceptor) {
            return ((TouchInterceptor)getContext()).onInterceptTouchEvent(ev) ?
                true : super.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void layoutChildren() {
        // An IllegalStateException from the base layout pass is caught and dropped, not
        // propagated.
        try { super.layoutChildren(); } catch (IllegalStateException e) { }
    }

    /**
     * An inner class, so it needs an enclosing list instance. The pull distance is stored as the
     * bottom margin of the inflated content view.
     */
    public class XListViewFooter extends LinearLayout {

        public static final int STATE_NORMAL = 0;
        public static final int STATE_READY = 1;
        public static final int STATE_LOADING = 2;

        private Context context;

        private View contentView;
        private View progressView;
        private TextView hintView;

        public XListViewFooter(Context context) {
            super(context);
            initView(context);
        }

        private void initView(Context context) {
            this.context = context;
            LinearLayout moreView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
            addView(moreView);
            moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            contentView = moreView.findViewById(R.id.xlistview_footer_content);
            progressView = moreView.findViewById(R.id.xlistview_footer_progressbar);
            hintView = (TextView)moreView.findViewById(R.id.xlistview_footer_hint_textview);
        }

        /**
         * A height of 0 hides the content while the footer stays in the list.
         */
        public void hideContent() {
            LayoutParams layoutParams = (LayoutParams) contentView.getLayoutParams();
            layoutParams.height = 0;
            contentView.setLayoutParams(layoutParams);
        }

        public void showContent() {
            LayoutParams layoutParams = (LayoutParams) contentView.getLayoutParams();
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            contentView.setLayoutParams(layoutParams);
        }

        /**
         * Reads the value from the layout params, so it reflects the last setBottomMargin
         * immediately.
         */
        public int getBottomMargin() {
            LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
            return lp.bottomMargin;
        }

        /**
         * Negative values are ignored rather than clamped, so the old margin stays.
         */
        public void setBottomMargin(int height) {
            if (height < 0) return ;
            LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
            lp.bottomMargin = height;
            contentView.setLayoutParams(lp);
        }

        /**
         * Hides both views, then shows one. READY shows the ready hint, LOADING shows only the
         * progress view, and any other value shows the normal hint.
         */
        public void setState(int state) {
            hintView.setVisibility(View.INVISIBLE);
            progressView.setVisibility(View.INVISIBLE);
            hintView.setVisibility(View.INVISIBLE);
            if (state == STATE_READY) {
                hintView.setVisibility(View.VISIBLE);
                hintView.setText(R.string.xlistview_footer_hint_ready);
            } else if (state == STATE_LOADING) {
                progressView.setVisibility(View.VISIBLE);
            } else {
                hintView.setVisibility(View.VISIBLE);
                hintView.setText(R.string.xlistview_footer_hint_normal_checkin);
            }
        }
    }

    /**
     * The header's visible size is the height of its inflated container. Bottom gravity keeps the
     * container at the lower edge as the header grows.
     */
    public class XListViewHeader extends LinearLayout {

        public static final int STATE_NORMAL = 0;
        public static final int STATE_READY = 1;
        public static final int STATE_REFRESHING = 2;

        private LinearLayout container;
        private ImageView arrowView;
        private TextView hintView;
        private ProgressBar progressView;
        /**
         * Remembers the last state, so setState can skip repeats and choose the arrow animation
         * for each transition.
         */
        private int state = STATE_NORMAL;

        private Animation rotateUp;
        private Animation rotateDown;
        private final int flipAngle = 180;

        public XListViewHeader(Context context) {
            super(context);
            initView(context);
        }

        private void initView(Context context) {
            // The container starts at height 0, so the header is hidden until it is dragged.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
            container = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
            addView(container, layoutParams);
            setGravity(Gravity.BOTTOM);

            arrowView = (ImageView)findViewById(R.id.xlistview_header_arrow);
            hintView = (TextView)findViewById(R.id.xlistview_header_hint_textview);
            progressView = (ProgressBar)findViewById(R.id.xlistview_header_progressbar);

            // Both animations turn the arrow 180 degrees about its centre in 180 ms. setFillAfter
            // keeps the arrow in its final pose once the animation ends.
            rotateUp = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateUp.setDuration(180);
            rotateUp.setFillAfter(true);
            rotateDown = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateDown.setDuration(180);
            rotateDown.setFillAfter(true);
        }

        /**
         * Repeats of the same state return early. REFRESHING swaps the arrow for the progress
         * view. Going from READY to NORMAL turns the arrow back down, and going from REFRESHING to
         * NORMAL drops any leftover rotation.
         */
        public void setState(int newState) {
            if (newState == state) {
                return;
            }

            if (newState == STATE_REFRESHING) {
                arrowView.clearAnimation();
                arrowView.setVisibility(View.INVISIBLE);
                progressView.setVisibility(View.VISIBLE);
            } else {
                arrowView.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.INVISIBLE);
            }

            switch(newState){
                case STATE_NORMAL:
                    if (state == STATE_READY) {
                        arrowView.startAnimation(rotateDown);
                    }
                    if (state == STATE_REFRESHING) {
                        arrowView.clearAnimation();
                    }
                    hintView.setText(R.string.xlistview_header_hint_normal);
                    break;
                case STATE_READY:
                    if (state != STATE_READY) {
                        arrowView.clearAnimation();
                        arrowView.startAnimation(rotateUp);
                        hintView.setText(R.string.xlistview_header_hint_ready);
                    }
                    break;
                case STATE_REFRESHING:
                    hintView.setText(R.string.xlistview_header_hint_loading);
                    break;
                default:
            }
            state = newState;
        }

        public void setVisiableHeight(int height) {
            // Negative heights, which can come from an upward drag, become 0.
            if (height < 0) height = 0;
            LayoutParams lp = (LayoutParams) container.getLayoutParams();
            lp.height = height;
            container.setLayoutParams(lp);
        }

        /**
         * Returns the container's laid-out height, not the height most recently written to its
         * params.
         */
        public int getVisiableHeight() {
            return container.getHeight();
        }
    }

    /**
     * A scroll listener that also gets onContentChanged while the header moves.
     */
    public interface OnXScrollListener extends OnScrollListener {
        /** notify the scrolled contents have changed and pass the ListView instance **/
        void onContentChanged(View contents);
    }

    /**
     * implements this interface to get refresh/load more event.
     */
    public interface XListViewListener {
        void onRefresh();
        void onLoadMore();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Adding the footer before the base setAdapter lets the list include it in the rows it
        // builds around the adapter.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footer);
        }
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Only stores the listener. The list's own listener stays this instance, which records the
        // item count and forwards every event.
        this.scrollListener = listener;
    }
}
