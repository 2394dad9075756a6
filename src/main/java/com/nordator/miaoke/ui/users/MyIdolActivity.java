/*
 * Shows two MyIdoFragment pages, built with different arguments, in a ViewPager linked to a custom
 * TabLayout. initData finds the views, attaches a pager adapter backed by the fixed titles and
 * fragments arrays, and then links the tabs. createToolbar supplies a custom bar whose back and
 * search buttons both report to this activity's onClick.
 */
package com.nordator.miaoke.ui.users;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordator.miaoke.R;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.widgets.tablayout.TabLayout;

public class MyIdolActivity extends AbsActivity implements View.OnClickListener {

    /**
     * The page count is read from this array's length, so titles and fragments must keep the same
     * length and matching order.
     */
    private final String [] titles = {"关注的苗友","关注的商家"};
    /**
     * Built once per activity instance when the fields initialize; FragmentPagerAdapter calls
     * getItem only for a position that has no fragment in the fragment manager yet.
     */
    private final Fragment[] fragments = {MyIdoFragment.newInstance(100),MyIdoFragment.newInstance(170)};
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
        return R.layout.activity_attention;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        this.showColorStatusBar(R.color.color_title_background);
        tabLayout = findViewById(R.id.tab_title);
        viewPager = findViewById(R.id.vp_order);
        // The adapter is attached before setupWithViewPager, so the pager already has its pages
        // when the tabs are linked to it.
        setupViewPager();

        tabLayout.setIndicatorWidth(getResources().getDimensionPixelOffset(R.dimen.x50));
        tabLayout.setIndicatorWidth(getResources().getDimensionPixelOffset(R.dimen.x50));
        tabLayout.setupWithViewPager(viewPager);

    }



    @Override
    protected Toolbar createToolbar(ViewGroup parent) {
        // Inflated without a parent, so the layout params of the bar's root are not applied here;
        // both clickable children route to onClick below.
        Toolbar bar = (Toolbar) LayoutInflater.from(activity).inflate(R.layout.bar_ido,null);
        View back = bar.findViewById(R.id.bar_back);
        back.setOnClickListener(this);

        bar.findViewById(R.id.iv_search).setOnClickListener(this);
        return  bar;
    }

    @Override
    public void onClick(View v) {
        // Only the two ids wired in createToolbar are handled; any other id does nothing.
        int id = v.getId();
        if(id == R.id.bar_back){
            this.finish();
        }else if(id == R.id.iv_search){
            SearchIdolAndFansActivity.openIdolSearch(activity);
        }
    }
}
