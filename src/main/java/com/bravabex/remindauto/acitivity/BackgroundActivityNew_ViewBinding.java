/*
 * Binds BackgroundActivityNew's root layout, back image and list from a layout tree into the
 * activity's fields, with no click handling. unbind nulls the three fields and can run only once.
 */
package com.bravabex.remindauto.acitivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravabex.remindauto.R;

public class BackgroundActivityNew_ViewBinding implements Unbinder {
  private BackgroundActivityNew target;

  /**
   * Searches the window's decor view, so the content view must already be set; otherwise the first
   * lookup throws an IllegalStateException.
   */
  public BackgroundActivityNew_ViewBinding(BackgroundActivityNew ban) {
    this(ban, ban.getWindow().getDecorView());
  }

  public BackgroundActivityNew_ViewBinding(BackgroundActivityNew target, View source) {
    this.target = target;

    target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", LinearLayout.class);
    // The id is taken from com.bravabex.daoshuri.R, not this package's R.
    target.iv_backtohome = Utils.findRequiredViewAsType(source, com.bravabex.daoshuri.R.id.iv_backtohome, "field 'iv_backtohome'", ImageView.class);
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BackgroundActivityNew target = this.target;
    // Because target is nulled before the fields are cleared, a repeat unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_root = null;
    target.iv_backtohome = null;
    target.rv_list = null;
  }
}
