/*
 * Binds three views of SplashActivity's layout to its fields and clears them in unbind. No click
 * handlers are wired, so the only state is the target. Each lookup throws if its id is missing or
 * the view is not of the field's type.
 */
package com.bravabex.remindauto.acitivity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravabex.remindauto.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  /**
   * Reads from the decor view, so it must follow setContentView.
   */
  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.skip_view = Utils.findRequiredViewAsType(source, R.id.skip_view, "field 'skip_view'", TextView.class);
    // The container field is bound from R.id.splash_container, and rootIv from R.id.app_logo.
    target.container = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'container'", FrameLayout.class);
    target.rootIv = Utils.findRequiredViewAsType(source, R.id.app_logo, "field 'rootIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so a second unbind throws at the check above.
    this.target = null;

    target.skip_view = null;
    target.container = null;
    target.rootIv = null;
  }
}
