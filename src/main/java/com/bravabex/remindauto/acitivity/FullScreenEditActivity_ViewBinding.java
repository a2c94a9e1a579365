/*
 * Binds FullScreenEditActivity's title bar, reminder text views, background views and preview and
 * edit containers from a root view into the activity's fields. Seven of these views also get
 * debounced click listeners, all forwarding to onViewClicked(View). The seven are kept in private
 * fields so that unbind can remove those listeners. Construct the binding after the layout exists.
 * unbind nulls all sixteen activity fields and the seven listeners, and works only once.
 */
package com.bravabex.remindauto.acitivity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravabex.remindauto.R;

public class FullScreenEditActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value makes a later unbind throw.
   */
  private FullScreenEditActivity target;

  /**
   * Each click field mirrors a view also stored on the activity, so unbind can still remove
   * listeners after it has nulled the activity's fields.
   */
  private View titleLeftTextClick;

  private View titleContentTextClick;

  private View titleRightEditClick;

  private View titleRightShareClick;

  private View btnSetbackgroundClick;

  private View ivBackClick;

  private View ivConfirmPreviewClick;

  /**
   * The lookups search the window's decor view, so the content view must be set first or a
   * required lookup throws an IllegalStateException.
   */
  public FullScreenEditActivity_ViewBinding(FullScreenEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FullScreenEditActivity_ViewBinding(final FullScreenEditActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title_left_text, "field 'title_left_text' and method 'onViewClicked'");
    // title_left_text is cast to ImageView; a view of any other type at this id makes castView
    // throw.
    target.title_left_text = Utils.castView(view, R.id.title_left_text, "field 'title_left_text'", ImageView.class);
    titleLeftTextClick = view;
    // The listener hands the clicked view to onViewClicked, which must dispatch on p0's id. The
    // debouncing base ignores a click made before the previous click's posted re-enable has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_content_text, "field 'title_content_text' and method 'onViewClicked'");
    target.title_content_text = Utils.castView(view, R.id.title_content_text, "field 'title_content_text'", TextView.class);
    titleContentTextClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_right_edit, "field 'title_right_edit' and method 'onViewClicked'");
    target.title_right_edit = Utils.castView(view, R.id.title_right_edit, "field 'title_right_edit'", ImageView.class);
    titleRightEditClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_right_share, "field 'title_right_share' and method 'onViewClicked'");
    target.title_right_share = Utils.castView(view, R.id.title_right_share, "field 'title_right_share'", ImageView.class);
    titleRightShareClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These four text views get no listener and are stored only for the activity's use. Each id is
    // required and must hold a TextView.
    target.tv_remind_countdowntime = Utils.findRequiredViewAsType(source, R.id.tv_remind_countdowntime, "field 'tv_remind_countdowntime'", TextView.class);
    target.tv_remind_title = Utils.findRequiredViewAsType(source, R.id.tv_remind_title, "field 'tv_remind_title'", TextView.class);
    target.tv_remind_time = Utils.findRequiredViewAsType(source, R.id.tv_remind_time, "field 'tv_remind_time'", TextView.class);
    target.tv_remind_remark = Utils.findRequiredViewAsType(source, R.id.tv_remind_remark, "field 'tv_remind_remark'", TextView.class);
    // ll_root is typed as ViewGroup, so any container at that id satisfies the cast.
    target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.btn_setbackground, "field 'btn_setbackground' and method 'onViewClicked'");
    // btn_setbackground must be a Button or a subclass, or castView throws.
    target.btn_setbackground = Utils.castView(view, R.id.btn_setbackground, "field 'btn_setbackground'", Button.class);
    btnSetbackgroundClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rel_content = Utils.findRequiredViewAsType(source, R.id.rel_content, "field 'rel_content'", RelativeLayout.class);
    target.iv_background = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'iv_background'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClicked'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_confirm_preview, "field 'iv_confirm_preview' and method 'onViewClicked'");
    target.iv_confirm_preview = Utils.castView(view, R.id.iv_confirm_preview, "field 'iv_confirm_preview'", ImageView.class);
    ivConfirmPreviewClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The preview and edit containers are required like every other id; a layout without either of
    // them fails here.
    target.ll_preview = Utils.findRequiredViewAsType(source, R.id.ll_preview, "field 'll_preview'", LinearLayout.class);
    target.ll_edit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'll_edit'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FullScreenEditActivity target = this.target;
    // Nulling target right after this check means any later unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Activity code that reads these sixteen fields after unbind sees null.
    target.title_left_text = null;
    target.title_content_text = null;
    target.title_right_edit = null;
    target.title_right_share = null;
    target.tv_remind_countdowntime = null;
    target.tv_remind_title = null;
    target.tv_remind_time = null;
    target.tv_remind_remark = null;
    target.ll_root = null;
    target.btn_setbackground = null;
    target.rel_content = null;
    target.iv_background = null;
    target.iv_back = null;
    target.iv_confirm_preview = null;
    target.ll_preview = null;
    target.ll_edit = null;

    // Removing each listener drops the view's hold on the anonymous listener that captures the
    // activity. The seven click fields are non-null, because the constructor assigned them all or
    // threw.
    titleLeftTextClick.setOnClickListener(null);
    titleLeftTextClick = null;
    titleContentTextClick.setOnClickListener(null);
    titleContentTextClick = null;
    titleRightEditClick.setOnClickListener(null);
    titleRightEditClick = null;
    titleRightShareClick.setOnClickListener(null);
    titleRightShareClick = null;
    btnSetbackgroundClick.setOnClickListener(null);
    btnSetbackgroundClick = null;
    ivBackClick.setOnClickListener(null);
    ivBackClick = null;
    ivConfirmPreviewClick.setOnClickListener(null);
    ivConfirmPreviewClick = null;
  }
}
