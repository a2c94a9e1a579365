/* Stand-in for EasyPopup's BasePopup (com.zyyoona7.popup, not served): a PopupWindow over a layout, with the dimmed background. */
package com.zyyoona7.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Builds a PopupWindow from a layout when apply() is called after the fluent setters, and can dim
 * the Activity's root view while the popup shows. In this stub, showAtAnchorView treats every
 * yGravity other than 2 as "above" and every xGravity other than 0 as left-aligned, whereas
 * EasyPopup also offers other placements, such as aligning to the anchor's edges.
 */
public abstract class BasePopup<T extends BasePopup> implements PopupWindow.OnDismissListener {
    private Context mContext;
    private View mContentView;
    private int mLayoutId;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean mFocusAndOutside;
    private boolean mDim;
    private float mDimValue = 0.7f;
    private ColorDrawable mDimDrawable;
    private PopupWindow mPopupWindow;

    protected abstract void initAttributes();

    protected abstract void initViews(View view, T popup);

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T setContext(Context context) {
        mContext = context;
        return self();
    }

    public T setContentView(int layoutId) {
        mLayoutId = layoutId;
        return self();
    }

    public T setContentView(Context context, int layoutId) {
        mContext = context;
        return setContentView(layoutId);
    }

    public T setWidth(int width) {
        mWidth = width;
        return self();
    }

    public T setHeight(int height) {
        mHeight = height;
        return self();
    }

    public T setFocusAndOutsideEnable(boolean enable) {
        mFocusAndOutside = enable;
        return self();
    }

    public T setBackgroundDimEnable(boolean enable) {
        mDim = enable;
        return self();
    }

    public T setDimValue(float dimValue) {
        mDimValue = dimValue;
        return self();
    }

    /**
     * Inflates the content and builds the window; call it once, after the settings.
     */
    public T apply() {
        initAttributes();
        mContentView = LayoutInflater.from(mContext).inflate(mLayoutId, null);
        mPopupWindow = new PopupWindow(mContentView, mWidth, mHeight, mFocusAndOutside);
        mPopupWindow.setOutsideTouchable(mFocusAndOutside);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOnDismissListener(this);
        initViews(mContentView, self());
        return self();
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(int id) {
        return (V) mContentView.findViewById(id);
    }

    public View getContentView() {
        return mContentView;
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        dim(parent);
        mPopupWindow.showAtLocation(parent, gravity, x, y);
    }

    /**
     * yGravity 2 puts the popup below the anchor; xGravity 0 centres it on the anchor.
     */
    public void showAtAnchorView(View anchor, int yGravity, int xGravity) {
        dim(anchor);
        mContentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int x = xGravity == 0 ? (anchor.getWidth() - mContentView.getMeasuredWidth()) / 2 : 0;
        int y = yGravity == 2 ? 0 : -anchor.getHeight() - mContentView.getMeasuredHeight();
        mPopupWindow.showAsDropDown(anchor, x, y, Gravity.START);
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    private void dim(View view) {
        if (!mDim || !(view.getContext() instanceof Activity)) {
            return;
        }
        ViewGroup root = (ViewGroup) ((Activity) view.getContext()).getWindow().getDecorView().getRootView();
        mDimDrawable = new ColorDrawable(0xFF000000);
        mDimDrawable.setBounds(0, 0, root.getWidth(), root.getHeight());
        mDimDrawable.setAlpha((int) (255 * mDimValue));
        root.getOverlay().add(mDimDrawable);
    }

    @Override
    public void onDismiss() {
        if (mDimDrawable != null && mContentView.getContext() instanceof Activity) {
            ((Activity) mContentView.getContext()).getWindow().getDecorView().getRootView().getOverlay().remove(mDimDrawable);
            mDimDrawable = null;
        }
    }
}
