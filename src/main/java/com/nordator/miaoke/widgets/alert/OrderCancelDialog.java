/*
 * Cancel-order popup that lets the user pick one of four reasons and passes the chosen reason code
 * and text to the subclass's onSubmit when submit is tapped. A tap on a reason row resets the
 * previously chosen icon and marks the new one, so only one icon stays marked. The close icon
 * dismisses without submitting.
 */
package com.nordator.miaoke.widgets.alert;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.nordator.miaoke.R;

public abstract class OrderCancelDialog extends BasePopup implements View.OnClickListener {
    private ImageView statusIcon0, statusIcon1, statusIcon2, statusIcon3;
    private ImageView selectedIcon = null;
    /**
     * Starts at 10, the first reason's code, while selectedReason stays null, so submitting
     * without tapping a row sends 10 with null text.
     */
    private int selectedReasonCode = 10;
    private String selectedReason = null;

    public OrderCancelDialog(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_order_cancel, null);
        contentView.findViewById(R.id.ll_reason0).setOnClickListener(this);
        contentView.findViewById(R.id.ll_reason1).setOnClickListener(this);
        contentView.findViewById(R.id.ll_reason2).setOnClickListener(this);
        contentView.findViewById(R.id.ll_reason3).setOnClickListener(this);
        contentView.findViewById(R.id.iv_close).setOnClickListener(this);
        contentView.findViewById(R.id.btn_submit).setOnClickListener(this);
        statusIcon0 = contentView.findViewById(R.id.iv_status0);
        // Counted as the current choice from the start, so the first tap on another row resets
        // this icon to the normal image.
        selectedIcon = statusIcon0;
        statusIcon1 = contentView.findViewById(R.id.iv_status1);
        statusIcon2 = contentView.findViewById(R.id.iv_status2);
        statusIcon3 = contentView.findViewById(R.id.iv_status3);
        createWindow(contentView);
    }

    @Override
    public void onClick(View v) {
        // Each reason case swaps the icons, then stores a fixed code: rows 0 to 3 map to 10, 11,
        // 12 and 19, each with its own display text.
        switch (v.getId()) {
            case R.id.ll_reason0:
                if (selectedIcon != null) {
                    selectedIcon.setImageResource(R.mipmap.icon_order_normal);
                }
                statusIcon0.setImageResource(R.mipmap.icon_order_pressed);
                selectedIcon = statusIcon0;
                selectedReasonCode = 10;
                selectedReason = "操作有误（商品、地址等选错）";
                break;
            case R.id.ll_reason1:
                if (selectedIcon != null) {
                    selectedIcon.setImageResource(R.mipmap.icon_order_normal);
                }
                statusIcon1.setImageResource(R.mipmap.icon_order_pressed);
                selectedIcon = statusIcon1;
                selectedReasonCode = 11;
                selectedReason = "重复下单/误下单";
                break;
            case R.id.ll_reason2:
                if (selectedIcon != null) {
                    selectedIcon.setImageResource(R.mipmap.icon_order_normal);
                }
                statusIcon2.setImageResource(R.mipmap.icon_order_pressed);
                selectedIcon = statusIcon2;
                selectedReasonCode = 12;
                selectedReason = "不想买了";
                break;
            case R.id.ll_reason3:
                if (selectedIcon != null) {
                    selectedIcon.setImageResource(R.mipmap.icon_order_normal);
                }
                statusIcon3.setImageResource(R.mipmap.icon_order_pressed);
                selectedIcon = statusIcon3;
                selectedReasonCode = 19;
                selectedReason = "其他原因";
                break;
            // onSubmit runs before dismiss, so the subclass receives the values while the popup is
            // still showing.
            case R.id.btn_submit:
                onSubmit(selectedReasonCode, selectedReason);
                dismiss();
                break;
            // Reached by the close icon, which is the only other view wired to this listener.
            default:
                dismiss();
                break;
        }
    }

    /**
     * Called once per submit tap with the stored code and text; the text can be null, as described
     * for the initial selection.
     */
    public abstract void onSubmit(int reasonCode, String reasonText);
}
