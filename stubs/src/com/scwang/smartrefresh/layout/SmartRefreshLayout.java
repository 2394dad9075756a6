// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh), which is not served for support library 28:
// a pull-to-refresh container. It holds one content view (its first child) with a header above and
// a footer below. Pulling the content down past the header's trigger distance and letting go starts
// a refresh; pulling it up past the footer's trigger distance (or scrolling the content to its end,
// with auto load-more) starts a load. The work ends with finishRefresh / finishLoadMore.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private enum State { NONE, PULL_DOWN, PULL_UP, REFRESHING, LOADING, FINISHING }

    /** Finger travel is halved, so the content moves at half the finger's speed. */
    private static final float DRAG_RATE = 0.5f;
    private static final int ANIMATION_DURATION = 250;

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private View contentView;
    private RefreshHeader refreshHeader;
    private RefreshFooter refreshFooter;

    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean enableLoadMoreSet = false;
    private boolean enableAutoLoadMore = true;
    private boolean disableContentWhenRefresh = false;
    private boolean disableContentWhenLoading = false;
    private float headerTriggerRate = 1f;
    private float footerTriggerRate = 1f;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private OnMultiPurposeListener multiPurposeListener;

    private State state = State.NONE;
    /** Content offset: above 0 the header shows, below 0 the footer shows. */
    private int offset;
    private ValueAnimator animator;

    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean dragging;

    private final ViewTreeObserver.OnScrollChangedListener scrollChangedListener =
            new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    checkAutoLoadMore();
                }
            };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipChildren(true);
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    // ---------------------------------------------------------------- children

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureChildren();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ensureChildren();
        getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        if (animator != null) animator.cancel();
        if (state == State.FINISHING || state == State.PULL_DOWN || state == State.PULL_UP) {
            state = State.NONE;
            offset = 0;
        }
        super.onDetachedFromWindow();
    }

    private void ensureChildren() {
        if (contentView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof RefreshHeader && refreshHeader == null) {
                    refreshHeader = (RefreshHeader) child;
                } else if (child instanceof RefreshFooter && refreshFooter == null) {
                    refreshFooter = (RefreshFooter) child;
                } else if (contentView == null) {
                    contentView = child;
                }
            }
        }
        if (refreshHeader == null) {
            refreshHeader = sHeaderCreator != null
                    ? sHeaderCreator.createRefreshHeader(getContext(), this)
                    : new ClassicsHeader(getContext());
        }
        if (refreshFooter == null) {
            refreshFooter = sFooterCreator != null
                    ? sFooterCreator.createRefreshFooter(getContext(), this)
                    : new ClassicsFooter(getContext());
        }
        if (refreshHeader.getView().getParent() == null) {
            addView(refreshHeader.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (refreshFooter.getView().getParent() == null) {
            addView(refreshFooter.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (contentView == null && !(child instanceof RefreshHeader) && !(child instanceof RefreshFooter)) {
            contentView = child;
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    // ---------------------------------------------------------------- measure and layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ensureChildren();
        int hPad = getPaddingLeft() + getPaddingRight();
        int vPad = getPaddingTop() + getPaddingBottom();
        int width = 0;
        int height = 0;
        if (contentView != null && contentView.getVisibility() != GONE) {
            measureChildWithMargins(contentView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) contentView.getLayoutParams();
            width = contentView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            height = contentView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        width = resolveSize(Math.max(width + hPad, getSuggestedMinimumWidth()), widthMeasureSpec);
        height = resolveSize(Math.max(height + vPad, getSuggestedMinimumHeight()), heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, width - hPad), MeasureSpec.EXACTLY);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        refreshHeader.getView().measure(childWidthSpec, unspecified);
        refreshFooter.getView().measure(childWidthSpec, unspecified);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int contentBottom = top;
        if (contentView != null && contentView.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) contentView.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin + offset;
            contentView.layout(cl, ct, cl + contentView.getMeasuredWidth(), ct + contentView.getMeasuredHeight());
            contentBottom = top + lp.topMargin + contentView.getMeasuredHeight() + lp.bottomMargin;
        }
        View header = refreshHeader.getView();
        int headerBottom = top + offset;
        header.layout(left, headerBottom - header.getMeasuredHeight(), left + header.getMeasuredWidth(), headerBottom);
        View footer = refreshFooter.getView();
        int footerTop = contentBottom + offset;
        footer.layout(left, footerTop, left + footer.getMeasuredWidth(), footerTop + footer.getMeasuredHeight());
    }

    private int headerHeight() {
        return refreshHeader == null ? 0 : refreshHeader.getView().getMeasuredHeight();
    }

    private int footerHeight() {
        return refreshFooter == null ? 0 : refreshFooter.getView().getMeasuredHeight();
    }

    private void moveTo(int newOffset) {
        offset = newOffset;
        if (offset > 0 && state == State.PULL_DOWN) {
            float trigger = Math.max(1f, headerHeight() * headerTriggerRate);
            refreshHeader.onMoving(offset / trigger);
        } else if (offset < 0 && state == State.PULL_UP) {
            float trigger = Math.max(1f, footerHeight() * footerTriggerRate);
            refreshFooter.onMoving(-offset / trigger);
        }
        requestLayout();
        invalidate();
    }

    private void animateTo(int target, final Runnable end) {
        if (animator != null) animator.cancel();
        if (offset == target) {
            if (end != null) end.run();
            return;
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && end != null) end.run();
            }
        });
        animator.start();
    }

    // ---------------------------------------------------------------- touch

    private boolean canContentScrollUp() {
        return contentView != null && contentView.canScrollVertically(-1);
    }

    private boolean canContentScrollDown() {
        return contentView != null && contentView.canScrollVertically(1);
    }

    private boolean contentBlocked() {
        return (state == State.REFRESHING && disableContentWhenRefresh)
                || (state == State.LOADING && disableContentWhenLoading);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (contentBlocked()) return true;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (state != State.NONE) break;
                float dy = ev.getY() - downY;
                if (dy > touchSlop && enableRefresh && !canContentScrollUp()) {
                    dragging = true;
                    state = State.PULL_DOWN;
                } else if (dy < -touchSlop && enableLoadMore && !canContentScrollDown()) {
                    dragging = true;
                    state = State.PULL_UP;
                }
                lastY = ev.getY();
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (contentBlocked()) return true;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) return true;
                // Finger travel maps to offset in a straight line here with no upper bound, unlike
                // the library, which damps the pull beyond the header or footer height and caps it
                // at a maximum drag rate.
                float dy = (ev.getY() - downY) * DRAG_RATE;
                if (state == State.PULL_DOWN) {
                    moveTo(Math.max(0, (int) dy));
                } else if (state == State.PULL_UP) {
                    moveTo(Math.min(0, (int) dy));
                }
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    onRelease(ev.getActionMasked() == MotionEvent.ACTION_UP);
                }
                return true;
            default:
                return true;
        }
    }

    private void onRelease(boolean up) {
        if (state == State.PULL_DOWN) {
            if (up && offset >= headerHeight() * headerTriggerRate) {
                startRefresh();
            } else {
                animateTo(0, resetState);
            }
        } else if (state == State.PULL_UP) {
            if (up && -offset >= footerHeight() * footerTriggerRate) {
                startLoadMore();
            } else {
                animateTo(0, resetState);
            }
        }
    }

    private final Runnable resetState = new Runnable() {
        @Override
        public void run() {
            state = State.NONE;
        }
    };

    private void startRefresh() {
        state = State.REFRESHING;
        refreshHeader.onStart(this);
        animateTo(headerHeight(), null);
        if (refreshListener != null) refreshListener.onRefresh(this);
        if (multiPurposeListener != null && multiPurposeListener != refreshListener) {
            multiPurposeListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        state = State.LOADING;
        refreshFooter.onStart(this);
        animateTo(-footerHeight(), null);
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
        if (multiPurposeListener != null && multiPurposeListener != loadMoreListener) {
            multiPurposeListener.onLoadMore(this);
        }
    }

    /**
     * With auto load-more, reaching the end of a scrolled content starts a load without a pull.
     */
    private void checkAutoLoadMore() {
        if (enableAutoLoadMore && enableLoadMore && state == State.NONE && contentView != null
                && canContentScrollUp() && !canContentScrollDown()) {
            startLoadMore();
        }
    }

    // ---------------------------------------------------------------- RefreshLayout

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state != State.REFRESHING) return;
                state = State.FINISHING;
                // This stub always reports success, so the failed text is never shown. The library
                // also offers finishRefresh(boolean success) and finishLoadMore(boolean success),
                // which can report a failed refresh or load.
                refreshHeader.onFinish(SmartRefreshLayout.this, true);
                // The retract starts as soon as the header is told it finished, so the done text
                // shows only for the 250 ms slide. The library keeps the header open for the
                // finish duration that onFinish returns before it retracts.
                animateTo(0, resetState);
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state != State.LOADING) return;
                state = State.FINISHING;
                refreshFooter.onFinish(SmartRefreshLayout.this, true);
                animateTo(0, resetState);
            }
        }, Math.max(0, delayed));
        return this;
    }

    /**
     * Starts a refresh as if the user had pulled the header down and let go. Answers false when
     * refreshing is off or another refresh or load is running.
     */
    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || state != State.NONE) return false;
        ensureChildren();
        startRefresh();
        return true;
    }

    @Override
    public boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    @Override
    public boolean isLoading() {
        return state == State.LOADING;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        enableLoadMoreSet = true;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setHeaderTriggerRate(float rate) {
        headerTriggerRate = rate;
        return this;
    }

    @Override
    public RefreshLayout setFooterTriggerRate(float rate) {
        footerTriggerRate = rate;
        return this;
    }

    @Override
    public RefreshLayout setDisableContentWhenRefresh(boolean disable) {
        disableContentWhenRefresh = disable;
        return this;
    }

    @Override
    public RefreshLayout setDisableContentWhenLoading(boolean disable) {
        disableContentWhenLoading = disable;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    /**
     * Setting a load-more listener turns loading more on, unless setEnableLoadMore chose already.
     */
    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        if (!enableLoadMoreSet) enableLoadMore = listener != null;
        return this;
    }

    @Override
    public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        multiPurposeListener = listener;
        return this;
    }
}
