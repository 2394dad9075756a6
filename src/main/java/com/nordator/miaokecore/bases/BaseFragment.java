package com.nordator.miaokecore.bases;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Fragment base: inflates the layout from setView(), puts an optional toolbar above it, prepares
 * the status bar helper (initStatusBarHelper) and then calls initBasic.
 */
public abstract class BaseFragment extends Fragment {
    public Activity mActivity;
    protected StatusBarTintManager mTitleCompat;
    private View mRootView;
    /** The toolbar from initToolbar, null when the fragment has none. */
    protected Toolbar mToolbar;

    /** Layout of the fragment body. */
    public abstract int setView();

    /** Called once the views exist; subclasses bind and load here. */
    public void initBasic(Bundle savedInstanceState) {
    }

    /** A toolbar to place above the body, or null for none. */
    public Toolbar initToolbar(ViewGroup parentView) {
        return null;
    }

    /**
     * Wraps the body: with a toolbar, a vertical LinearLayout holding the toolbar and the body;
     * without one, the body itself.
     */
    protected View createRootView(View bodyView) {
        LinearLayout rootView = new LinearLayout(getActivity());
        Toolbar toolbar = mToolbar = initToolbar(rootView);
        if (toolbar == null) {
            return bodyView;
        }
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.addView(toolbar);
        rootView.addView(bodyView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return rootView;
    }

    /** Called by the host when this fragment becomes the shown one again; subclasses refresh here. */
    public void notifyFragmentChanged() {
    }

    /** Sets up the status bar helper of this fragment. */
    protected void initStatusBarHelper() {
        mTitleCompat = initTransStatusBar();
    }

    /**
     * The status bar helper: translucent bar, content not padded. Null while the fragment has no
     * Activity.
     */
    protected StatusBarTintManager initTransStatusBar() {
        if (mActivity == null) {
            return null;
        }
        return StatusBarTintManager.create(mActivity, true, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View bodyView = inflater.inflate(setView(), container, false);
        mRootView = createRootView(bodyView);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initStatusBarHelper();
        initBasic(savedInstanceState);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return mRootView == null ? null : (T) mRootView.findViewById(id);
    }
}
