/*
 * Shows a permission rationale as an ActionSheetPopup whose text is TipManager's current tip; the
 * permissions list passed in is not used. Tapping action 0 continues the pending permission
 * request and action 1 cancels it, while any other index does nothing and leaves the request
 * pending.
 */
package com.nordator.miaoke.commons;

import android.content.Context;

import com.nordator.miaoke.widgets.popu.ActionSheetPopup;
import com.nordator.miaokecore.utils.TipManager;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

public final class PermissionRationalePopup implements Rationale<List<String>> {
    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor request) {
        new ActionSheetPopup(context, TipManager.getInstance().getTip(), new ActionSheetPopup.ActionSheetListener() {
            @Override
            public void onActionClick(int actionIndex) {
                switch (actionIndex) {
                    case 0:
                        request.execute();
                        break;
                    case 1:
                        request.cancel();
                        break;
                }
            }
        });
    }
}
