/*
 * A ScrollView whose single child can be dragged past the top or bottom edge and springs back when
 * released. onLayout records the child's laid-out bounds in originRect. dispatchTouchEvent checks
 * on touch down, or once a move reaches an edge, whether the child sits at the top or bottom, then
 * shifts the child with layout() by a damped share of the finger distance. On up or cancel it lays
 * the child back at originRect and plays a TranslateAnimation lasting anim_time milliseconds.
 * Every event is still passed to ScrollView, so normal scrolling runs alongside the stretch.
 */
package com.nordator.miaoke.widgets.space;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

import com.nordator.miaoke.StyleableAttrIds;

public class ElasticScrollView extends ScrollView {
    private static final String TAG = "ElasticScrollView";
    /**
     * First child, taken in onFinishInflate. While it is null, touches go straight to ScrollView.
     */
    private View contentView;

    // 布局移动的距离等于手指移动距离的move_factor倍
    private float move_factor = 0.5F;

    // 松开手指后，界面的回滚动画需要进行的时间
    private int anim_time = 300;
    // 能拉动的最大距离
    private int max_deltaY = 300;



    public ElasticScrollView(Context context) {
        this(context, null);
    }

    public ElasticScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ElasticScrollView(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStyleData(context,attrs);
    }

    /**
     * Index 0 is the animation time, 1 the maximum drag and 2 the damping factor. The defaults
     * match the field initialisers.
     */
    private void initStyleData(Context context, AttributeSet attrs) {
        TypedArray typedArray= context.obtainStyledAttributes(attrs, StyleableAttrIds.elasticScrollViewAttrs);

        anim_time=typedArray.getInteger(0,300);
        move_factor=typedArray.getFloat(2,0.5f);
        max_deltaY=typedArray.getDimensionPixelSize(1,300);

        Log.i("xys", anim_time+"=======");
        Log.i("xys", move_factor+"=======");
        Log.i("xys", max_deltaY+"=======");

        typedArray.recycle();
    }


    // 布局将要发生变化前的边界
    private Rect originRect = new Rect();

    private boolean canPullDown = false;
    private boolean canPullUp = false;

    // 判断是否移动了布局
    private boolean isMoved = false;

    // 记录手指按下时的Y值
    private float startY;

    /**
     * True at scroll position 0, or when the child is shorter than the visible height plus the
     * scroll. For example, a 500px child in an 800px view can always be pulled down.
     */
    private boolean isCanPullDown() {
        return getScrollY() == 0
                || contentView.getHeight() < getHeight() + getScrollY();
    }

    /**
     * True once scrolled to the bottom. A child shorter than the view makes both checks true, so
     * it can be stretched either way.
     */
    private boolean isCanPullUp() {
        return contentView.getHeight() <= getHeight() + getScrollY();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (contentView == null ) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:{
                canPullDown = isCanPullDown();
                canPullUp = isCanPullUp();
                startY = ev.getY();
                break;
            }

            case MotionEvent.ACTION_MOVE:{
                // If the gesture began away from both edges, each move re-checks them and resets
                // startY. A stretch that begins after scrolling reaches an edge is then measured
                // from that point, not from the touch-down position.
                if (!canPullDown&&!canPullUp) {
                    startY = ev.getY();
                    canPullDown = isCanPullDown();
                    canPullUp = isCanPullUp();
                    break;
                } else {

                    int deltaY = (int) (ev.getY() - startY);

                    // 满足以下任一条件才进行移动
                    // 1. 同时可以上拉和下拉
                    // 2. 现在是往下移动并且刚好在顶部
                    // 3. 现在是往上移动并且刚好在底部
                    boolean shouldMove = (canPullDown && deltaY > 0)
                            || (canPullUp && deltaY < 0)
                            || (canPullUp && canPullDown);

                    if (shouldMove) {
                        // 计算偏移量
                        int offset = (Math.abs(deltaY) > max_deltaY) ?( deltaY > 0 ? (int) (max_deltaY * move_factor) : -max_deltaY)
                                : (int) (deltaY * move_factor);


                        // 随着手指的移动而移动布局
                        contentView.layout(originRect.left,
                                originRect.top + offset, originRect.right,
                                originRect.bottom + offset);

                        isMoved = true; // 记录移动了布局
                    }
                }

                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // 开启动画
                if (isMoved) {
                    // 设置平移动画
                    TranslateAnimation anim = new TranslateAnimation(0, 0,
                            contentView.getTop(), originRect.top);
                    anim.setDuration(anim_time);
                    contentView.startAnimation(anim);

                    // 回到原位
                    contentView.layout(originRect.left, originRect.top,
                            originRect.right, originRect.bottom);

                    // 将标志位设回false
                    canPullDown = false;
                    canPullUp = false;
                    // Clearing the flags makes the next gesture recompute the edges on touch down.
                    isMoved = false;
                }

                break;
            }

            default:
                break;
        }
        // Events are always passed on, so ScrollView keeps scrolling and the children still
        // receive touches.
        return super.dispatchTouchEvent(ev);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    /**
     * originRect is refreshed on every layout pass and gives the rest position that drags offset
     * from and that a release returns to.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (contentView == null) {
            return;
        }

        // 设置内容控件的原始位置
        originRect.set(contentView.getLeft(), contentView.getTop(),
                contentView.getRight(), contentView.getBottom());
    }
}
