/*
 * Connects a RefundDetailActivity to its layout. The constructor looks up each required view under
 * source by resource id and stores it in the matching activity field. It wires eight of those
 * views to the activity's single onViewClicked handler. Those eight clickable views are also kept
 * in this object's own fields so that unbind can detach their listeners later. Construction needs
 * the layout to be in place already, because any missing id makes the lookup throw. unbind may run
 * only once, and it clears every activity field and listener this binding set.
 */
package com.nordator.miaoke.ui.users.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordator.miaoke.R;
import com.nordator.miaoke.widgets.grid.DuGrid;
import com.nordator.miaokecore.riv.RoundedImageView;

public class RefundDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this binding fills. It is null after unbind, which is how a second
   * unbind call is detected.
   */
  private RefundDetailActivity target;

  /**
   * Each view* field keeps the raw clickable view so unbind can remove its listener after the
   * activity's typed field for it has already been nulled.
   */
  private View viewSeeLog;

  private View viewRecallApply;

  private View viewShipNumber;

  private View viewModifyApply;

  private View viewCheckeSchedule;

  private View viewContact;

  private View viewCall;

  private View viewOnline;

  /**
   * Each lookup fails fast with an IllegalStateException carrying the quoted field description
   * when the id is absent or, for the typed variants, when the view has a different class. A
   * layout mismatch therefore surfaces when the screen is bound rather than as a later
   * NullPointerException.
   */
  public RefundDetailActivity_ViewBinding(final RefundDetailActivity target, View source) {
    this.target = target;

    // Reused holder for the clickable views, which need both the raw View for the listener and a
    // cast to TextView for the field.
    View view;
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.LLRefundApply = Utils.findRequiredViewAsType(source, R.id.LL_refund_apply, "field 'LLRefundApply'", LinearLayout.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    target.LLRefundApplyAgree = Utils.findRequiredViewAsType(source, R.id.LL_refund_apply_agree, "field 'LLRefundApplyAgree'", LinearLayout.class);
    target.LLRefundOuttimeAgree = Utils.findRequiredViewAsType(source, R.id.LL_refund_outtime_agree, "field 'LLRefundOuttimeAgree'", LinearLayout.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
    target.tvLognum = Utils.findRequiredViewAsType(source, R.id.tv_lognum, "field 'tvLognum'", TextView.class);
    // Clickable views take two steps: findRequiredView locates the view, then castView checks its
    // class. The description names the method as well, so a failure also reports that the click
    // binding could not be made.
    view = Utils.findRequiredView(source, R.id.tv_seeLog, "field 'tvSeeLog' and method 'onViewClicked'");
    target.tvSeeLog = Utils.castView(view, R.id.tv_seeLog, "field 'tvSeeLog'", TextView.class);
    viewSeeLog = view;
    // DebouncingOnClickListener drops a repeated click that arrives before the previous one has
    // been handled. All eight listeners forward to the same onViewClicked, so the View passed in
    // is the only thing that tells the activity which one was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // target here is the final constructor parameter, not this.target, so it stays reachable
        // from the listener even after unbind clears this.target; unbind deals with that by
        // removing the listeners.
        target.onViewClicked(v);
      }
    });
    target.LLRefundApplyReceipt = Utils.findRequiredViewAsType(source, R.id.LL_refund_apply_receipt, "field 'LLRefundApplyReceipt'", LinearLayout.class);
    target.tvRefuseReason = Utils.findRequiredViewAsType(source, R.id.tv_refuse_reason, "field 'tvRefuseReason'", TextView.class);
    target.LLRefundApplyRefuse = Utils.findRequiredViewAsType(source, R.id.LL_refund_apply_refuse, "field 'LLRefundApplyRefuse'", LinearLayout.class);
    target.LLRefundGoodsApply = Utils.findRequiredViewAsType(source, R.id.LL_refund_goods_apply, "field 'LLRefundGoodsApply'", LinearLayout.class);
    target.LLRefundApplyOuttime = Utils.findRequiredViewAsType(source, R.id.LL_refund_apply_outtime, "field 'LLRefundApplyOuttime'", LinearLayout.class);
    target.LLRefundApplyCosle = Utils.findRequiredViewAsType(source, R.id.LL_refund_apply_cosle, "field 'LLRefundApplyCosle'", LinearLayout.class);
    target.LLRefundOuttimCosle = Utils.findRequiredViewAsType(source, R.id.LL_refund_outtime_cosle, "field 'LLRefundOuttimCosle'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_recall_apply, "field 'tvRecallApply' and method 'onViewClicked'");
    target.tvRecallApply = Utils.castView(view, R.id.tv_recall_apply, "field 'tvRecallApply'", TextView.class);
    viewRecallApply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ship_number, "field 'tvShipNumber' and method 'onViewClicked'");
    target.tvShipNumber = Utils.castView(view, R.id.tv_ship_number, "field 'tvShipNumber'", TextView.class);
    viewShipNumber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_modify_apply, "field 'tvModifyApply' and method 'onViewClicked'");
    target.tvModifyApply = Utils.castView(view, R.id.tv_modify_apply, "field 'tvModifyApply'", TextView.class);
    viewModifyApply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_checke_schedule, "field 'tvCheckeSchedule' and method 'onViewClicked'");
    target.tvCheckeSchedule = Utils.castView(view, R.id.tv_checke_schedule, "field 'tvCheckeSchedule'", TextView.class);
    viewCheckeSchedule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.imgPic = Utils.findRequiredViewAsType(source, R.id.img_pic, "field 'imgPic'", RoundedImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvShopnum = Utils.findRequiredViewAsType(source, R.id.tv_shopnum, "field 'tvShopnum'", TextView.class);
    target.tvRefundReason = Utils.findRequiredViewAsType(source, R.id.tv_refund_reason, "field 'tvRefundReason'", TextView.class);
    target.tvRefundMoney = Utils.findRequiredViewAsType(source, R.id.tv_refund_money, "field 'tvRefundMoney'", TextView.class);
    target.tvApplyTime = Utils.findRequiredViewAsType(source, R.id.tv_apply_time, "field 'tvApplyTime'", TextView.class);
    target.tvRefundNumber = Utils.findRequiredViewAsType(source, R.id.tv_refund_number, "field 'tvRefundNumber'", TextView.class);
    target.tvRefundRequest = Utils.findRequiredViewAsType(source, R.id.tv_refund_request, "field 'tvRefundRequest'", TextView.class);
    target.dgImages = Utils.findRequiredViewAsType(source, R.id.dg_images, "field 'dgImages'", DuGrid.class);
    view = Utils.findRequiredView(source, R.id.tv_contact, "field 'tvContact' and method 'onViewClicked'");
    target.tvContact = Utils.castView(view, R.id.tv_contact, "field 'tvContact'", TextView.class);
    viewContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_call, "field 'tvCall' and method 'onViewClicked'");
    target.tvCall = Utils.castView(view, R.id.tv_call, "field 'tvCall'", TextView.class);
    viewCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_online, "field 'tvOnline' and method 'onViewClicked'");
    target.tvOnline = Utils.castView(view, R.id.tv_online, "field 'tvOnline'", TextView.class);
    viewOnline = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.LLSuccess = Utils.findRequiredViewAsType(source, R.id.LL_success, "field 'LLSuccess'", LinearLayout.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_Money, "field 'tvMoney'", TextView.class);
    target.RlSuccess = Utils.findRequiredViewAsType(source, R.id.Rl_success, "field 'RlSuccess'", RelativeLayout.class);
    target.llPingzheng = Utils.findRequiredViewAsType(source, R.id.ll_pingzheng, "field 'llPingzheng'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copying to a local lets this.target be cleared before the field resets; a second call then
    // sees null and throws instead of nulling things twice.
    RefundDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the view tree be released while the activity object
    // may still be referenced. Code that reads these fields after unbind gets null.
    target.tvOrderStatus = null;
    target.tvTime = null;
    target.LLRefundApply = null;
    target.imgIcon = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvAddress = null;
    target.tvDes = null;
    target.LLRefundApplyAgree = null;
    target.LLRefundOuttimeAgree = null;
    target.tvCompany = null;
    target.tvLognum = null;
    target.tvSeeLog = null;
    target.LLRefundApplyReceipt = null;
    target.tvRefuseReason = null;
    target.LLRefundApplyRefuse = null;
    target.LLRefundGoodsApply = null;
    target.LLRefundApplyOuttime = null;
    target.LLRefundApplyCosle = null;
    target.LLRefundOuttimCosle = null;
    target.tvRecallApply = null;
    target.tvShipNumber = null;
    target.tvModifyApply = null;
    target.tvCheckeSchedule = null;
    target.imgPic = null;
    target.tvTitle = null;
    target.tvShopnum = null;
    target.tvRefundReason = null;
    target.tvRefundMoney = null;
    target.tvApplyTime = null;
    target.tvRefundNumber = null;
    target.tvRefundRequest = null;
    target.dgImages = null;
    target.tvContact = null;
    target.tvCall = null;
    target.tvOnline = null;
    target.LLSuccess = null;
    target.tvMoney = null;
    target.RlSuccess = null;
    target.llPingzheng = null;

    // Listeners are removed through the kept views because the activity fields were nulled above.
    // Each anonymous listener captures the activity, so leaving them attached would keep it
    // reachable from the views.
    viewSeeLog.setOnClickListener(null);
    viewSeeLog = null;
    viewRecallApply.setOnClickListener(null);
    viewRecallApply = null;
    viewShipNumber.setOnClickListener(null);
    viewShipNumber = null;
    viewModifyApply.setOnClickListener(null);
    viewModifyApply = null;
    viewCheckeSchedule.setOnClickListener(null);
    viewCheckeSchedule = null;
    viewContact.setOnClickListener(null);
    viewContact = null;
    viewCall.setOnClickListener(null);
    viewCall = null;
    viewOnline.setOnClickListener(null);
    viewOnline = null;
  }
}
