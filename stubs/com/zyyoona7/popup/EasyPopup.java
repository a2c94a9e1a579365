/* Stand-in for EasyPopup (com.zyyoona7.popup, not served): a BasePopup whose views are set up by a listener. */
package com.zyyoona7.popup;

import android.view.View;

public class EasyPopup extends BasePopup<EasyPopup> {
    private OnViewListener mOnViewListener;

    public static EasyPopup create() {
        return new EasyPopup();
    }

    public EasyPopup setOnViewListener(OnViewListener listener) {
        mOnViewListener = listener;
        return this;
    }

    @Override
    protected void initAttributes() {
    }

    @Override
    protected void initViews(View view, EasyPopup popup) {
        if (mOnViewListener != null) {
            mOnViewListener.initViews(view, popup);
        }
    }

    public interface OnViewListener {
        void initViews(View view, EasyPopup popup);
    }
}
