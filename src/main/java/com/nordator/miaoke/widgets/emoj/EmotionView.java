/*
 * Shows a paged emoji picker: a ViewPager fills the frame, and a row of dot indicators sits over
 * it at the bottom centre. Each page is a Grid that lays out up to 7 by 4 TextViews holding the
 * emoji from its slice of EmojiData.emojis. A tap on one of them is reported to the
 * OnEmotionSelectedListener as that emoji's key and resource id. Page selection events from the
 * pager recolour the dots so the current page's dot differs from the rest.
 */
package com.nordator.miaoke.widgets.emoj;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.commons.PageChangeAdapter;

import java.util.Map;

public class EmotionView extends FrameLayout {

    public interface OnEmotionSelectedListener {
        /**
         * Receives the emoji's key string from EmojiData.emojis and the resource id that
         * EmojiData.getResId gives for the same index.
         */
        void onEmotionPicked(String text, int resId);
    }

    /**
     * Indicator dot that fills a circle of diameter mEdge anchored at the view's top-left corner
     * in mColor; the colour starts as 0, fully transparent, until setColor is called.
     */
    private static class CircleView extends View {
        final Paint mPaint;
        final int mEdge;
        int mColor = 0;

        public CircleView(Context context, int edge) {
            super(context);
            mEdge = edge;
            mPaint = new Paint();
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setAntiAlias(true);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Half the edge serves as both centre coordinate and radius, e.g. edge 15 draws a
            // radius-7 circle centred at (7,7).
            int radius = mEdge/2;
            mPaint.setColor(mColor);
            canvas.drawCircle(radius,radius,radius,mPaint);
            super.onDraw(canvas);
        }

        public void setColor(int color) {
            mColor = color;
            // invalidate schedules onDraw so the new colour is shown.
            invalidate();
        }
    }

    /**
     * One page of the picker: the custom onLayout places the children, and taps are resolved by
     * hit-testing screen coordinates in dispatchTouchEvent rather than by click listeners.
     */
    private static class Grid extends FrameLayout {
        /**
         * Maps each emoji TextView to its absolute index in EmojiData.emojis; the tap search skips
         * any child missing from the map.
         */
        private final Map<View, Integer> mViewIndexArray = new android.support.v4.util.ArrayMap<>();
        private OnEmotionSelectedListener mOnEmotionSelected;
        /**
         * Screen coordinates of the last down event, and whether the current event was a down;
         * together they tell a tap from a drag.
         */
        private float mRawX = 0, mRawY = 0;
        private boolean mDown = false;

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            int action = event.getAction();
            if (mOnEmotionSelected != null
                    && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP)) {
                float rawX = event.getRawX();
                float rawY = event.getRawY();
                // A tap counts only when the finger moved less than 10 pixels on both axes since
                // the down, so page swipes do not pick an emoji.
                if (Math.abs(mRawX - rawX) < 10f && Math.abs(mRawY - rawY) < 10f) {
                    int childCount = getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View child = getChildAt(i);
                        if (child != null) {
                            Integer index = mViewIndexArray.get(child);
                            if (index != null) {
                                int[] location = new int[2];
                                child.getLocationOnScreen(location);
                                // Bounds check in screen pixels, inclusive on every edge; the
                                // first child containing the point wins and the loop stops.
                                if (location[0] <= rawX && rawX <= location[0] + child.getWidth()
                                        && location[1] <= rawY && rawY <= location[1] + child.getHeight()) {
                                    String key = EmojiData.emojis.get(index);
                                    int resId = EmojiData.getResId(getContext(), index);
                                    mOnEmotionSelected.onEmotionPicked(key,resId);
                                    break;
                                }
                            }
                        }
                    }
                }
                mDown = false;
            }else if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN){
                mRawX = event.getRawX();
                mRawY = event.getRawY();
                mDown = true;
            }else{
                mDown = false;
            }
            // For every other action mDown is false, so the event goes through the normal
            // FrameLayout dispatch.
            return mDown || super.dispatchTouchEvent(event);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            int count = getChildCount();
            int width = right - left;
            // width / HORIZONTAL_COUNT is integer division, so edge is the truncated seventh of
            // the width: width 1080 gives avg 154.0 and edge 154, and padding is not subtracted
            // first.
            double avg = width / HORIZONTAL_COUNT;
            int edge = (int)(avg + 0.5);
            int paddingRight = getPaddingRight();
            int paddingLeft = getPaddingLeft();
            int paddingTop = getPaddingTop();
            int nextLeft = paddingLeft;
            int nextBottom = paddingTop;
            for (int i=0; i<count; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                // Wraps to a new row once less than half a cell would fit: with width 1080 and no
                // padding, cells start at 0, 154 … 924, and the eighth (1078 + 77 > 1080) moves
                // 154 pixels down.
                if (nextLeft+(edge/2) > width - paddingRight) {
                    nextLeft = paddingLeft;
                    nextBottom = nextBottom+edge;
                }
                // Every child is forced to an exact edge-by-edge square regardless of its content.
                child.measure(
                        MeasureSpec.makeMeasureSpec(edge, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(edge, MeasureSpec.EXACTLY));
                int childRight = nextLeft+edge;
                int childBottom = nextBottom+edge;
                child.layout(nextLeft, nextBottom, childRight, childBottom);
                nextLeft = childRight;
            }
        }

        private Grid(Context context, int page, OnEmotionSelectedListener listener) {
            super(context);
            mOnEmotionSelected = listener;
            // Page p starts at index 28 * p and stops after 28 views or at the end of the list, so
            // the last page may be partial, e.g. 60 emojis leave 4 on page 2.
            int index = HORIZONTAL_COUNT * VERTICAL_COUNT * page, end=EmojiData.emojis.size(), i=0;
            for (; index < end && i<HORIZONTAL_COUNT * VERTICAL_COUNT; index++,i++) {
                TextView textView = new TextView(context);
                textView.setGravity(Gravity.CENTER);
                // Text size in pixels is half a column of the screen width, e.g. 1080 / 7 / 2 = 77
                // with integer division.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        context.getResources().getDisplayMetrics().widthPixels/HORIZONTAL_COUNT/2);
                textView.setText(EmojiData.parseEmoji(context, EmojiData.emojis.get(index),
                        CommonUtils.getRealLineHeight(textView)));
                mViewIndexArray.put(textView, index);
                addView(textView);
            }
        }

    }

    /**
     * Columns and rows per page; their product, 28, is the page size used for grid filling, the
     * adapter count and the index offset.
     */
    private static final int HORIZONTAL_COUNT = 7;
    private static final int VERTICAL_COUNT = 4;

    /**
     * Holds, for each position, the Grid last created for it so destroyItem can find the view to
     * remove; the entry is overwritten when that page is instantiated again.
     */
    private final SparseArray<View> mViewArray = new SparseArray<>();

    private ViewPager mViewPager;
    private LinearLayout mIndicatorLayout;
    /**
     * Handed to each Grid when its page is instantiated, so a listener set later reaches only
     * pages created after the call.
     */
    private OnEmotionSelectedListener mOnEmotionSelected;

    public EmotionView(Context context) {
        this(context, null);
    }

    public EmotionView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet);
    }

    private void init(Context context, AttributeSet attributeSet) {
        // view
        mViewPager = new ViewPager(context);
        FrameLayout.LayoutParams viewParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The pager is added first and the indicator row second, so the dots draw over the pager's
        // bottom edge.
        addView(mViewPager, viewParams);
        mIndicatorLayout = new LinearLayout(context);
        mIndicatorLayout.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
        viewParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewParams.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
        addView(mIndicatorLayout, viewParams);
        initData();
        initEvent();
        // Runs after initData because the dots it colours are created there.
        refreshIndicator(0);
    }

    private void initData() {
        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                // Ceiling of size / 28: 56 emojis give 2 pages, 60 give 3, and none give 0.
                int size = EmojiData.emojis.size();
                int pageSize = HORIZONTAL_COUNT * VERTICAL_COUNT;
                int remain = size % pageSize;
                size /= pageSize;
                return remain == 0? size:size+1;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the Grid itself as the key object.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Grid grid = new Grid(getContext(), position, mOnEmotionSelected);
                mViewArray.put(position, grid);
                container.addView(grid);
                return grid;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                View view = mViewArray.get(position);
                if (view != null) {
                    container.removeView(view);
                }
            }
        };
        mViewPager.setAdapter(adapter);

        float density = getResources().getDisplayMetrics().density;
        // length is 10 dp rounded to pixels and half is 5 dp: at density 3 the dots are 15 px with
        // 15 px side margins and 30 px top and bottom margins.
        int length = (int)(10 * density + 0.5);
        int half = length/2;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(half, half);
        params.setMargins(half, length, half, length);
        // One dot per page, all sharing the same LayoutParams instance.
        int count = adapter.getCount();
        for (int i=0; i<count; i++) {
            mIndicatorLayout.addView(new CircleView(getContext(), half), params);
        }
    }

    private void initEvent() {
        mViewPager.addOnPageChangeListener(new PageChangeAdapter() {
            @Override
            public void onPageSelected(int position) {
                refreshIndicator(position);
            }
        });
    }

    /**
     * Dots match pages by child order: the dot at position gets the first colour and all the
     * others the second.
     */
    private void refreshIndicator(int position) {
        int childCount = mIndicatorLayout.getChildCount();
        for (int i=0; i<childCount; i++) {
            CircleView v = (CircleView) mIndicatorLayout.getChildAt(i);
            if (v != null) {
                v.setColor(i == position ? 0xFFFFF000 : 0xFF000FFF);
            }
        }
    }

    public void setOnEmotionSelected(OnEmotionSelectedListener listener) {
        mOnEmotionSelected = listener;
    }
}
