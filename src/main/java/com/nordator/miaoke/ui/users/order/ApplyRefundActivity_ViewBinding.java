/*
 * Connects ApplyRefundActivity to its layout. The constructor finds each required view by id in
 * source and assigns it to the matching field. The status row, reason row and submit button also
 * get a debouncing click listener that forwards to onViewClicked, and those three views are kept
 * here so unbind can detach their listeners. unbind clears every field and listener and can run
 * only once.
 */
package com.nordator.miaoke.ui.users.order;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordator.miaoke.R;
import com.nordator.miaoke.widgets.grid.DuGrid;
import com.nordator.miaokecore.riv.RoundedImageView;

public class ApplyRefundActivity_ViewBinding implements Unbinder {

    /**
     * Set in the constructor and nulled by unbind; null means the bindings are already cleared.
     */
    private ApplyRefundActivity target;

    /**
     * Each of these three fields is kept only so unbind can remove that view's click listener.
     */
    private View rlStatusView;

    private View rlReasonView;

    private View tvSubmitView;

    public ApplyRefundActivity_ViewBinding(final ApplyRefundActivity target, View source) {
        this.target =target;
        // A missing or wrongly typed view fails here, and the error names the quoted field.
        target.imgPic=Utils.findRequiredViewAsType(source,R.id.img_pic,"field 'imgPic'",RoundedImageView.class);
        target.tvTitle=Utils.findRequiredViewAsType(source,R.id.tv_title,"field 'tvTitle'",TextView.class);
        target.tvShopnum=Utils.findRequiredViewAsType(source,R.id.tv_shopnum,"field 'tvShopnum'",TextView.class);
        target.RlTop=Utils.findRequiredViewAsType(source,R.id.Rl_top,"field 'RlTop'",RelativeLayout.class);
        target.tvStatus=Utils.findRequiredViewAsType(source,R.id.tv_status,"field 'tvStatus'",TextView.class);
        // Status, reason and submit are found as plain views and then cast, so one lookup serves
        // both the field and the click listener.
        View view;
        view = Utils.findRequiredView(source, R.id.Rl_status, "field 'RlStatus' and method 'onViewClicked'");
        target.RlStatus = Utils.castView(view, R.id.Rl_status, "field 'RlStatus'", RelativeLayout.class);
        rlStatusView = view;
        // The debouncing listener drops clicks that come in quick succession, so a rapid double
        // tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tvReason=Utils.findRequiredViewAsType(source,R.id.tv_reason,"field 'tvReason'",TextView.class);
        view = Utils.findRequiredView(source, R.id.Rl_reason, "field 'RlReason' and method 'onViewClicked'");
        target.RlReason = Utils.castView(view, R.id.Rl_reason, "field 'RlReason'", RelativeLayout.class);
        rlReasonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tv1=Utils.findRequiredViewAsType(source,R.id.tv_1,"field 'tv1'",TextView.class);
        target.tvRefundMoney=Utils.findRequiredViewAsType(source,R.id.tv_refundMoney,"field 'tvRefundMoney'",TextView.class);
        target.tvMoney=Utils.findRequiredViewAsType(source,R.id.tv_money,"field 'tvMoney'",TextView.class);
        target.EtDes=Utils.findRequiredViewAsType(source,R.id.Et_des,"field 'EtDes'",EditText.class);
        target.dgImages=Utils.findRequiredViewAsType(source,R.id.dg_images,"field 'dgImages'",DuGrid.class);
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
        target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        tvSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        ApplyRefundActivity target=this.target;
        // A second call throws, because the first call nulled target.
        if (target==null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target=null;
        target.imgPic=null;
        target.tvTitle=null;
        target.tvShopnum=null;
        target.RlTop=null;
        target.tvStatus=null;
        target.RlStatus=null;
        target.tvReason=null;
        target.RlReason=null;
        target.tv1=null;
        target.tvRefundMoney=null;
        target.tvMoney=null;
        target.EtDes=null;
        target.dgImages=null;
        target.tvSubmit=null;
        // Listeners are removed so the views no longer reach the activity through this binding.
        rlStatusView.setOnClickListener(null);
        rlStatusView=null;
        rlReasonView.setOnClickListener(null);
        rlReasonView=null;
        tvSubmitView.setOnClickListener(null);
        tvSubmitView=null;
    }
}
