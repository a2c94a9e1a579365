/*
 * Builds its content in onCreate. Cancel only dismisses. The exit page's native ad is loaded into
 * fl_exit_ad and shown, and any dismissal destroys it.
 */
package com.bravabex.remindauto.wiget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.bravabex.remindauto.R;
import com.bravabex.remindauto.ads.ADConstants;
import com.bravabex.remindauto.ads.AdController;

/**
 * Asks before the app is left, with the exit page's ad; 退出 finishes the activity.
 */
public class ExitDialog extends Dialog {
    private final Activity mActivity;
    private AdController mAdController;

    public ExitDialog(Activity activity) {
        super(activity, R.style.my_dialog);
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit);
        findViewById(R.id.tv_exit_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_exit_sure).setOnClickListener(v -> {
            dismiss();
            mActivity.finish();
        });
        // The ad is built in onCreate because its container exists only after setContentView.
        mAdController = new AdController.Builder(mActivity)
                .setPage(ADConstants.EXIT_PAGE)
                .setNativeAdLayout(findViewById(R.id.fl_exit_ad))
                .create();
        mAdController.show();
        // Runs on every dismissal, by either button or otherwise, so the ad is always released
        // along with the dialog.
        setOnDismissListener(d -> mAdController.destroy());
    }
}
