package com.nordator.miaoke.ui.tree;

import android.support.v4.app.Fragment;

/**
 * A simple {@link Fragment} subclass.
 */
public class ForestFankFragment extends Fragment {

}
