/*
 * Shows the user's collections as five tabs (动态, 故事, 严选, 票券, 体验), each backed by its own fragment
 * in a view pager that is linked to the tab layout.
 */
package com.nordator.miaoke.ui.users;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.MotionEvent;

import com.telvirex.library.widgets.NoScrollViewPager;
import com.nordator.miaoke.R;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.ui.main.fragments.NewFavoriteListFragment;
import com.nordator.miaoke.ui.users.order.ExperienceFragment;
import com.nordator.miaoke.widgets.tablayout.TabLayout;

/**
 * 我的收藏 界面
 */

public class MyCollectionActivity extends AbsActivity {

    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;

    /**
     * Titles and fragments are matched by index, so both arrays must keep the same length and
     * order; the adapter's count comes from tabTitles alone.
     */
    private final String[] tabTitles = {"动态", "故事", "严选", "票券", "体验"};
    /**
     * The instances are created together with the activity, and getItem returns the same object
     * each time, so each tab has one fragment per activity instance.
     */
    private final Fragment[] tabFragments = {new MyDynamicCollectionFragment(),
            new NewFavoriteListFragment(),
            new MyStrictSelectFragment(),
            new MyTicketFragment(),
            new ExperienceFragment()
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_collection;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showColorStatusBar(R.color.color_title_background);
        setTitle("我的收藏");
        tabLayout = findViewById(R.id.tab_title);
        // The indicator width is the x50 dimension resource, converted to pixels.
        tabLayout.setIndicatorWidth(getResources().getDimensionPixelOffset(R.dimen.x50));

        viewPager = (NoScrollViewPager) findViewById(R.id.vp_collection);
        viewPager.setScroll(false);
        // The adapter is set before setupWithViewPager, so the tab layout is linked to a pager
        // that already has its pages.
        setupViewPager();
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupViewPager() {
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }

            @Override
            public Fragment getItem(int position) {
                return tabFragments[position];
            }
        };
        viewPager.setAdapter(adapter);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only delegates to the default dispatch and adds no touch handling of its own.
        return super.dispatchTouchEvent(ev);
    }
}
