/*
 * Binds DeclaimActivity's one TextView from a layout tree into its tv_content field. The
 * one-argument constructor searches the window's decor view, and unbind nulls the field and throws
 * IllegalStateException on a second call.
 */
package com.bravabex.remindauto.acitivity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravabex.remindauto.R;

public class DeclaimActivity_ViewBinding implements Unbinder {
  private DeclaimActivity target;

  public DeclaimActivity_ViewBinding(DeclaimActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeclaimActivity_ViewBinding(DeclaimActivity target, View source) {
    this.target = target;

    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
  }

  @Override
  public void unbind() {
    DeclaimActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_content = null;
  }
}
