// Stand-in for BasePopup (razerdp.basepopup), which is not served for support library 28: a popup
// built on android.widget.PopupWindow. The content view from onCreateContentView() sits centred in
// a full-screen, dimmed frame; touching the frame outside the content, or Back, dismisses it.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public abstract class BasePopupWindow implements PopupWindow.OnDismissListener {

    private static final int DEFAULT_BACKGROUND = Color.parseColor("#8f000000");

    private final Context mContext;
    private final FrameLayout mContainer;
    private final View mContentView;
    private final InnerPopupWindow mPopupWindow;
    private OnDismissListener mOnDismissListener;
    private boolean mBackPressEnable = true;
    private boolean mAutoLocate;
    private boolean mDismissing;

    public BasePopupWindow(Context context) {
        mContext = context;
        mContainer = new FrameLayout(context);
        mContainer.setBackgroundColor(DEFAULT_BACKGROUND);
        mContentView = onCreateContentView();
        if (mContentView.getParent() == null) {
            FrameLayout.LayoutParams lp;
            ViewGroup.LayoutParams given = mContentView.getLayoutParams();
            if (given != null) {
                lp = new FrameLayout.LayoutParams(given.width, given.height);
                if (given instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) given;
                    lp.setMargins(m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin);
                }
                if (given instanceof FrameLayout.LayoutParams && ((FrameLayout.LayoutParams) given).gravity != -1) {
                    lp.gravity = ((FrameLayout.LayoutParams) given).gravity;
                } else {
                    lp.gravity = Gravity.CENTER;
                }
            } else {
                lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }
            mContainer.addView(mContentView, lp);
        }
        // A touch on the frame around the content closes the popup; the content keeps its own.
        mContentView.setClickable(true);
        mContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dismiss();
                }
                return true;
            }
        });
        mPopupWindow = new InnerPopupWindow(mContainer);
        mPopupWindow.setOnDismissListener(this);
    }

    /** Builds the popup's content; runs inside the constructor. */
    public abstract View onCreateContentView();

    /** Animation played on the content when shown; null for none. */
    protected Animation onCreateShowAnimation() {
        return null;
    }

    /** Animation played on the content before it goes; null for none. */
    protected Animation onCreateDismissAnimation() {
        return null;
    }

    public Context getContext() {
        return mContext;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) mContentView.findViewById(id);
    }

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, mContainer, false);
    }

    public void setAutoLocatePopup(boolean autoLocate) {
        mAutoLocate = autoLocate;
    }

    public void setBackPressEnable(boolean backPressEnable) {
        mBackPressEnable = backPressEnable;
    }

    public void setBackgroundColor(int color) {
        mContainer.setBackgroundColor(color);
    }

    /** Lets touches outside the popup's window reach the windows below. */
    public void setOutSideTouchable(boolean touchable) {
        mPopupWindow.setOutsideTouchable(touchable);
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void showPopupWindow() {
        showPopupWindow(null);
    }

    /**
     * Shows the popup. With an anchor the content is placed under it (or above it when auto locate
     * is on and there is not room enough below), else centred.
     */
    public void showPopupWindow(View anchor) {
        if (isShowing()) {
            return;
        }
        View parent = anchor != null ? anchor.getRootView() : findDecorView();
        if (parent == null) {
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mContentView.getLayoutParams();
        if (anchor != null) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            int screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
            mContentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int below = location[1] + anchor.getHeight();
            int top = below;
            if (mAutoLocate && below + mContentView.getMeasuredHeight() > screenHeight) {
                top = Math.max(0, location[1] - mContentView.getMeasuredHeight());
            }
            lp.gravity = Gravity.TOP | Gravity.START;
            lp.leftMargin = location[0];
            lp.topMargin = top;
            mContentView.setLayoutParams(lp);
        }
        mDismissing = false;
        mPopupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        Animation show = onCreateShowAnimation();
        if (show != null) {
            mContentView.startAnimation(show);
        }
    }

    /** Plays the dismiss animation, if any, and then closes the popup. */
    public void dismiss() {
        if (!isShowing() || mDismissing) {
            return;
        }
        Animation anim = onCreateDismissAnimation();
        if (anim == null) {
            mPopupWindow.dismissNow();
            return;
        }
        mDismissing = true;
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mContentView.post(new Runnable() {
                    @Override
                    public void run() {
                        mPopupWindow.dismissNow();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mContentView.startAnimation(anim);
    }

    /** Called once the popup has gone; subclasses call super. */
    @Override
    public void onDismiss() {
        mDismissing = false;
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
    }

    protected Animation getDefaultScaleAnimation() {
        return getDefaultScaleAnimation(true);
    }

    /** Scale (and fade) from the centre: growing in when in is true, shrinking away otherwise. */
    protected Animation getDefaultScaleAnimation(boolean in) {
        float from = in ? 0f : 1f;
        float to = in ? 1f : 0f;
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(from, to, from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new AlphaAnimation(from, to));
        set.setDuration(300);
        return set;
    }

    /** Vertical move in fractions of the content's own height, e.g. 1 to 0 slides up into place. */
    protected Animation getTranslateVerticalAnimation(float start, float end, int duration) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, start, Animation.RELATIVE_TO_SELF, end);
        animation.setDuration(duration);
        return animation;
    }

    protected Animation getTranslateVerticalAnimation(int start, int end, int duration) {
        return getTranslateVerticalAnimation((float) start, (float) end, duration);
    }

    private View findDecorView() {
        Context c = mContext;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return ((Activity) c).getWindow().getDecorView();
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    public abstract static class OnDismissListener implements PopupWindow.OnDismissListener {
    }

    /** The window: Back closes it only when back press is enabled. */
    private class InnerPopupWindow extends PopupWindow {
        private boolean mByOwner;

        InnerPopupWindow(View content) {
            super(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setClippingEnabled(false);
        }

        void dismissNow() {
            mByOwner = true;
            try {
                super.dismiss();
            } finally {
                mByOwner = false;
            }
        }

        @Override
        public void dismiss() {
            if (mByOwner) {
                super.dismiss();
            } else if (mBackPressEnable) {
                BasePopupWindow.this.dismiss();
            }
        }
    }
}
