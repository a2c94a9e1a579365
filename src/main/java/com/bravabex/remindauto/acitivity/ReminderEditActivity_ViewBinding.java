/*
 * Binds ReminderEditActivity's layout views to its fields and attaches click handling, then
 * releases both in unbind. The constructor resolves each id under the source view, casts it to the
 * field's type and assigns it to the activity; a missing or mistyped view throws at bind time.
 * Nine views get a debouncing listener that forwards to the activity's one onViewClicked(View).
 * The binder keeps a reference to each of those nine, so unbind can remove the listeners after it
 * has nulled the activity's fields.
 */
package com.bravabex.remindauto.acitivity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravabex.remindauto.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class ReminderEditActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards, which is how a repeated unbind is detected.
   */
  private ReminderEditActivity target;

  /**
   * These nine View fields exist only for unbind, which clears the activity's typed fields first
   * and then needs these references to detach the listeners.
   */
  private View imgCancelView;

  private View imgConfirmView;

  private View tvDatetimeView;

  private View llTypeView;

  private View relSetbackgroundView;

  private View imgTimeTypeView;

  private View llRingTongView;

  private View tvRemindTypeView;

  private View tvRepeatView;

  /**
   * Resolves views from the window's decor view, which contains the layout only after
   * setContentView. Calling it earlier makes the first required lookup throw.
   */
  @UiThread
  public ReminderEditActivity_ViewBinding(ReminderEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Assigns each field in a fixed order. The quoted description is used in the exception message
   * when a view is missing or has the wrong type, so it must name the matching field. Runs on the
   * UI thread because it touches views.
   */
  @UiThread
  public ReminderEditActivity_ViewBinding(final ReminderEditActivity target, View source) {
    this.target = target;

    target.edit_title = Utils.findRequiredViewAsType(source, R.id.edit_title, "field 'edit_title'", MaterialEditText.class);
    target.edit_remark = Utils.findRequiredViewAsType(source, R.id.edit_remark, "field 'edit_remark'", MaterialEditText.class);
    // Shared by the clickable views: found untyped, cast for the activity field, and kept as-is in
    // the binder's listener field.
    View view;
    view = Utils.findRequiredView(source, R.id.img_cancel, "field 'img_cancel' and method 'onViewClicked'");
    target.img_cancel = Utils.castView(view, R.id.img_cancel, "field 'img_cancel'", TextView.class);
    imgCancelView = view;
    // Every clickable view routes to the same onViewClicked, which must branch on the id of v.
    // Rapid repeat clicks are filtered by the debouncing listener before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The listener captures the final target parameter, so the view keeps the activity
        // reachable until unbind clears the listener.
        target.onViewClicked(v);
      }
    });
    // Resolved through com.bravabex.daoshuri.R instead of the imported R. The layout must use
    // that id for this view.
    view = Utils.findRequiredView(source, com.bravabex.daoshuri.R.id.img_confirm, "field 'img_confirm' and method 'onViewClicked'");
    target.img_confirm = Utils.castView(view, com.bravabex.daoshuri.R.id.img_confirm, "field 'img_confirm'", TextView.class);
    imgConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_activity_title = Utils.findRequiredViewAsType(source, R.id.tv_activity_title, "field 'tv_activity_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_datetime, "field 'tv_datetime' and method 'onViewClicked'");
    target.tv_datetime = Utils.castView(view, R.id.tv_datetime, "field 'tv_datetime'", TextView.class);
    tvDatetimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.sw_remind = Utils.findRequiredViewAsType(source, R.id.sw_remind, "field 'sw_remind'", Switch.class);
    view = Utils.findRequiredView(source, R.id.ll_type, "field 'll_type' and method 'onViewClicked'");
    target.ll_type = Utils.castView(view, R.id.ll_type, "field 'll_type'", LinearLayout.class);
    llTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_setbackground, "field 'rel_setbackground' and method 'onViewClicked'");
    target.rel_setbackground = Utils.castView(view, R.id.rel_setbackground, "field 'rel_setbackground'", RelativeLayout.class);
    relSetbackgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_time_type, "field 'img_time_type' and method 'onViewClicked'");
    target.img_time_type = Utils.castView(view, R.id.img_time_type, "field 'img_time_type'", ImageView.class);
    imgTimeTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_dhms = Utils.findRequiredViewAsType(source, R.id.tv_dhms, "field 'tv_dhms'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_ring_tong, "field 'll_ring_tong' and method 'onViewClicked'");
    target.ll_ring_tong = Utils.castView(view, R.id.ll_ring_tong, "field 'll_ring_tong'", LinearLayout.class);
    llRingTongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_ringtong = Utils.findRequiredViewAsType(source, R.id.tv_ringtong, "field 'tv_ringtong'", TextView.class);
    target.iv_backimage = Utils.findRequiredViewAsType(source, R.id.iv_backimage, "field 'iv_backimage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_remind_type, "field 'tv_remind_type' and method 'onViewClicked'");
    target.tv_remind_type = Utils.castView(view, R.id.tv_remind_type, "field 'tv_remind_type'", TextView.class);
    tvRemindTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The description names the field edit_titile_1, while the lookup uses R.id.edit_title_1;
    // renaming either side must keep this pairing so error messages still point at the right
    // field.
    target.edit_titile_1 = Utils.findRequiredViewAsType(source, R.id.edit_title_1, "field 'edit_titile_1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_repeat, "field 'tv_repeat' and method 'onViewClicked'");
    target.tv_repeat = Utils.castView(view, R.id.tv_repeat, "field 'tv_repeat'", TextView.class);
    tvRepeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ll_setbackground = Utils.findRequiredViewAsType(source, R.id.ll_setbackground, "field 'll_setbackground'", LinearLayout.class);
    // Like img_confirm, this id comes from com.bravabex.daoshuri.R.
    target.ll_ad_native = Utils.findRequiredViewAsType(source, com.bravabex.daoshuri.R.id.ll_ad_native, "field 'll_ad_native'", FrameLayout.class);
    // Final lookup. A throw anywhere above leaves the later fields unset and no binder to unbind.
    target.rv_color = Utils.findRequiredViewAsType(source, R.id.rv_color, "field 'rv_color'", RecyclerView.class);
  }

  /**
   * Call once per binder; the second call throws IllegalStateException because target is already
   * null.
   */
  @Override
  @CallSuper
  public void unbind() {
    ReminderEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields, so a repeated call stops at the check above.
    this.target = null;

    // Any later access to these activity fields throws NullPointerException, so the activity must
    // not touch them after unbinding.
    target.edit_title = null;
    target.edit_remark = null;
    target.img_cancel = null;
    target.img_confirm = null;
    target.tv_activity_title = null;
    target.tv_datetime = null;
    target.sw_remind = null;
    target.ll_type = null;
    target.rel_setbackground = null;
    target.img_time_type = null;
    target.tv_dhms = null;
    target.ll_ring_tong = null;
    target.tv_ringtong = null;
    target.iv_backimage = null;
    target.tv_remind_type = null;
    target.edit_titile_1 = null;
    target.tv_repeat = null;
    target.ll_setbackground = null;
    target.ll_ad_native = null;
    target.rv_color = null;

    // Listeners are removed through the binder's own references, since the activity fields are
    // already null and the listeners still capture the activity.
    imgCancelView.setOnClickListener(null);
    imgCancelView = null;
    imgConfirmView.setOnClickListener(null);
    imgConfirmView = null;
    tvDatetimeView.setOnClickListener(null);
    tvDatetimeView = null;
    llTypeView.setOnClickListener(null);
    llTypeView = null;
    relSetbackgroundView.setOnClickListener(null);
    relSetbackgroundView = null;
    imgTimeTypeView.setOnClickListener(null);
    imgTimeTypeView = null;
    llRingTongView.setOnClickListener(null);
    llRingTongView = null;
    tvRemindTypeView.setOnClickListener(null);
    tvRemindTypeView = null;
    tvRepeatView.setOnClickListener(null);
    tvRepeatView = null;
  }
}
