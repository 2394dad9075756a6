package com.nordator.miaoke.widgets.tablayout;

/**
 * TabLayout.OnTabSelectedListener with empty unselect/reselect steps, for callers that only
 * react to a selection.
 */
public abstract class OnTabSelectedListenerImpl implements TabLayout.OnTabSelectedListener {

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
