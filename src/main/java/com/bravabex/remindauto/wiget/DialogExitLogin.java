/*
 * Shows a yes/no question whose title a subclass may replace, and sends the two buttons to the
 * listener's no and yes.
 */
package com.bravabex.remindauto.wiget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bravabex.remindauto.R;

/**
 * Asks before logging out.
 */
public class DialogExitLogin extends DialogFragment {
    private DialogExitLoginListener mListener;
    /**
     * Read only in onCreateView, so a subclass has to set it before the fragment's view is built.
     */
    protected String mTitle = "确定退出登录？";

    public interface DialogExitLoginListener {
        void yes();

        void no();
    }

    public void setLoginListener(DialogExitLoginListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_tip_dialog, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(mTitle);
        // Both buttons read the listener at tap time, so it must be set first. Neither button
        // dismisses the dialog itself.
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> mListener.no());
        view.findViewById(R.id.tv_sure).setOnClickListener(v -> mListener.yes());
        return view;
    }
}
