/*
 * A ViewPager fills the frame, with the inner dot row layered over it. setData copies each item's
 * string into urls, which the pager adapter, the dots and the auto-turn runnable all read. It then
 * rebuilds the pages, goes back to page 0, rebuilds the dots and restarts the timer. Page changes
 * from both swipes and the timer pass through onPageSelected into showPosition, which recolours
 * the dots and informs the listener. The timer posts to the main looper and runs only while the
 * view is attached and there are at least two pictures.
 */
package com.nordator.miaoke.widgets.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture carousel: a ViewPager over setData's items (each item's toString() is the picture url),
 * turning to the next page every few seconds and wrapping round, with a row of dots showing the
 * page. The dots sit inside the banner (placed by setIndicatorLayoutGravity/Margin) unless
 * replaceIndicatorLayout gives an outside layout for them, or null for none.
 */
public class DuBanner extends FrameLayout {

    /**
     * Milliseconds between automatic turns, and also before the first turn after a restart.
     */
    private static final int TURN_DELAY = 4000;

    private final ViewPager viewPager;
    private final LinearLayout innerIndicator;
    /**
     * Where the dots are built: the inner row, an outside ViewGroup, or null for no dots.
     */
    private ViewGroup indicatorLayout;
    private final List<String> urls = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BannerImageLoader imageLoader;
    private OnPositionListener positionListener;
    private OnBannerClickListener bannerClickListener;
    /**
     * 6 dp in pixels. For example, density 3 gives 18 px dots with 9 px margins on each side, and
     * 36 px margins around the inner row.
     */
    private final int dotSize;

    /**
     * Reposts itself after each turn, so a single post keeps the cycle going until it is removed.
     * If fewer than two pictures remain, it stops without reposting.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (urls.size() > 1) {
                // The modulo wraps the last page back to the first; with 3 pictures, page 2 goes
                // to 0. A swipe does not reset the pending delay.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % urls.size(), true);
                handler.postDelayed(this, TURN_DELAY);
            }
        }
    };

    public DuBanner(Context context) {
        this(context, null);
    }

    public DuBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DuBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dotSize = (int) (6 * context.getResources().getDisplayMetrics().density);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        innerIndicator = new LinearLayout(context);
        innerIndicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.setMargins(dotSize * 2, dotSize * 2, dotSize * 2, dotSize * 2);
        addView(innerIndicator, lp);
        indicatorLayout = innerIndicator;
        // The adapter reads urls live, so the pager starts with zero pages until setData.
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });
    }

    /** Shows the items; each item's toString() is its picture url. */
    public void setData(List<?> data) {
        urls.clear();
        if (data != null) {
            for (Object item : data) {
                // A null item stays null and reaches the loader as a null path.
                urls.add(item == null ? null : item.toString());
            }
        }
        // getItemPosition returns POSITION_NONE, so every page is dropped and created again rather
        // than kept.
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
        buildDots();
        showPosition(0);
        // Restarting also pushes the next automatic turn a full delay away.
        restartTurning();
    }

    public void setImageLoader(BannerImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        // Recreates the pages, so pictures already shown are loaded again through the new loader.
        viewPager.getAdapter().notifyDataSetChanged();
    }

    public void setPositionListener(OnPositionListener positionListener) {
        this.positionListener = positionListener;
        // The listener is called at once with the current page, or with -1 when there are fewer
        // than two pictures.
        showPosition(viewPager.getCurrentItem());
    }

    public void setOnBannerClickListener(OnBannerClickListener bannerClickListener) {
        this.bannerClickListener = bannerClickListener;
    }

    /** Where the inner dots sit in the banner, e.g. Gravity.BOTTOM | Gravity.LEFT. */
    public void setIndicatorLayoutGravity(int gravity) {
        // The cast holds because the constructor added the inner row with FrameLayout params.
        LayoutParams lp = (LayoutParams) innerIndicator.getLayoutParams();
        lp.gravity = gravity;
        innerIndicator.setLayoutParams(lp);
    }

    /** Distance in pixels between the inner dots and the banner's edges. */
    public void setIndicatorLayoutMargin(int margin) {
        LayoutParams lp = (LayoutParams) innerIndicator.getLayoutParams();
        lp.setMargins(margin, margin, margin, margin);
        innerIndicator.setLayoutParams(lp);
    }

    /** Puts the dots into layout (outside the banner) instead; null shows no dots at all. */
    public void replaceIndicatorLayout(View layout) {
        // Dots are cleared from both the inner row and any previous outside layout before the new
        // one takes over.
        innerIndicator.removeAllViews();
        if (indicatorLayout != null && indicatorLayout != innerIndicator) {
            indicatorLayout.removeAllViews();
        }
        // The inner row is hidden for null or for any other view, and shown only when the inner
        // row itself is passed back.
        innerIndicator.setVisibility(layout == null || layout != innerIndicator ? View.GONE : View.VISIBLE);
        // A View that is not a ViewGroup counts as no layout, so no dots are shown.
        indicatorLayout = layout instanceof ViewGroup ? (ViewGroup) layout : null;
        buildDots();
        showPosition(viewPager.getCurrentItem());
    }

    public int getCurrentPosition() {
        return viewPager.getCurrentItem();
    }

    private void buildDots() {
        if (indicatorLayout == null) {
            return;
        }
        indicatorLayout.removeAllViews();
        // One picture or none gets no dots.
        if (urls.size() < 2) {
            return;
        }
        for (int i = 0; i < urls.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dotSize, dotSize);
            // Half a dot of margin on each side leaves a gap of one dot between neighbours.
            lp.setMargins(dotSize / 2, 0, dotSize / 2, 0);
            indicatorLayout.addView(dot, lp);
        }
    }

    /** Marks the current dot and tells the listener; -1 when there is no more than one picture. */
    private void showPosition(int position) {
        if (indicatorLayout != null) {
            for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
                // Each dot gets a new oval drawable on every call: white for the current page,
                // half-transparent white for the others.
                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.OVAL);
                shape.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
                indicatorLayout.getChildAt(i).setBackground(shape);
            }
        }
        if (positionListener != null) {
            // With one picture the listener gets -1, even for page 0.
            positionListener.onPositionChanged(urls.size() > 1 ? position : -1);
        }
    }

    private void restartTurning() {
        handler.removeCallbacks(turn);
        if (urls.size() > 1) {
            handler.postDelayed(turn, TURN_DELAY);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarted on attach because detaching removes the pending turn.
        restartTurning();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(turn);
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page counts as changed, so notifyDataSetChanged destroys and rebuilds every
            // instantiated page.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Without a set loader, each page creates a new default loader. The fully qualified
            // name selects the top-level class, not this nested interface.
            BannerImageLoader loader = imageLoader != null ? imageLoader
                    : new com.nordator.miaoke.widgets.banner.BannerImageLoader();
            loader.displayImage(getContext(), imageView, urls.get(position));
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bannerClickListener != null) {
                        // Reports the position captured when this page was built; pages are
                        // rebuilt whenever the data changes.
                        bannerClickListener.onBannerClick(v, position);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page view itself is the key object, matching isViewFromObject.
            container.removeView((View) object);
        }
    }

    /**
     * Loads one page's picture. Implement either method: displayImage (Java callers) or loadImage
     * (Kotlin callers); each falls back to the other.
     */
    public interface BannerImageLoader {
        void displayImage(Context context, ImageView imageView, String path);
    }

    public interface OnPositionListener {
        void onPositionChanged(int position);
    }

    public interface OnBannerClickListener {
        void onBannerClick(View view, int position);
    }
}
