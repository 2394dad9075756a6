/*
 * Full-screen, focusable progress popup whose message text comes from the constructor, inflated
 * with the application context.
 */
package com.nordator.miaoke.widgets.alert;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nordator.miaoke.R;

public class ProgressDialog extends BasePopup {

    private TextView messageView;

    public ProgressDialog(Context context, CharSequence message) {
        View contentView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.pop_progress, null);
        messageView = contentView.findViewById(R.id.tv_alert_message);
        createWindow(contentView);
        // A null or empty message leaves whatever text the layout already defines.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
    }
}
