/*
 * Shows the activity_my_refund layout with a coloured status bar and a fixed title; initData loads
 * no data itself.
 */
package com.nordator.miaoke.ui.users;

import android.os.Bundle;

import com.nordator.miaoke.R;
import com.nordator.miaoke.bases.AbsActivity;

public class MyRefundActivity extends AbsActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_my_refund;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        this.showColorStatusBar(R.color.color_title_background);
        this.setTitle("退款售后");
    }
}
