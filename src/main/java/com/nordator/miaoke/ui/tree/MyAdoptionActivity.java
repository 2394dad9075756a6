/*
 * Hosts a MyTreeFragment created with 300 in the fl_container layout, under the title "我的种植".
 */
package com.nordator.miaoke.ui.tree;

import android.os.Bundle;

import com.nordator.miaoke.R;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.ui.users.MyTreeFragment;

public class MyAdoptionActivity extends AbsActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_adoption;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle("我的种植");
        showColorStatusBar(R.color.color_title_background);
        // replace swaps out any fragment already in fl_container.
        MyTreeFragment treeFragment = MyTreeFragment.newInstance(300);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container,treeFragment)
                .commit();
    }
}
