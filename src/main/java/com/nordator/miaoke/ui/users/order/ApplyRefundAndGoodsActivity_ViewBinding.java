/*
 * Connects the refund screen's fields to views found by id in the inflated layout. A required view
 * that is missing or has the wrong type makes the find call throw during binding. The reason row
 * and the submit button get debouncing click listeners that both forward to the activity's
 * onViewClicked. unbind clears every field and listener and can run only once.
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

public class ApplyRefundAndGoodsActivity_ViewBinding implements Unbinder {
  private ApplyRefundAndGoodsActivity target;

  /**
   * Kept so unbind can detach its click listener.
   */
  private View reasonView;

  private View submitView;

  public ApplyRefundAndGoodsActivity_ViewBinding(final ApplyRefundAndGoodsActivity target,
      View source) {
    this.target = target;

    View view;
    target.imgPic = Utils.findRequiredViewAsType(source, R.id.img_pic, "field 'imgPic'", RoundedImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvShopnum = Utils.findRequiredViewAsType(source, R.id.tv_shopnum, "field 'tvShopnum'", TextView.class);
    target.RlTop = Utils.findRequiredViewAsType(source, R.id.Rl_top, "field 'RlTop'", RelativeLayout.class);
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
    // Looked up once and used both as the field and as the click source, hence the combined
    // field-and-method description.
    view = Utils.findRequiredView(source, R.id.Rl_reason, "field 'RlReason' and method 'onViewClicked'");
    target.RlReason = Utils.castView(view, R.id.Rl_reason, "field 'RlReason'", RelativeLayout.class);
    reasonView = view;
    // DebouncingOnClickListener drops a second click that arrives in the same frame, so a double
    // tap opens only one popup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
    target.tvRefundMoney = Utils.findRequiredViewAsType(source, R.id.tv_refundMoney, "field 'tvRefundMoney'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.EtDes = Utils.findRequiredViewAsType(source, R.id.Et_des, "field 'EtDes'", EditText.class);
    target.dgImages = Utils.findRequiredViewAsType(source, R.id.dg_images, "field 'dgImages'", DuGrid.class);
    // Bound the same way as the reason row and sent to the same handler, which tells the two apart
    // by view id.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ApplyRefundAndGoodsActivity target = this.target;
    // A second unbind finds target already null and throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgPic = null;
    target.tvTitle = null;
    target.tvShopnum = null;
    target.RlTop = null;
    target.tvReason = null;
    target.RlReason = null;
    target.tv1 = null;
    target.tvRefundMoney = null;
    target.tvMoney = null;
    target.EtDes = null;
    target.dgImages = null;
    target.tvSubmit = null;

    // Listeners are removed so the views no longer point back into the activity.
    reasonView.setOnClickListener(null);
    reasonView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
