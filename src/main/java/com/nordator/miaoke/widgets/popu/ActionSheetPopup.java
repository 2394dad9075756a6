package com.nordator.miaoke.widgets.popu;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.nordator.miaoke.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Bottom sheet with a tip and two actions, shown as soon as it is made (e.g. why a permission is
 * asked). The listener gets the action index: 0 = go on, 1 = cancel; the sheet then closes.
 * Back or a touch outside counts as cancel.
 */
public class ActionSheetPopup extends BasePopupWindow implements View.OnClickListener {

    private final ActionSheetListener listener;
    private boolean answered;

    public ActionSheetPopup(Context context, String tip, ActionSheetListener listener) {
        super(context);
        this.listener = listener;
        TextView tvTip = (TextView) findViewById(R.id.tv_sheet_tip);
        tvTip.setText(tip);
        findViewById(R.id.tv_sheet_continue).setOnClickListener(this);
        findViewById(R.id.tv_sheet_cancel).setOnClickListener(this);
        showPopupWindow();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_action_sheet);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return getTranslateVerticalAnimation(1f, 0f, 300);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0f, 1f, 300);
    }

    @Override
    public void onClick(View v) {
        answer(v.getId() == R.id.tv_sheet_continue ? 0 : 1);
        dismiss();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        answer(1);
    }

    private void answer(int index) {
        if (!answered) {
            answered = true;
            if (listener != null) {
                listener.onActionClick(index);
            }
        }
    }

    public interface ActionSheetListener {
        void onActionClick(int actionIndex);
    }
}
