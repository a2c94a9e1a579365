/*
 * Launch screen that reports the package name, channel and version to AdsManager, starts
 * AlarmService and then shows the agreement dialog. Only the callback passed to that dialog
 * initializes file access, the Umeng analytics SDK, both ad SDK holders and the splash ad, so none
 * of them starts before that callback runs. The splash ad comes from an AdController built for the
 * "start_page" slot with this screen's container and skip view. goHome opens HomeActivity and
 * finishes this activity.
 */
package com.bravabex.remindauto.acitivity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bravabex.remindauto.AgreementDialog;
import com.bravabex.remindauto.HomeActivity;
import com.bravabex.remindauto.R;
import com.bravabex.remindauto.ads.AdController;
import com.bravabex.remindauto.ads.AdsManager;
import com.bravabex.remindauto.ads.GDT_AD;
import com.bravabex.remindauto.ads.PackageUtils;
import com.bravabex.remindauto.ads.TTAdManagerHolder;
import com.bravabex.remindauto.file.FileAccessor;
import com.bravabex.remindauto.service.AlarmService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class SplashActivity extends AppCompatActivity {

    private AdController builder;
    ImageView rootIv;
    TextView skip_view;
    FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, hence this order.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
        setContentView(R.layout.activity_splash);

        skip_view = findViewById(R.id.skip_view);
        container = findViewById(R.id.splash_container);
        rootIv = findViewById(R.id.app_logo);

        String pkg = PackageUtils.getAppMetaData(this, "UMENG_CHANNEL");
        String versionCode = PackageUtils.getVersionName(this);
        Map<String, String> params = new HashMap<>();
        params.put("name", getPackageName());
        params.put("channel", pkg);
        params.put("version", versionCode);

        AdsManager manager = new AdsManager();
        manager.getState(params);
        AlarmService.startService(this);

        AgreementDialog.Companion.showDialog(this, new Function0<Unit>() {
            @Override
            public Unit invoke() {

                FileAccessor.initFileAccess();

                // The channel falls back to "um" both when the meta-data key is missing and when
                // the package lookup throws.
                String umengChannel = "um";
                try {
                    ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                    umengChannel = info.metaData.getString("UMENG_CHANNEL", "um");
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                // Analytics is initialized with the channel read above, before the ad SDKs and the
                // splash ad.
                UMConfigure.init(getApplication(), "YOUR_UMENG_APPKEY", umengChannel, UMConfigure.DEVICE_TYPE_PHONE, null);

                TTAdManagerHolder.init(getApplication());
                GDT_AD.initAd(getApplication());

                showSplashAd();
                return null;
            }
        });

    }

    public void showSplashAd() {
        // The controller is kept in a field and shown immediately with this screen's container and
        // skip view.
        builder = new AdController.Builder(SplashActivity.this)
                .setPage("start_page")
                .setContainer(container)
                .setSkipView(skip_view)
                .create();
        builder.show();
    }


    public void goHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        // finish removes the splash from the back stack, so Back from the home screen does not
        // return here.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause so the analytics SDK can time this screen's session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
