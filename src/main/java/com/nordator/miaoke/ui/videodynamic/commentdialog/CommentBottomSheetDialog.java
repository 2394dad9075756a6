/*
 * A bottom sheet dialog that records the view passed to either setContentView overload. Each time
 * the dialog starts, it uses that view's parent as the sheet container. It sets the container's
 * collapsed peek height to two thirds of the screen height and anchors the container to the top
 * centre.
 */
package com.nordator.miaoke.ui.videodynamic.commentdialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

public class CommentBottomSheetDialog extends BottomSheetDialog {
    /**
     * Kept so that adjustSheetHeight can look up the screen height.
     */
    private Context context;
    private View contentView;

    public CommentBottomSheetDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }


    public CommentBottomSheetDialog(@NonNull Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    public void setContentView(@NonNull View contentView, ViewGroup.LayoutParams params) {
        super.setContentView(contentView, params);
        this.contentView = contentView;
    }

    @Override
    public void setContentView(@NonNull View contentView) {
        super.setContentView(contentView);
        this.contentView = contentView;
    }

    /**
     * Adjust the height of the sheet
     */
    private void adjustSheetHeight() {
        // With no content view set there is no container to adjust, so onStart continues
        // unchanged.
        if (contentView == null) {
            return;
        }
        // Gets the bottom sheet container
        View bottomSheetLayout = (View) contentView.getParent();
        //  peek height ，The amount by which the bottom sheet should be exposed when its collapsed state
        BottomSheetBehavior.from(bottomSheetLayout).setPeekHeight(ScreenUtils.getScreenHeight(context) * 2 / 3);
        // Example: on a 1920-pixel screen the peek height above is 1920 * 2 / 3 = 1280. This cast,
        // like BottomSheetBehavior.from, requires the parent's layout params to be
        // CoordinatorLayout.LayoutParams.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) bottomSheetLayout.getLayoutParams();
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        bottomSheetLayout.setLayoutParams(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, so the peek height and gravity are reapplied each time the
        // dialog is shown.
        adjustSheetHeight();
    }
}
