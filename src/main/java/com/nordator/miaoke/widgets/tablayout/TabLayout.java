/*
 * Shows a row of text tabs inside a horizontal scroll view and draws a line under the selected
 * one. Each Tab owns a TabView, and the TabView sits in the TabStrip at the same index as the Tab
 * in the tabs list. All selection goes through selectTab, whether it comes from a click, from
 * Tab.select() or from the linked pager. selectTab updates the views, turns the pager, scrolls,
 * and then notifies listeners. When a ViewPager is attached, the tab row is rebuilt from the
 * adapter's page titles each time the adapter reports a change.
 */
package com.nordator.miaoke.widgets.tablayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordator.miaoke.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of text tabs with a line under the selected one. Unlike the design library's tab row, the
 * line can be given a fixed width (setIndicatorWidth), centred under the tab. Tabs fill the width
 * (MODE_FIXED) or scroll (MODE_SCROLLABLE); setupWithViewPager makes one tab per page title and
 * keeps tab and page in step.
 */
public class TabLayout extends HorizontalScrollView {

    /**
     * Mode and gravity are combined in createTabParams: only MODE_FIXED together with GRAVITY_FILL
     * gives tabs equal weighted widths; every other pair wraps each tab to its text.
     */
    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;
    public static final int GRAVITY_FILL = 0;
    public static final int GRAVITY_CENTER = 1;

    /**
     * Child i of the strip is the view of tabs.get(i), and that tab's mPosition is i; addTab and
     * removeAllTabs keep the two in step.
     */
    private final TabStrip strip;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    /**
     * Null before the first selection and after removeAllTabs, so getSelectedTabPosition then
     * returns -1.
     */
    private Tab selectedTab;
    private int mode = MODE_FIXED;
    private int gravity = GRAVITY_FILL;
    /**
     * Any negative value, or a width at least as wide as the tab, draws the line across the whole
     * tab (see TabStrip.onDraw).
     */
    private int indicatorWidth = -1;
    /**
     * The pager, its listener, its adapter and the adapter's observer are kept so that the next
     * setupWithViewPager call can detach them before attaching new ones.
     */
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageListener;
    private DataSetObserver adapterObserver;
    private PagerAdapter pagerAdapter;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        // Fill-viewport makes the strip at least as wide as this view, so weighted tabs in fixed
        // mode share the full width instead of shrinking to their text.
        setFillViewport(true);
        strip = new TabStrip(context);
        addView(strip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Width in pixels of the line under the selected tab; -1 spans the whole tab. */
    public void setIndicatorWidth(int width) {
        indicatorWidth = width;
        // The line is painted by the strip's onDraw, so the strip is redrawn here rather than this
        // view.
        strip.invalidate();
    }

    public void setTabMode(int mode) {
        this.mode = mode;
        // Tabs that already exist get new layout params here; tabs added later get them from
        // createTabParams.
        updateTabLayoutParams();
    }

    public void setTabGravity(int gravity) {
        this.gravity = gravity;
        // Centre gravity only shows when the tabs wrap and are narrower than the strip; weighted
        // tabs fill it anyway.
        strip.setGravity(gravity == GRAVITY_CENTER ? Gravity.CENTER_HORIZONTAL : Gravity.NO_GRAVITY);
        updateTabLayoutParams();
    }

    public Tab newTab() {
        Tab tab = new Tab();
        // The parent link is what lets Tab.select() and a tap on the TabView reach selectTab.
        tab.mParent = this;
        tab.mView = new TabView(getContext(), tab);
        return tab;
    }

    public void addTab(Tab tab) {
        // Only the first tab added this way becomes selected; later ones are added unselected.
        addTab(tab, tabs.isEmpty());
    }

    public void addTab(Tab tab, boolean setSelected) {
        // The position is the index the tab is about to get, so it matches its child index in the
        // strip.
        tab.mPosition = tabs.size();
        tabs.add(tab);
        strip.addView(tab.mView, createTabParams());
        if (setSelected) {
            tab.select();
        }
    }

    public void removeAllTabs() {
        strip.removeAllViews();
        tabs.clear();
        // No listener is told. Because selectedTab is cleared, the next selection reports no
        // onTabUnselected.
        selectedTab = null;
    }

    public Tab getTabAt(int index) {
        // Out-of-range indexes give null; the page listener and populateFromPager both rely on
        // this.
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    public int getTabCount() {
        return tabs.size();
    }

    public int getSelectedTabPosition() {
        return selectedTab != null ? selectedTab.mPosition : -1;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        // A listener that is already registered is not added a second time.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.remove(listener);
    }

    /** One tab per page (its page title); selecting a tab turns the pager and the other way round. */
    public void setupWithViewPager(final ViewPager pager) {
        if (viewPager != null && pageListener != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        if (pagerAdapter != null && adapterObserver != null) {
            pagerAdapter.unregisterDataSetObserver(adapterObserver);
        }
        viewPager = pager;
        // A null pager only detaches; the current tabs stay as they are.
        if (pager == null) {
            return;
        }
        pageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Tab tab = getTabAt(position);
                // selectTab has already set selectedTab before it turns the pager, so this check
                // stops the page event from calling selectTab again.
                if (tab != null && tab != selectedTab) {
                    tab.select();
                }
            }
        };
        pager.addOnPageChangeListener(pageListener);
        // The adapter is read once here; the observer follows this adapter.
        pagerAdapter = pager.getAdapter();
        if (pagerAdapter != null) {
            adapterObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    populateFromPager();
                }
            };
            pagerAdapter.registerDataSetObserver(adapterObserver);
        }
        populateFromPager();
    }

    private void populateFromPager() {
        removeAllTabs();
        if (pagerAdapter == null) {
            return;
        }
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            // Tabs are added unselected so that no selection events fire while the row is rebuilt;
            // only the pager's current page is selected at the end.
            addTab(newTab().setText(pagerAdapter.getPageTitle(i)), false);
        }
        int current = viewPager.getCurrentItem();
        Tab tab = getTabAt(current);
        if (tab != null) {
            tab.select();
        }
    }

    /**
     * Selecting the selected tab again only fires onTabReselected. Otherwise the steps run in this
     * order: tab views, line, pager, scroll, onTabUnselected for the old tab, onTabSelected for
     * the new one. Listeners are called from the last added to the first.
     */
    void selectTab(Tab tab) {
        Tab previous = selectedTab;
        if (previous == tab) {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                listeners.get(i).onTabReselected(tab);
            }
            return;
        }
        // This must come before setCurrentItem, because the resulting onPageSelected compares
        // against selectedTab.
        selectedTab = tab;
        for (Tab t : tabs) {
            t.mView.setSelected(t == tab);
        }
        strip.invalidate();
        // The pager only moves when its page differs and the tab's index is a valid page, so tabs
        // added by hand beyond the adapter's count leave it alone.
        if (viewPager != null && viewPager.getCurrentItem() != tab.mPosition
                && viewPager.getAdapter() != null && tab.mPosition < viewPager.getAdapter().getCount()) {
            viewPager.setCurrentItem(tab.mPosition);
        }
        if (mode == MODE_SCROLLABLE) {
            // Centres the tab in view. For example, a tab at left 400 with width 100 in a 300-wide
            // view scrolls to 400 - (300 - 100) / 2 = 300; the result is never below 0.
            smoothScrollTo(Math.max(0, tab.mView.getLeft() - (getWidth() - tab.mView.getWidth()) / 2), 0);
        }
        if (previous != null) {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                listeners.get(i).onTabUnselected(previous);
            }
        }
        for (int i = listeners.size() - 1; i >= 0; i--) {
            listeners.get(i).onTabSelected(tab);
        }
    }

    private LinearLayout.LayoutParams createTabParams() {
        if (mode == MODE_FIXED && gravity == GRAVITY_FILL) {
            // Width 0 with weight 1 gives every tab an equal share of the strip's width.
            return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        }
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void updateTabLayoutParams() {
        for (Tab tab : tabs) {
            tab.mView.setLayoutParams(createTabParams());
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /** One tab; its view is kept in mView. */
    public static class Tab {
        private CharSequence mText;
        private Object mTag;
        private int mPosition = -1;
        private TabLayout mParent;
        private TabView mView;

        public Tab setText(CharSequence text) {
            mText = text;
            if (mView != null) {
                mView.setText(text);
            }
            return this;
        }

        public CharSequence getText() {
            return mText;
        }

        public Tab setTag(Object tag) {
            mTag = tag;
            return this;
        }

        public Object getTag() {
            return mTag;
        }

        public int getPosition() {
            return mPosition;
        }

        public void select() {
            if (mParent != null) {
                mParent.selectTab(this);
            }
        }

        public boolean isSelected() {
            return mParent != null && mParent.selectedTab == this;
        }
    }

    private static class TabView extends TextView {
        TabView(Context context, final Tab tab) {
            super(context);
            setGravity(Gravity.CENTER);
            setSingleLine(true);
            // 12dp side padding is converted to pixels for the screen's density.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    context.getResources().getDisplayMetrics());
            setPadding(padding, 0, padding, 0);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tab.select();
                }
            });
        }

        @Override
        public void setSelected(boolean selected) {
            super.setSelected(selected);
            // The text colour follows the selected state; selectTab sets it on every tab.
            setTextColor(getResources().getColor(selected ? R.color.color_main : R.color.color_9a9a9a));
        }
    }

    /** Holds the tab views and draws the line under the selected one. */
    private class TabStrip extends LinearLayout {
        private final Paint paint = new Paint();
        private final int lineHeight;

        TabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setWillNotDraw(false);
            lineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                    context.getResources().getDisplayMetrics());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Before layout the selected tab's width is 0, so no line is drawn yet.
            if (selectedTab == null || selectedTab.mView.getWidth() == 0) {
                return;
            }
            View view = selectedTab.mView;
            int left = view.getLeft();
            int right = view.getRight();
            // For example, with indicatorWidth 40 and a tab spanning 100 to 200, the centre is 150
            // and the line spans 130 to 170.
            if (indicatorWidth >= 0 && indicatorWidth < right - left) {
                int center = (left + right) / 2;
                left = center - indicatorWidth / 2;
                right = left + indicatorWidth;
            }
            paint.setColor(getResources().getColor(R.color.color_main));
            // The line is 2dp high and sits along the strip's bottom edge.
            canvas.drawRect(left, getHeight() - lineHeight, right, getHeight(), paint);
        }
    }
}
