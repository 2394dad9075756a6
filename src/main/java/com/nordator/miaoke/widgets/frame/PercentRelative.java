/*
 * Lets children of a RelativeLayout size themselves as fractions of the parent's measured size, or
 * of their own other dimension. The nested LayoutParams reads six fraction attributes from XML,
 * and a value of zero means that fraction is unset. onMeasure runs the base measure first, then
 * rewrites each child's width and height from its nonzero fractions, then measures again with the
 * new sizes. The generate and check overrides ensure that every child carries these LayoutParams,
 * so the cast in onMeasure holds.
 */
package com.nordator.miaoke.widgets.frame;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nordator.miaoke.StyleableAttrIds;

public class PercentRelative extends RelativeLayout {
    public PercentRelative(Context context) {
        this(context, null, 0);
    }

    public PercentRelative(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentRelative(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }
    @Override
    public PercentRelative.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new PercentRelative.LayoutParams(getContext(), attrs);
    }

    @Override
    protected PercentRelative.LayoutParams generateLayoutParams (ViewGroup.LayoutParams p){
        // RelativeLayout params are checked first because they are also MarginLayoutParams, and
        // copying them keeps their rules as well as margins.
        if (p instanceof RelativeLayout.LayoutParams) {
            return new PercentRelative.LayoutParams((RelativeLayout.LayoutParams) p);
        } else if (p instanceof ViewGroup.MarginLayoutParams) {
            return new PercentRelative.LayoutParams((ViewGroup.MarginLayoutParams) p);
        }
        return new PercentRelative.LayoutParams(p);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Default params are wrap_content with every fraction at zero, so such children keep their
        // normal size.
        return new PercentRelative.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof PercentRelative.LayoutParams;
    }


    /** Added before truncating to int so that percent sizes round up. */
    private final float mUpperLimit = .9999f;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Percent sizes need the parent's measured size, so the base pass runs first. The new
        // params are applied through setLayoutParams, and the base pass runs again so they take
        // effect on this measure.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Parent sizes come from the first measure pass.
        final int N = this.getChildCount();
        int parentWidth = getMeasuredWidth();
        int parentHeight = getMeasuredHeight();
        for (int i = 0; i < N; i++) {
            View child = getChildAt(i);
            LayoutParams params = (LayoutParams) child.getLayoutParams();

            // Only one width source applies: a fraction of the parent's width wins over a fraction
            // of its height. For example, 0.5 of 301 gives 150.5 + .9999 = 151.4999, which
            // truncates to 151, while 0.5 of 300 gives 150.9999, which truncates to 150.
            if(params.widthPercentOfParentWidth!=0){
                params.width =(int)( params.widthPercentOfParentWidth * parentWidth + mUpperLimit );
            }else if(params.widthPercentOfParentHeight!=0){
                params.width =(int)( params.widthPercentOfParentHeight* parentHeight + mUpperLimit );
            }

            // Height follows the same precedence, with the parent's height tried first.
            if(params.heightPercentOfParentHeight !=0){
                params.height =(int)( params.heightPercentOfParentHeight * parentHeight + mUpperLimit );
            }else if(params.heightPercentOfParentWidth !=0){
                params.height =(int)( params.heightPercentOfParentWidth * parentWidth + mUpperLimit );
            }


            // Sizes relative to the child's own other dimension; fall back to the measured size when not set explicitly
            if(params.widthPercentOfSelfHeight !=0){
                // A wrap_content or match_parent height is negative, so the child's measured
                // height from the first pass is used instead. For example, an explicit height of
                // 200 with a fraction of 0.5 gives width 100. This overrides any width set above.
                params.width =(int)( params.widthPercentOfSelfHeight * (params.height > 0 ? params.height:child.getMeasuredHeight()) + mUpperLimit );
            }else if(params.heightPercentOfSelfWidth !=0){
                // Width may already hold a value computed in this loop from a parent fraction, and
                // that value is used here.
                params.height =(int)( params.heightPercentOfSelfWidth *(params.width > 0 ? params.width:child.getMeasuredWidth()) + mUpperLimit );
            }
            child.setLayoutParams(params);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public static class LayoutParams extends RelativeLayout.LayoutParams {

        private float heightPercentOfParentHeight=0f,heightPercentOfParentWidth=0f,heightPercentOfSelfWidth=0f;
        private float widthPercentOfParentWidth=0f,widthPercentOfParentHeight=0f,widthPercentOfSelfHeight=0f;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            if(attrs!=null){
                // Each index picks a slot of the styleable array. Slot 4 feeds the parent-width
                // fraction and slot 3 the parent-height fraction. An absent attribute keeps its
                // zero, which means unset.
                TypedArray array = c.obtainStyledAttributes(attrs, StyleableAttrIds.percentRelativeAttrs);
                heightPercentOfParentHeight = array.getFloat(0, this.heightPercentOfParentHeight);
                heightPercentOfParentWidth = array.getFloat(1, this.heightPercentOfParentWidth);
                heightPercentOfSelfWidth = array.getFloat(2, this.heightPercentOfSelfWidth);
                widthPercentOfParentWidth = array.getFloat(4, this.widthPercentOfParentWidth);
                widthPercentOfParentHeight = array.getFloat(3, this.widthPercentOfParentHeight);
                widthPercentOfSelfHeight = array.getFloat(5, this.widthPercentOfSelfHeight);
                array.recycle();
            }
        }

        /**
         * This constructor and the copy constructors below leave all fractions at zero.
         */
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(RelativeLayout.LayoutParams source) {
            super(source);
        }
    }

}
