/*
 * Checks process start and the first-run agreement dialog. The application instance and its
 * countdown callbacks must be the shared singletons, and preferences must survive a second
 * SPUtil.init. The agreement must show both policy links, run the callback once on agreement and
 * not ask again, and finish the screen on refusal.
 */
package com.bravabex.remindauto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.bravabex.remindauto.base.RemindApplication;
import com.bravabex.remindauto.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void processStartRunsTheApplicationAndKeepsPreferences() {
        Context app = RuntimeEnvironment.getApplication();
        // Robolectric creates the application before the test body runs, so getInstance must
        // already return that object.
        assertSame(app, RemindApplication.getInstance());
        assertSame(RemindApplication.mCountDownCallbacks, com.bravabex.remindauto.callback.CountDownCallbackImp.getInstance());
        // Written before the re-init on purpose: the value must still be readable after init
        // builds a new wrapper over the same file.
        SPUtil.getInstance().putString("username", "13800000000");
        SPUtil.init(app);
        assertEquals("13800000000", SPUtil.getInstance().getString("username"));
    }

    @Test
    public void agreementIsAskedOnceAndItsLinksOpenThePolicies() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] runs = {0};
        AgreementDialog.Companion.showDialog(activity, () -> { runs[0]++; return kotlin.Unit.INSTANCE; });
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog.findViewById(R.id.agreementContent);
        String text = content.getText().toString();
        assertTrue(text, text.contains("《用户服务协议》") && text.contains("《隐私政策》"));

        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, text.length(), ClickableSpan.class);
        // Index 1 is expected to be the privacy link; tapping it must start WebViewActivity with a
        // url_key for content_type=pp.
        links[1].onClick(content);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url_key").contains("content_type=pp"));

        dialog.findViewById(R.id.yes).performClick();
        assertEquals(1, runs[0]);
        // Once agreed, showDialog must run the callback at once and show no new dialog, so the
        // latest dialog is still the first one.
        AgreementDialog.Companion.showDialog(activity, () -> { runs[0]++; return kotlin.Unit.INSTANCE; });
        assertEquals(2, runs[0]);
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusingTheAgreementClosesTheScreen() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        AgreementDialog.Companion.showDialog(controller.get(), () -> kotlin.Unit.INSTANCE);
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        // A refusal is checked by the activity finishing, not by the dialog closing.
        assertTrue(controller.get().isFinishing());
    }
}
