/*
 * Hosts a toolbar tab strip and a ViewPager over four fixed child fragments, whose titles and
 * pages are paired by index. initToolbar inflates the toolbar, the tab layout and the static
 * new-content badge. initBasic publishes the static instance, builds the page listener and calls
 * setAdapter to link the pager with the tabs. onAttach raises the reload flags for all four
 * children and notifies the current page; selecting a page notifies that child, which reloads if
 * its flag is set. After the first start, onStart calls setInfo on the current child once whenever
 * App.onOffState is set.
 */
package com.nordator.miaoke.ui.main.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordator.miaoke.App;
import com.nordator.miaoke.R;
import com.nordator.miaoke.bases.AbsFragment;
import com.nordator.miaoke.commons.PageChangeAdapter;
import com.nordator.miaoke.ui.dynamic.SendDynamicActivity;
import com.nordator.miaoke.ui.users.AddFriendsActivity;
import com.nordator.miaoke.widgets.tablayout.TabLayout;
import com.nordator.miaokecore.bases.BaseFragment;

public class DynamicInMainFragment extends AbsFragment implements View.OnClickListener{

    /**
     * Static references are set in initBasic and initToolbar and cleared when the view is
     * destroyed. goneDynamic does nothing while they are unset.
     */
    public static DynamicInMainFragment mDynamicInMainFragment;
    private TabLayout mTabTitle;
    /**
     * Indexes match mFragments: title i labels fragment i in the pager.
     */
    private final String[] mTitles = {"关注", "热门", "故事","跟拍"};
    private final BaseFragment[] mFragments = {
            new MyAttentionFragment(),
            new HotFragment(),
            new DryGoodsFragment(),
            new VideoFragment()
    };
    public  static TextView dp_has_new_dynamic;
    private ViewPager mVpAttention;
    private ViewPager.OnPageChangeListener mPageChangeListener = null;

    /**
     * The pager opens on the second page (index 1).
     */
    private int currentItem = 1;
    private long lastClickTime;
    /**
     * Stays false until the end of the first onStart, so the first start never triggers setInfo.
     */
    private boolean firstOpen = false;
    private boolean isShow = true;

    public final static int REQUEST_CODE = 12;
    public void isShow(boolean isShow) {
        this.isShow = isShow;
    }


    /**
     * Uses mTabTitle, which initToolbar assigns, so the toolbar has to exist before this runs.
     */
    private void setAdapter() {
        FragmentPagerAdapter fpa = new FragmentPagerAdapter(getFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments[position];
            }

            @Override
            public int getCount() {
                return mFragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }
        };

        mVpAttention.setAdapter(fpa);
        mVpAttention.setOffscreenPageLimit(0);
        // The current item is set before the listener is added, so the initial page does not
        // trigger onPageSelected.
        mVpAttention.setCurrentItem(currentItem);
        mVpAttention.addOnPageChangeListener(mPageChangeListener);
        mTabTitle.setupWithViewPager(mVpAttention);
    }

    public static void goneDynamic(){
        if (dp_has_new_dynamic != null) {
            dp_has_new_dynamic.setVisibility(View.GONE);
        }
    }

    @Override
    public void initBasic(Bundle savedInstanceState) {
        mDynamicInMainFragment = this;
        if (mTitleCompat != null){
            mTitleCompat.setContentPadding(true);
        }
        mVpAttention = (ViewPager) findViewById(R.id.vp_attention);
        mPageChangeListener = new PageChangeAdapter() {
            @Override
            public void onPageSelected(int position) {
                // Notifies the newly selected child. Selecting index 1 also hides the badge, which
                // is dereferenced here without a null check.
                mFragments[position].notifyFragmentChanged();
                if (position == 1){
                    dp_has_new_dynamic.setVisibility(View.GONE);
                }
            }
        };
        setAdapter();
    }



    @Override
    public Toolbar initToolbar(ViewGroup parent) {
        // Inflated against the parent but not attached, so the caller is left to add the returned
        // toolbar.
        Toolbar toolbar = (Toolbar) LayoutInflater.from(getActivity()).inflate(R.layout.bar_index_attention, parent, false);
        mTabTitle = (TabLayout) toolbar.findViewById(R.id.tab_title);
        dp_has_new_dynamic = (TextView) toolbar.findViewById(R.id.dp_has_new_dynamic);
        toolbar.findViewById(R.id.iv_add_attention).setOnClickListener(this);
        toolbar.findViewById(R.id.iv_add_topic).setOnClickListener(this);
        mTabTitle.setIndicatorWidth(getResources().getDimensionPixelOffset(R.dimen.x50));
        return toolbar;
    }

    @Override
    public int setView() {
        return R.layout.fragment_attention;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_attention:
                startActivity(new Intent(getContext(), AddFriendsActivity.class));
                break;
            case R.id.iv_add_topic:
                // The result comes back to onActivityResult under REQUEST_CODE.
                SendDynamicActivity.startWithTag(mActivity, null, REQUEST_CODE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On success the visible child is notified; an out-of-range index is only printed.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            try {
                mFragments[mVpAttention.getCurrentItem()].notifyFragmentChanged();
            }catch (IndexOutOfBoundsException e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Static references are cleared only if they still point to this instance, so a newer
        // instance keeps its own.
        if (mDynamicInMainFragment == this) {
            mDynamicInMainFragment = null;
            dp_has_new_dynamic = null;
        }
    }


    @Override
    public void notifyFragmentChanged() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Raises the reload flag for all four children. On a first attach the pager is not yet set
        // up, and the catch absorbs that failure.
        App.attentionNeedsReload = true;
        App.dryGoodsNeedsReload = true;
        App.hotNeedsReload = true;
        App.videoNeedsReload = true;
        try{
            int currentItem = mVpAttention.getCurrentItem();
            mFragments[currentItem].notifyFragmentChanged();
        }catch (Exception e){
            e.printStackTrace();
        }

        Log.e("lyb", "onAttach" );
    }

    @Override
    public void onStart() {
        super.onStart();
        // Requires App.onOffState, a previous start and isShow all to hold; onOffState is cleared
        // only when setInfo has actually been called on a child.
        if (App.onOffState) {
            if (firstOpen && isShow) {
                int currentItem = mVpAttention.getCurrentItem();
                if (currentItem == 0) {
                    ((MyAttentionFragment) mFragments[0]).setInfo();
                } else if (currentItem == 1) {
                    ((HotFragment) mFragments[1]).setInfo();
                } else if (currentItem == 2) {
                    ((DryGoodsFragment) mFragments[2]).setInfo();
                } else if (currentItem == 3) {
                    ((VideoFragment) mFragments[3]).setInfo();
                }
                App.onOffState = false;
            }
        }
        firstOpen = true;
    }
}
