/*
 * Builds and shows a two-button message dialog from a DialogBuilder. show inflates the dialog
 * layout and copies the builder's text, bold flags and icons onto its views. It then wraps the
 * view in an AlertDialog and routes submit, cancel and optional message taps through one click
 * handler. DialogBuilder is a plain set of package-visible settings that show reads directly, and
 * the OnDialogClickListener return value decides whether a tap closes the dialog.
 * TextViewConfigurer hooks run last, after the defaults and click handlers are set.
 */
package com.nordator.miaoke.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.ui.common.SpanBuilder;

public class CommonDialog {

    /**
     * 显示对话框
     */
    public static void show(Activity activity,
                            DialogBuilder builder,
                            OnDialogClickListener onDialogClickListener) {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_new, null);
        TextView tvTitle = dialogView.findViewById(R.id.tv_dialog_title);
        TextView tvSubmit = dialogView.findViewById(R.id.tv_dialog_submit);
        TextView tvCancel = dialogView.findViewById(R.id.tv_dialog_cancel);
        TextView tvMsg = dialogView.findViewById(R.id.tv_dialog_msg);

        // One dimension sizes every inline icon as a square, in both the title and the message.
        int iconSize = activity.getResources().getDimensionPixelOffset(R.dimen.x16);

        // The typeface is only changed when a flag differs from its builder default, so default
        // settings keep whatever the layout defines.
        if (builder.messageBold) {
            tvMsg.setTypeface(null, Typeface.BOLD);
        }
        if (!builder.titleBold) {
            tvTitle.setTypeface(null, Typeface.NORMAL);
        }
        // 取消按钮的文字
        if (!TextUtils.isEmpty(builder.cancelText)) {
            tvCancel.setText(builder.cancelText);
        }
        // submit按钮的文字
        if (!TextUtils.isEmpty(builder.submitText)) {
            tvSubmit.setText(builder.submitText);
        }
        // 设置图片
        if (builder.messageIconEnabled) {
            // The icon is chosen by resource id first, then by drawable, else the default warning
            // icon. Because messageIconEnabled starts true, messages carry that icon unless it is
            // turned off.
            SpanBuilder sb = new SpanBuilder();
            if (builder.titleIconRes != 0) {
                sb.appendDrawable(ContextCompat.getDrawable(activity, builder.titleIconRes), iconSize, iconSize);
            } else if (builder.titleIcon != null) {
                sb.appendDrawable(builder.titleIcon, iconSize, iconSize);
            } else {
                // 默认图片
                sb.appendDrawable(ContextCompat.getDrawable(activity, R.mipmap.icon_warnning), iconSize, iconSize);
            }

            tvMsg.setText(sb.appendText(builder.message).build());
        } else {
            tvMsg.setText(builder.message);
        }
        // An empty or null title hides the title view instead of leaving a blank row.
        if (!TextUtils.isEmpty(builder.title)) {
            // The title icon is off by default and is built the same way as the message icon.
            if (builder.titleIconEnabled) {
                SpanBuilder sb = new SpanBuilder();
                if (builder.messageIconRes != 0) {
                    sb.appendDrawable(ContextCompat.getDrawable(activity, builder.messageIconRes), iconSize, iconSize);
                } else if (builder.messageIcon != null) {
                    sb.appendDrawable(builder.messageIcon, iconSize, iconSize);
                } else {
                    // 默认图片
                    sb.appendDrawable(ContextCompat.getDrawable(activity, R.mipmap.icon_warnning), iconSize, iconSize);
                }
                tvTitle.setText(sb.appendText(builder.title).build());
            } else {
                tvTitle.setText(builder.title);
            }
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        // 设置对齐方式
        dialogView.post(() -> {
            // Posted so it runs after layout, when getLineCount is meaningful. An explicit gravity
            // always wins; otherwise a single-line message keeps the layout's alignment.
            if (builder.gravity != null) {
                tvMsg.setGravity(builder.gravity);
            } else {
                // 超过1行时居左
                if (tvMsg.getLineCount() > 1) {
                    tvMsg.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                }
            }
        });

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity, R.style.DialogNew)
                .setView(dialogView)
                .setCancelable(builder.cancelable);
        // The builder's dismiss listener is wrapped so that a null one is simply skipped.
        alertBuilder.setOnDismissListener(dialog -> {
            if (builder.dismissListener != null) {
                builder.dismissListener.onDismiss(dialog);
            }
        });

        AlertDialog dialog = alertBuilder.create();

        View.OnClickListener ocl = clickView -> {

            // A listener returning true keeps the dialog open; returning false, or having no
            // listener at all, dismisses it. isGoing is true only for the submit button, so cancel
            // and message taps both report false.
            if (onDialogClickListener != null &&
                    !onDialogClickListener.onClick(dialog, clickView, clickView == tvSubmit)) {
                dialog.dismiss();
            } else if (onDialogClickListener == null) {
                dialog.dismiss();
            }
        };

        tvSubmit.setOnClickListener(ocl);
        tvCancel.setOnClickListener(ocl);
        // Message taps share the same handler only when messageClickable is set, and it is false
        // by default.
        if (builder.messageClickable) {
            tvMsg.setOnClickListener(ocl);
        }

        // Configurers run after the click handlers are attached, so one that sets its own
        // OnClickListener replaces the dismiss logic for that view.
        if (builder.messageListener != null) {
            builder.messageListener.configure(tvMsg);
        }
        if (builder.submitListener != null) {
            builder.submitListener.configure(tvSubmit);
        }
        if (builder.cancelListener != null) {
            builder.cancelListener.configure(tvCancel);
        }

        dialog.show();
    }

    /**
     * Default settings: cancelable, bold title and message icon are on; bold message, clickable
     * message and title icon are off. Unset button texts keep the layout's own labels, and a null
     * gravity means automatic alignment.
     */
    public static class DialogBuilder {
        CharSequence title;
        CharSequence message;
        boolean cancelable = true;
        CharSequence submitText;
        CharSequence cancelText;
        TextViewConfigurer messageListener;
        TextViewConfigurer submitListener;
        TextViewConfigurer cancelListener;
        boolean messageClickable = false;
        boolean titleBold = true;
        boolean messageBold = false;
        DialogInterface.OnDismissListener dismissListener;
        Drawable titleIcon;
        Drawable messageIcon;
        int titleIconRes;
        int messageIconRes;

        boolean messageIconEnabled = true;
        boolean titleIconEnabled = false;
        Integer gravity;

        public DialogBuilder setMessageBold(boolean messageBold) {
            this.messageBold = messageBold;
            return this;
        }

        public DialogBuilder setCancelText(CharSequence cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public DialogBuilder setMessageListener(TextViewConfigurer messageListener) {
            this.messageListener = messageListener;
            return this;
        }

        public DialogBuilder setMessageIconEnabled(boolean messageIconEnabled) {
            this.messageIconEnabled = messageIconEnabled;
            return this;
        }

        public DialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public DialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public DialogBuilder setSubmitText(CharSequence submitText) {
            this.submitText = submitText;
            return this;
        }

        public DialogBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

    }

    /**
     * 弹窗点击事件
     */
    public interface OnDialogClickListener {

        /**
         * 点击事件
         *
         * @param dialog 对话框
         * @param button 被点击的View
         * @param isGoing 是否点击了确认按钮
         * @return 是否阻止Dialog隐藏
         */
        boolean onClick(Dialog dialog, View button, boolean isGoing);
    }

    /**
     * Lets callers adjust a dialog TextView after show has finished its own setup of that view.
     */
    public interface TextViewConfigurer {

        void configure(TextView textView);
    }
}
