/*
 * Binding for WriteReturnLogisticsActivity. The constructor looks up fourteen views under the
 * source root and stores each one in the activity's matching field. It also hooks the company row
 * and the submit button to the activity's onViewClicked. unbind undoes this in order: it clears
 * the target reference first, nulls every field, then detaches the two click listeners. unbind may
 * run only once after construction, because a second call throws.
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

/**
 * Wires the views and click handlers annotated in WriteReturnLogisticsActivity to the given root
 * view, in the style of the other hand-written bindings of this package.
 */
public class WriteReturnLogisticsActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the views. It is null after unbind, which is how a repeated unbind
   * is detected.
   */
  private WriteReturnLogisticsActivity target;

  /**
   * The two views that get click listeners, kept only so unbind can remove those listeners again.
   */
  private View rlCompanyView;
  private View tvSubmitView;

  public WriteReturnLogisticsActivity_ViewBinding(final WriteReturnLogisticsActivity target, View source) {
    this.target = target;

    // Reused for both clickable views. Each is found as a plain View first, so the same object can
    // be cast into its field and also given a listener.
    View view;
    // Each required lookup throws if the id is missing from the layout or the view has another
    // type.
    target.imgPic = Utils.findRequiredViewAsType(source, R.id.img_pic, "field 'imgPic'", RoundedImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvShopnum = Utils.findRequiredViewAsType(source, R.id.tv_shopnum, "field 'tvShopnum'", TextView.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
    // The description names both the field and the method, so the error for a missing view
    // mentions both uses of it.
    view = Utils.findRequiredView(source, R.id.Rl_company, "field 'RlCompany' and method 'onViewClicked'");
    target.RlCompany = Utils.castView(view, R.id.Rl_company, "field 'RlCompany'", RelativeLayout.class);
    rlCompanyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Both clickable views call the same onViewClicked, so that method has to tell them apart
        // by the clicked view.
        target.onViewClicked(clicked);
      }
    });
    target.tvLogNumbber = Utils.findRequiredViewAsType(source, R.id.tv_Log_numbber, "field 'tvLogNumbber'", EditText.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", EditText.class);
    target.EtDes = Utils.findRequiredViewAsType(source, R.id.Et_des, "field 'EtDes'", EditText.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv2'", TextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv_3, "field 'tv3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.RlTop = Utils.findRequiredViewAsType(source, R.id.Rl_top, "field 'RlTop'", RelativeLayout.class);
    target.dgImages = Utils.findRequiredViewAsType(source, R.id.dg_images, "field 'dgImages'", DuGrid.class);
  }

  @Override
  public void unbind() {
    WriteReturnLogisticsActivity target = this.target;
    // Reading the field into a local and clearing it before anything else makes a second unbind
    // fail at once instead of nulling fields of an activity that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgPic = null;
    target.tvTitle = null;
    target.tvShopnum = null;
    target.tvCompany = null;
    target.RlCompany = null;
    target.tvLogNumbber = null;
    target.tvPhone = null;
    target.EtDes = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tvSubmit = null;
    target.RlTop = null;
    target.dgImages = null;

    // Removing the listeners drops the last references from these views back to the activity.
    rlCompanyView.setOnClickListener(null);
    rlCompanyView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}
