/*
 * Binds ProgressInquiryActivity's three action TextViews from a source view and routes their
 * clicks to onViewClicked through debouncing listeners. Each view is kept so that unbind can later
 * detach it. The constructor fails through Utils.findRequiredView if any of the three ids is
 * missing. unbind clears the activity's fields and the listeners, and a second call throws
 * IllegalStateException.
 */
package com.nordator.miaoke.ui.users.order;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordator.miaoke.R;

public class ProgressInquiryActivity_ViewBinding implements Unbinder {
  private ProgressInquiryActivity target;

  /**
   * Held only so unbind can remove the click listener; the activity's own field is cleared
   * separately.
   */
  private View tvContactView;

  private View tvCallView;

  private View tvOnlineView;

  public ProgressInquiryActivity_ViewBinding(final ProgressInquiryActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_contact, "field 'tvContact' and method 'onViewClicked'");
    target.tvContact = Utils.castView(view, R.id.tv_contact, "field 'tvContact'", TextView.class);
    tvContactView = view;
    // The debouncing listener drops a click that follows too quickly after an accepted one, so a
    // quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_call, "field 'tvCall' and method 'onViewClicked'");
    target.tvCall = Utils.castView(view, R.id.tv_call, "field 'tvCall'", TextView.class);
    tvCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_online, "field 'tvOnline' and method 'onViewClicked'");
    target.tvOnline = Utils.castView(view, R.id.tv_online, "field 'tvOnline'", TextView.class);
    tvOnlineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ProgressInquiryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is set to null first, and that null is how a repeated unbind is detected.
    this.target = null;

    target.tvContact = null;
    target.tvCall = null;
    target.tvOnline = null;

    tvContactView.setOnClickListener(null);
    tvContactView = null;
    tvCallView.setOnClickListener(null);
    tvCallView = null;
    tvOnlineView.setOnClickListener(null);
    tvOnlineView = null;
  }
}
