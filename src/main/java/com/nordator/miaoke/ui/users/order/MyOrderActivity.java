/*
 * Shows the user's orders in four tabs, each an OrderFragment filtered by a status code and paged
 * by a ViewPager linked to a TabLayout. launch opens the screen on a chosen tab. initData reads
 * that tab from the intent, clamps it, wires the pager and the tabs, and then selects it. The
 * toolbar's search icon opens SearchOrderActivity.
 */
package com.nordator.miaoke.ui.users.order;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.nordator.miaoke.R;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.bases.ToolbarFactory;
import com.nordator.miaoke.widgets.tablayout.TabLayout;

public class MyOrderActivity extends AbsActivity {


    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Parallel to fragments by index, so both arrays must keep the same length: getCount uses
     * titles.length while getItem indexes fragments.
     */
    private final String[] titles = {"全部", "待付款", "待发货", "待收货"};
    /**
     * Status filter for each tab. -1 is the all-orders tab, which OrderFragment.update treats
     * specially. 100, 200 and 600 are the same status codes OrderAdapter labels.
     */
    private final Fragment[] fragments = {
            OrderFragment.newInstance(-1),
            OrderFragment.newInstance(100),
            OrderFragment.newInstance(200),
            OrderFragment.newInstance(600)
    };
    private int selectedPosition = 0;//选中位置

    private void setupViewPager() {
        android.support.v4.app.FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public android.support.v4.app.Fragment getItem(int position) {
                // Returns the instances built when the field was initialised, so each position
                // always maps to the same fragment object.
                return fragments[position];
            }
        };
        viewPager.setAdapter(adapter);
    }


    public static void launch(Context context, int position) {
        android.content.Intent intent = new android.content.Intent(context, MyOrderActivity.class);
        intent.putExtra("POSITION", position);
        context.startActivity(intent);
    }

    @Override
    protected android.support.v7.widget.Toolbar createToolbar(ViewGroup rootView) {
        return ToolbarFactory.createRightImageBar(activity, rootView, R.mipmap.icon_search,
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        android.content.Intent intent = new android.content.Intent(activity, SearchOrderActivity.class);
                        startActivity(intent);
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_order;
    }


    @Override
    public void initData(Bundle saveInstanceState) {

        showColorStatusBar(R.color.color_title_background);
        setTitle("我的订单");

        // Without a POSITION extra the default 0 is kept. Out-of-range values such as 4 or -1 are
        // reset to 0, so setCurrentItem always gets a valid index.
        selectedPosition = getIntent().getIntExtra("POSITION", selectedPosition);
        if (selectedPosition < 0 || selectedPosition >= fragments.length) {
            selectedPosition = 0;
        }

        tabLayout = (TabLayout) findViewById(R.id.tab_title);
        viewPager = (ViewPager) findViewById(R.id.vp_order);
        // The adapter must be set before setupWithViewPager links the tabs to this pager.
        setupViewPager();
        tabLayout.setIndicatorWidth(getResources().getDimensionPixelOffset(R.dimen.x50));
        tabLayout.setupWithViewPager(viewPager);

        // The page is selected last, once the pager and the tabs are wired.
        viewPager.setCurrentItem(selectedPosition);
    }

}
