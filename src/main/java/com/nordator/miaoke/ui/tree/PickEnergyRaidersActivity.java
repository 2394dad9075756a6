/*
 * Shows a static strategy screen titled 攻略 over the title-coloured status bar, with all content
 * coming from the activity_pick_energy_raiders layout.
 */
package com.nordator.miaoke.ui.tree;

import android.os.Bundle;

import com.nordator.miaoke.R;
import com.nordator.miaoke.bases.AbsActivity;

/**
 * Description : 采能攻略
 */
public class PickEnergyRaidersActivity extends AbsActivity {
    @Override
    public void initData(Bundle savedInstanceState) {
        showColorStatusBar(R.color.color_title_background);
        setTitle("攻略");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pick_energy_raiders;
    }
}
