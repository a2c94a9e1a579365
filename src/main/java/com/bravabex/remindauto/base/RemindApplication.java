/*
 * Sets up app-wide services when the process starts and holds static state that other screens
 * share: the selected reminder id, its database, a wallpaper bitmap, and the countdown title, time
 * and date. onCreate stores the instance, creates a main-thread Handler, initializes utility
 * libraries and caches, chains a crash logger in front of the existing exception handler, and
 * pre-initializes analytics. The getters return whatever the setters last stored, so the database
 * stays null until setmSelectReminder is called.
 */
package com.bravabex.remindauto.base;

import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.bravabex.remindauto.callback.CountDownCallbackImp;
import com.bravabex.remindauto.db.Reminder;
import com.bravabex.remindauto.db.ReminderDatabase;
import com.bravabex.remindauto.utils.AppCache;
import com.bravabex.remindauto.utils.SPUtil;
import com.umeng.commonsdk.UMConfigure;

public class RemindApplication extends Application {

    public static RemindApplication sInstance;
    private static ReminderDatabase mReminderDatabase;
    public static Bitmap mWallpaperBitmap;
    public static long mCountTime;
    public static int mSelectReminderId;
    public static String mDateTime;
    public static String mWalltitle;
    public static Handler handler;

    public static boolean isHandle = false;
    public static String leftVideoTimeStr;
   public static CountDownCallbackImp mCountDownCallbacks;
    public static Reminder mSelectReminder;
    public static boolean isWallPaperShow = false;//判断桌面壁纸activity是否已经启动
   public static boolean isFirstInApp = true;//应用是否是第一次启动
    private boolean haveAD = true;//是否有广告
    public boolean isForeground = false ;//应用是否在前台

    public static RemindApplication getsInstance() {
        return sInstance;
    }

    /**
     * Keeps the result of Bitmap.createBitmap on the given bitmap rather than the caller's
     * reference.
     */
    public static void setmSelectReminder(int id, ReminderDatabase reminderDatabase, Bitmap wallpaperBitmap) {
        mSelectReminderId = id;
        mReminderDatabase = reminderDatabase;
        mWallpaperBitmap = Bitmap.createBitmap(wallpaperBitmap);
    }

    /**
     * Stores the three wallpaper values together as given, without checking them.
     */
    public static void setWallData(String title, long countTime, String datetime) {
      mWalltitle = title;
      mCountTime = countTime;
      mDateTime = datetime;
    }


    public static ReminderDatabase getmReminderDatabase() {
        return mReminderDatabase;
    }

    public static int getSelectReminderId() {
        return mSelectReminderId;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // Bound to the main looper so code on any thread can post work to the UI thread.
        handler = new Handler(Looper.getMainLooper());
        Utils.init(this);
        SPUtil.init(this);
        initCountDownCallbackInstance();
        ForegroundObserver.init(this);//注册activity前后台切换监听类
        AppCache.get().init(this);
        final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                StringBuilder sb = new StringBuilder();
                // The log holds the exception class and message, then one stack frame per line.
                sb.append(throwable.getClass().getName() + ":" + throwable.getMessage() + "\n");
                StackTraceElement[] traceElements = throwable.getStackTrace();
                for (StackTraceElement traceElement : traceElements) {
                    sb.append(traceElement.toString() + "\n");
                }
                Log.e("mylog,闪退了", sb.toString());
                handler.uncaughtException(thread, throwable);
            }
        });

        // "um" stays as the channel when the package lookup throws NameNotFoundException, and is
        // also the default when the UMENG_CHANNEL key is absent.
        String umkey = "um";
        try {
            umkey = getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL", "um");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //友盟数据统计
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", umkey);
    }

    /**
     * Caches the CountDownCallbackImp singleton in a static field for global access.
     */
    public void initCountDownCallbackInstance() {
        mCountDownCallbacks = CountDownCallbackImp.getInstance();
    }


    /**
     * Pixel size from the current display metrics, widened to float.
     */
    public float getScreenHeight() {
        return getBaseContext().getResources().getDisplayMetrics().heightPixels;
    }

      public float getScreenWidth() {
        return getBaseContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * getInstance, getApplication and getsInstance all return the instance assigned in onCreate,
     * which is null before onCreate runs.
     */
    public static RemindApplication getInstance() {
        return sInstance;
    }

    public static RemindApplication getApplication() {
        return sInstance;
    }

    //设置是否有广告
    public void setHaveAD(boolean isHaveAD){
        haveAD = isHaveAD;
    }


}
