// Stand-in for ConstraintLayout (android.support.constraint), which is not served here: a ViewGroup that places
// each child by the left/right/top/bottom anchors of its LayoutParams (the parent or an already placed sibling);
// a child anchored on both sides is centred between them. Chains, weights and bias are not modelled.
package android.support.constraint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ConstraintLayout extends ViewGroup {

    public ConstraintLayout(Context context) {
        super(context);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public static final int UNSET = -1;
        public int leftToLeft = UNSET;
        public int leftToRight = UNSET;
        public int rightToLeft = UNSET;
        public int rightToRight = UNSET;
        public int topToTop = UNSET;
        public int topToBottom = UNSET;
        public int bottomToTop = UNSET;
        public int bottomToBottom = UNSET;
        /** Chain weights; kept, the stand-in places chained children by their anchors only. */
        public float horizontalWeight = UNSET;
        public float verticalWeight = UNSET;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    // placed frames of the children, by child index: left, top, right, bottom
    private int[][] frames = new int[0][];

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        int maxW = 0;
        int maxH = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            maxW = Math.max(maxW, child.getMeasuredWidth());
            maxH = Math.max(maxH, child.getMeasuredHeight());
        }
        int width = resolveSize(maxW + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(maxH + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        place(width, height);
        // A wrap_content height grows to hold the placed children.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int bottom = 0;
            for (int[] f : frames) {
                if (f != null) {
                    bottom = Math.max(bottom, f[3]);
                }
            }
            height = resolveSize(Math.max(height, bottom + getPaddingBottom()), heightMeasureSpec);
            setMeasuredDimension(width, height);
        }
    }

    private int[] frameOf(int id) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getId() == id && id != View.NO_ID) {
                return frames[i];
            }
        }
        return null;
    }

    private void place(int width, int height) {
        int count = getChildCount();
        frames = new int[count][];
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            Integer left = anchor(lp.leftToLeft, lp.leftToRight, getPaddingLeft(), width - getPaddingRight(), 0, 2);
            Integer right = anchor(lp.rightToRight, lp.rightToLeft, width - getPaddingRight(), getPaddingLeft(), 2, 0);
            Integer top = anchor(lp.topToTop, lp.topToBottom, getPaddingTop(), height - getPaddingBottom(), 1, 3);
            Integer bottom = anchor(lp.bottomToBottom, lp.bottomToTop, height - getPaddingBottom(), getPaddingTop(), 3, 1);
            int x = start(left, right, w, lp.leftMargin, lp.rightMargin, getPaddingLeft());
            int y = start(top, bottom, h, lp.topMargin, lp.bottomMargin, getPaddingTop());
            frames[i] = new int[]{x, y, x + w, y + h};
        }
    }

    /** The edge a side is anchored to: the parent's own edge, a placed sibling's edge, or null. */
    private Integer anchor(int sameSide, int otherSide, int parentSame, int parentOther, int sameIdx, int otherIdx) {
        if (sameSide == ConstraintSet.PARENT_ID) {
            return parentSame;
        }
        if (sameSide != LayoutParams.UNSET) {
            int[] f = frameOf(sameSide);
            if (f != null) {
                return f[sameIdx];
            }
        }
        if (otherSide == ConstraintSet.PARENT_ID) {
            return parentOther;
        }
        if (otherSide != LayoutParams.UNSET) {
            int[] f = frameOf(otherSide);
            if (f != null) {
                return f[otherIdx];
            }
        }
        return null;
    }

    private static int start(Integer low, Integer high, int size, int marginLow, int marginHigh, int fallback) {
        if (low != null && high != null) {
            int from = low + marginLow;
            int to = high - marginHigh;
            return from + (to - from - size) / 2;
        }
        if (low != null) {
            return low + marginLow;
        }
        if (high != null) {
            return high - marginHigh - size;
        }
        return fallback;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        place(r - l, b - t);
        for (int i = 0; i < getChildCount(); i++) {
            int[] f = frames[i];
            if (f != null) {
                getChildAt(i).layout(f[0], f[1], f[2], f[3]);
            }
        }
    }
}
