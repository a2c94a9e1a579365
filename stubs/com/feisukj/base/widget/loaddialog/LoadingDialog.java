/* Stand-in for the maker's base module's LoadingDialog (not served): a plain loading dialog with a title and an optional button. */
package com.feisukj.base.widget.loaddialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingDialog extends Dialog {
    private final TextView mTitle;
    private final Button mButton;
    private clickListener mClickListener;

    public interface clickListener {
        void click();
    }

    public LoadingDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 48, 48, 48);
        layout.addView(new ProgressBar(context));
        mTitle = new TextView(context);
        mTitle.setText("加载中...");
        layout.addView(mTitle);
        mButton = new Button(context);
        mButton.setText("我已完成");
        mButton.setVisibility(View.GONE);
        mButton.setOnClickListener(v -> {
            if (mClickListener != null) {
                mClickListener.click();
            }
        });
        layout.addView(mButton);
        setContentView(layout);
    }

    public void setTitleText(String title) {
        mTitle.setText(title);
    }

    public void setClickListener(clickListener listener) {
        mClickListener = listener;
    }

    /**
     * Shows the button that hands the click on.
     */
    public void isVisibility() {
        mButton.setVisibility(View.VISIBLE);
    }
}
