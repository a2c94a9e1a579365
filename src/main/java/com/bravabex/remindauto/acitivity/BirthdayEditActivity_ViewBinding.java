/*
 * Binds BirthdayEditActivity's edit form from a root view into the activity's fields: two
 * MaterialEditText fields, a switch, text and image views, several layouts and a RecyclerView.
 * Nine of these views also get a debounced click listener that passes the clicked view to the
 * activity's onViewClicked(View). Those nine views are kept here as well, so unbind can detach the
 * listeners. The constructor needs the layout in place. unbind clears the eighteen activity fields
 * and the nine listeners, and may be called only once.
 */
package com.bravabex.remindauto.acitivity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravabex.remindauto.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class BirthdayEditActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
   */
  private BirthdayEditActivity target;

  /**
   * Each click field holds the same view as the matching activity field. Keeping them here lets
   * unbind still reach the views after it has nulled the activity's copies.
   */
  private View imgCancelClick;

  private View imgConfirmClick;

  private View llRingTongClick;

  private View tvDatetimeClick;

  private View llTypeClick;

  private View relSetbackgroundClick;

  private View imgTimeTypeClick;

  private View tvRemindTypeClick;

  private View tvRepeatClick;

  /**
   * Uses the window's decor view as the search root, so setContentView must already have run or
   * the first lookup throws.
   */
  public BirthdayEditActivity_ViewBinding(BirthdayEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BirthdayEditActivity_ViewBinding(final BirthdayEditActivity target, View source) {
    this.target = target;

    View view;
    // Every lookup here is required. A missing id or a view of the wrong type throws
    // IllegalStateException with the given description, so the layout must supply all eighteen ids
    // with matching types.
    target.edit_title = Utils.findRequiredViewAsType(source, R.id.edit_title, "field 'edit_title'", MaterialEditText.class);
    target.edit_remark = Utils.findRequiredViewAsType(source, R.id.edit_remark, "field 'edit_remark'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.img_cancel, "field 'img_cancel' and method 'onViewClicked'");
    // img_cancel is cast to TextView. The view at that id must therefore be a TextView or a
    // subclass, or castView throws.
    target.img_cancel = Utils.castView(view, R.id.img_cancel, "field 'img_cancel'", TextView.class);
    imgCancelClick = view;
    // All nine listeners call the same onViewClicked, so that method has to branch on p0's id. The
    // debouncing base drops a click that comes before the previous click's posted re-enable has
    // run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // img_confirm's id comes from com.bravabex.daoshuri.R, as does ll_ad_native's below.
    view = Utils.findRequiredView(source, com.bravabex.daoshuri.R.id.img_confirm, "field 'img_confirm' and method 'onViewClicked'");
    target.img_confirm = Utils.castView(view, com.bravabex.daoshuri.R.id.img_confirm, "field 'img_confirm'", TextView.class);
    imgConfirmClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ring_tong, "field 'll_ring_tong' and method 'onViewClicked'");
    target.ll_ring_tong = Utils.castView(view, R.id.ll_ring_tong, "field 'll_ring_tong'", LinearLayout.class);
    llRingTongClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_datetime, "field 'tv_datetime' and method 'onViewClicked'");
    target.tv_datetime = Utils.castView(view, R.id.tv_datetime, "field 'tv_datetime'", TextView.class);
    tvDatetimeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // sw_remind gets no listener in this class; it is only stored on the activity.
    target.sw_remind = Utils.findRequiredViewAsType(source, R.id.sw_remind, "field 'sw_remind'", Switch.class);
    view = Utils.findRequiredView(source, R.id.ll_type, "field 'll_type' and method 'onViewClicked'");
    target.ll_type = Utils.castView(view, R.id.ll_type, "field 'll_type'", LinearLayout.class);
    llTypeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_setbackground, "field 'rel_setbackground' and method 'onViewClicked'");
    target.rel_setbackground = Utils.castView(view, R.id.rel_setbackground, "field 'rel_setbackground'", RelativeLayout.class);
    relSetbackgroundClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_dhms = Utils.findRequiredViewAsType(source, R.id.tv_dhms, "field 'tv_dhms'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_time_type, "field 'img_time_type' and method 'onViewClicked'");
    // Unlike the other clickable views, this one is cast to ImageView.
    target.img_time_type = Utils.castView(view, R.id.img_time_type, "field 'img_time_type'", ImageView.class);
    imgTimeTypeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_ringtong = Utils.findRequiredViewAsType(source, R.id.tv_ringtong, "field 'tv_ringtong'", TextView.class);
    target.iv_backimage = Utils.findRequiredViewAsType(source, R.id.iv_backimage, "field 'iv_backimage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_remind_type, "field 'tv_remind_type' and method 'onViewClicked'");
    target.tv_remind_type = Utils.castView(view, R.id.tv_remind_type, "field 'tv_remind_type'", TextView.class);
    tvRemindTypeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_repeat, "field 'tv_repeat' and method 'onViewClicked'");
    target.tv_repeat = Utils.castView(view, R.id.tv_repeat, "field 'tv_repeat'", TextView.class);
    tvRepeatClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_setbackground = Utils.findRequiredViewAsType(source, R.id.ll_setbackground, "field 'll_setbackground'", LinearLayout.class);
    target.ll_ad_native = Utils.findRequiredViewAsType(source, com.bravabex.daoshuri.R.id.ll_ad_native, "field 'll_ad_native'", FrameLayout.class);
    // rv_color is the last lookup; a layout lacking it fails only after every listener above has
    // been attached.
    target.rv_color = Utils.findRequiredViewAsType(source, R.id.rv_color, "field 'rv_color'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BirthdayEditActivity target = this.target;
    // The target is copied to a local and then nulled, so a second call throws here instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are nulled first; the views remain reachable through the click fields
    // for the listener removal below.
    target.edit_title = null;
    target.edit_remark = null;
    target.img_cancel = null;
    target.img_confirm = null;
    target.ll_ring_tong = null;
    target.tv_datetime = null;
    target.sw_remind = null;
    target.ll_type = null;
    target.rel_setbackground = null;
    target.tv_dhms = null;
    target.img_time_type = null;
    target.tv_ringtong = null;
    target.iv_backimage = null;
    target.tv_remind_type = null;
    target.tv_repeat = null;
    target.ll_setbackground = null;
    target.ll_ad_native = null;
    target.rv_color = null;

    // Clearing each listener drops the view's reference to an anonymous listener that captures the
    // activity. All nine click fields are set at this point, because the constructor either
    // assigned each one or threw.
    imgCancelClick.setOnClickListener(null);
    imgCancelClick = null;
    imgConfirmClick.setOnClickListener(null);
    imgConfirmClick = null;
    llRingTongClick.setOnClickListener(null);
    llRingTongClick = null;
    tvDatetimeClick.setOnClickListener(null);
    tvDatetimeClick = null;
    llTypeClick.setOnClickListener(null);
    llTypeClick = null;
    relSetbackgroundClick.setOnClickListener(null);
    relSetbackgroundClick = null;
    imgTimeTypeClick.setOnClickListener(null);
    imgTimeTypeClick = null;
    tvRemindTypeClick.setOnClickListener(null);
    tvRemindTypeClick = null;
    tvRepeatClick.setOnClickListener(null);
    tvRepeatClick = null;
  }
}
