/*
 * Wires the SalesAfterTypeActivity layout to the activity: the constructor looks up each annotated
 * view by id and stores it in the activity's field. It gives the refund-only row and the
 * full-service row debouncing click listeners that forward to onViewClicked. unbind reverses this
 * by nulling every field and detaching both listeners, and it may run only once per binding.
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
import com.nordator.miaokecore.riv.RoundedImageView;

public class SalesAfterTypeActivity_ViewBinding implements Unbinder {
  private SalesAfterTypeActivity target;

  /**
   * Kept so unbind can remove the click listeners it attached.
   */
  private View rlOnlyMoneyView;
  private View rlAllView;

  public SalesAfterTypeActivity_ViewBinding(final SalesAfterTypeActivity target, View source) {
    this.target = target;

    View view;
    // Fails at bind time if the id is missing from the layout or the view is not of the requested
    // type.
    target.imgPic = Utils.findRequiredViewAsType(source, R.id.img_pic, "field 'imgPic'", RoundedImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvShopnum = Utils.findRequiredViewAsType(source, R.id.tv_shopnum, "field 'tvShopnum'", TextView.class);
    target.RlTop = Utils.findRequiredViewAsType(source, R.id.Rl_top, "field 'RlTop'", RelativeLayout.class);
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img_1, "field 'img1'", ImageView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
    // Looked up and cast in two steps because the same view is also needed as the click target.
    view = Utils.findRequiredView(source, R.id.Rl_onlyMoney, "field 'RlOnlyMoney' and method 'onViewClicked'");
    target.RlOnlyMoney = Utils.castView(view, R.id.Rl_onlyMoney, "field 'RlOnlyMoney'", RelativeLayout.class);
    rlOnlyMoneyView = view;
    // The debouncing listener suppresses rapid repeated clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.img2 = Utils.findRequiredViewAsType(source, R.id.img_2, "field 'img2'", ImageView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.Rl_all, "field 'RlAll' and method 'onViewClicked'");
    target.RlAll = Utils.castView(view, R.id.Rl_all, "field 'RlAll'", RelativeLayout.class);
    rlAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llServiceType = Utils.findRequiredViewAsType(source, R.id.ll_service_type, "field 'llServiceType'", LinearLayout.class);
    target.llNoServiceType = Utils.findRequiredViewAsType(source, R.id.ll_no_service_type, "field 'llNoServiceType'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SalesAfterTypeActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgPic = null;
    target.tvTitle = null;
    target.tvShopnum = null;
    target.RlTop = null;
    target.img1 = null;
    target.tv1 = null;
    target.RlOnlyMoney = null;
    target.img2 = null;
    target.tv2 = null;
    target.RlAll = null;
    target.llServiceType = null;
    target.llNoServiceType = null;

    // Detaching the listeners lets the row views stop referencing the activity through the
    // anonymous listener.
    rlOnlyMoneyView.setOnClickListener(null);
    rlOnlyMoneyView = null;
    rlAllView.setOnClickListener(null);
    rlAllView = null;
  }
}
