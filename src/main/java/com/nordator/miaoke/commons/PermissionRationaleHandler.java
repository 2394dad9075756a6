/*
 * Responds to a permission rationale request by showing an action sheet with the tip text from
 * TipManager and passing the chosen action back to the pending request.
 */
package com.nordator.miaoke.commons;

import android.content.Context;

import com.nordator.miaokecore.utils.TipManager;
import com.nordator.miaoke.widgets.popu.ActionSheetPopup;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

/**
 * 缺失权限处理的简单实现，供其他地方调用时单独使用
 */
public final class PermissionRationaleHandler implements Rationale<List<String>> {
    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        new ActionSheetPopup(context, TipManager.getInstance().getTip(),
                new ActionSheetPopup.ActionSheetListener()
                {
                    @Override
                    public void onActionClick(int index) {
                        // Index 0 continues the permission request and index 1 cancels it; any
                        // other index leaves the request neither continued nor cancelled.
                        switch (index) {
                            case 0:
                                executor.execute();
                                break;
                            case 1:
                                executor.cancel();
                                break;
                        }
                    }
                });
    }
}
