/*
 * Shows three MyTreeFragment pages, each created with a different argument, in a ViewPager linked
 * to a custom TabLayout. The white return toolbar comes from ToolbarFactory. initData sets the
 * title, attaches an adapter backed by the titles and fragments arrays, and then links the tabs.
 */
package com.nordator.miaoke.ui.users;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;

import com.nordator.miaoke.R;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.bases.ToolbarFactory;
import com.nordator.miaoke.widgets.tablayout.TabLayout;

public class MyTreeActivity extends AbsActivity {

    private final String [] titles = {"全部","即将过期","已过期"};
    /**
     * The arguments -1, 2 and 1 pair by index with the three titles, so both arrays must keep the
     * same length and order.
     */
    private final Fragment[] fragments = {MyTreeFragment.newInstance(-1),MyTreeFragment.newInstance(2),MyTreeFragment.newInstance(1)};
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private void setupViewPager(){
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                // The page count comes from titles, so a title with no matching fragment would
                // make getItem index past the end of the fragments array.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }


        };
        viewPager.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_tree;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        this.setTitle("我的树");
        tabLayout = findViewById(R.id.tab_title);
        viewPager = findViewById(R.id.vp_order);
        setupViewPager();

        tabLayout.setIndicatorWidth(getResources().getDimensionPixelOffset(R.dimen.x50));
        // Linked only after setupViewPager has given the pager its adapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected Toolbar createToolbar(ViewGroup parent) {
        return ToolbarFactory.createWhiteReturnBar(this,parent);
    }

}
