/*
 * Sets up process-wide state when the app starts and keeps it in public static fields that other
 * code reads and writes directly. onCreate stores the instance, creates a main-looper handler,
 * initialises the utility, preference, foreground and cache helpers, and takes the count-down
 * callback singleton. It then pre-initialises the analytics SDK with a channel name read from
 * manifest metadata. setWallData and setmSelectReminder fill the wallpaper fields that later
 * screens read back through the getters.
 */
package com.bravabex.remindauto.base;

import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.bravabex.remindauto.callback.CountDownCallbackImp;
import com.bravabex.remindauto.db.ReminderDatabase;
import com.bravabex.remindauto.utils.AppCache;
import com.bravabex.remindauto.utils.SPUtil;
import com.umeng.commonsdk.UMConfigure;

public class AppApplication extends Application {
    public static Handler handler;
    public static String mWalltitle, mDateTime;
    public static long mCountTime = 0;
    public static CountDownCallbackImp mCountDownCallbacks;
    /* 准备传参进去某个壁纸 */
    public static int mSelectReminderId = 0;
    /**
     * Private, so it is set only by setmSelectReminder and read only through getmReminderDatabase;
     * it stays null until that setter runs.
     */
    private static ReminderDatabase mReminderDatabase;
    public static Bitmap mWallpaperBitmap;
    public static String leftVideoTimeStr;
    public static boolean isWallPaperShow = false;
    public static boolean isHandle = false;

    @Override
    public void onCreate() {
        String updateValue = "um";
        super.onCreate();
        // Assigned before the helpers run, so getInstance returns this object from here on; before
        // onCreate it returns null.
        sInstance = this;
        // Bound to the main looper, so runnables posted through it run on the UI thread whichever
        // thread posts them.
        handler = new Handler(Looper.getMainLooper());
        Utils.init(this);
        SPUtil.init(this);
        initCountDownCallbackInstance();
        ForegroundObserver.init(this);
        AppCache.get().init(this);

        // 渠道名取自清单中的 UMENG_CHANNEL，缺省为 "um"
        try {
            updateValue = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL", "um");
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the trace is printed and startup goes on with updateValue still
            // holding its initial value.
            e.printStackTrace();
        }

        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", updateValue);
    }

    public void initCountDownCallbackInstance() {
        mCountDownCallbacks = CountDownCallbackImp.getInstance();
    }

    public float getScreenHeight() {
        return getBaseContext().getResources().getDisplayMetrics().heightPixels;
    }

    public float getScreenWidth() {
        return getBaseContext().getResources().getDisplayMetrics().widthPixels;
    }

    /* 设置界面的一些参数 */
    public static void setWallData(String title, long time, String dataStr) {
        mWalltitle = title;
        mCountTime = time;
        mDateTime = dataStr;
    }

    /* 全局传递选择的事物 */
    public static void setmSelectReminder(int id, ReminderDatabase reminderDatabase, Bitmap wallPaperBitmap) {
        mSelectReminderId = id;
        mReminderDatabase = reminderDatabase;
        // wallPaperBitmap must be non-null, because createBitmap reads it.
        mWallpaperBitmap = Bitmap.createBitmap(wallPaperBitmap);
    }

    /**
     * @Name: getmReminderDatabase
     * @Description: 获取全局中的事物
     * @Return: com.bravabex.remindauto.db.ReminderDatabase
     */
    public static ReminderDatabase getmReminderDatabase() {
        return mReminderDatabase;
    }

    public static int getSelectReminderId() {
        return mSelectReminderId;
    }

    public static AppApplication sInstance = null;

    public static AppApplication getInstance() {
        return sInstance;
    }

    public boolean isForeground = false;
}
