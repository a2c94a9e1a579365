/*
 * Runs a live wallpaper that paints a background image and a one-second countdown for the reminder
 * selected in RemindApplication. onCreateEngine loads that reminder from the shared database and
 * returns a ScreenEngine. The engine's drawScreen locks the surface and draws the background
 * bitmap, the title, the formatted countdown and the date text, then lowers the shared
 * RemindApplication.mCountTime by one and re-posts itself after a second. getInterval1 turns the
 * remaining seconds into a day/hour/minute/second string; when a birthday or anniversary has
 * passed, initNextBirthday or initNextMemories work out the next occurrence through
 * getTimeInterval and reset the shared counter. The first frame can only come from
 * onVisibilityChanged; after that the handler loop drives drawing until onDestroy removes it.
 */
package com.bravabex.remindauto.service;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.bravabex.remindauto.base.RemindApplication;
import com.bravabex.remindauto.db.Reminder;
import com.bravabex.remindauto.db.ReminderDatabase;
import com.bravabex.remindauto.utils.LunarCalendar;
import com.bravabex.remindauto.utils.TimeUtils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 动态壁纸服务，显示提醒事项倒计时
 */
public class WallPaperService extends WallpaperService {

    /**
     * Copy of RemindApplication.mCountTime, taken on the first drawn frame only; the countdown
     * itself keeps using the shared application value.
     */
    private long mCountTime;
    /**
     * 用户数据库
     */
    private ReminderDatabase reminderDatabase;
    /**
     * 活动的提醒事项
     */
    private Reminder mReminder;
    /**
     * 创建壁纸引擎
     */
    @Override
    public Engine onCreateEngine() {
        //获取当前选中的事项对象
        reminderDatabase=RemindApplication.getmReminderDatabase();
        // The database may not exist yet; then mReminder stays null and drawScreen retries the
        // lookup while it is null.
        if (reminderDatabase!=null){
            mReminder=reminderDatabase.getReminder(RemindApplication.getSelectReminderId());
        }
        Log.e("墙纸onCreateEngine","onCreateEngine");
        return new ScreenEngine();
    }

    class ScreenEngine extends Engine {
        /**
         * True until the first frame is drawn. While true, onVisibilityChanged starts drawing;
         * afterwards visibility changes are ignored and the posted runnable keeps the loop going.
         */
        private boolean isDrawBackground=true;
        /**
         * Screen size is read once, when the engine is built. It sets the background rectangle and
         * the text anchors: all text is centred on width / 2, with the title 200 px above the
         * middle and the date 200 px below.
         */
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        Rect mDestRect;
        Rect mSrcRect;
        private boolean isVisible;
        private Paint paint = new Paint();
        /**
         * Only carries drawRunnable; its message handler adds nothing to the default behaviour.
         */
        Handler handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
        private final Runnable drawRunnable = new Runnable() {
            @Override
            public void run() {
                drawScreen();
            }
        };
        /**
         * Canvas of the frame being drawn. drawScreen sets it and setDrawBackground reads it, so
         * the background helper only works inside a drawScreen call.
         */
        Canvas canvas = null;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            Log.e("墙纸ScreenEngine-oncreate","墙纸ScreenEngine-oncreate");
            // Text alignment is CENTER, which is why every drawText call below passes width / 2 as
            // its x coordinate.
            paint.setAntiAlias(true);
            paint.setStrokeWidth(2);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTypeface(Typeface.DEFAULT);
        }
        // 设置背景
        private void setDrawBackground() {
            try {
                // A missing bitmap makes bmp.toString() throw; the catch logs it and the frame
                // goes on without a background.
                Bitmap bmp = RemindApplication.mWallpaperBitmap;
                // 在指定区域内绘制背景
                mSrcRect = new Rect(0, 0, width, height);
                // drawBitmap gets a null source rectangle, so the whole bitmap is stretched over
                // the full display rectangle; mSrcRect is built but not passed.
                mDestRect = new Rect(0, 0, width, height);
                Log.e("墙纸bitmap对象",bmp.toString());
                canvas.drawBitmap(bmp, null, mDestRect, paint);
            } catch (Exception e) {
                Log.e("墙纸",e.getMessage());
                e.printStackTrace();
            }
        }
        @Override
        public void onVisibilityChanged(boolean visible) {
            Log.e("墙纸onVisibilityChanged",visible+"");
            // Only the first visibility change starts the loop. Once a frame has cleared
            // isDrawBackground, showing or hiding the wallpaper no longer affects the one-second
            // redraws.
            if (isDrawBackground){
                // drawScreen posts the next frame itself, so a frame already queued is dropped
                handler.removeCallbacks(drawRunnable);
                drawScreen();
            }

        }


        private void drawScreen() {
            // Each frame redraws everything on a freshly locked canvas. When lockCanvas returns
            // null because the surface is not ready, nothing is drawn, but the counter still drops
            // and the next frame is still posted.
            final SurfaceHolder holder = getSurfaceHolder();
            try {
                //锁画布
                canvas = holder.lockCanvas();
                //绘画
                if (canvas != null) {
                    setDrawBackground();
                    canvas.save();
                    // 1.绘制文字标题
                    String text_color;
                    // With no reminder yet, this frame uses white text, and the lookup is retried
                    // so that later frames can use the reminder's colour.
                    if(mReminder!=null){
                        text_color = mReminder.getmTextColor();
                    }else{
                        text_color = "#FFFFFF";
                        if (reminderDatabase!=null){
                            mReminder = reminderDatabase.getReminder(RemindApplication.getSelectReminderId());
                        }
                    }
                    // A missing or empty colour falls back to white. A string Color.parseColor
                    // cannot read makes it throw, which ends in the catch below.
                    if (text_color == null || text_color.length() <= 0)
                        text_color = "#FFFFFF";
                    paint.setColor(Color.parseColor(text_color));

                    paint.setTextSize(90); // 设置画笔字体大小
                    // A negative count means the date has passed. The last two characters of the
                    // title are replaced by 已过, so a title shorter than two characters throws and
                    // lands in the catch.
                    if (RemindApplication.mCountTime<0){
                        if (RemindApplication.mWalltitle!=null){
                            //已过
                            String newTitile = RemindApplication.mWalltitle.substring(0,RemindApplication.mWalltitle.length()-2)+"已过";
                            canvas.drawText(newTitile, width / 2, height / 2 - 200, paint);
                        }
                    }else{
                        if (RemindApplication.mWalltitle!=null){
                            canvas.drawText(RemindApplication.mWalltitle, width / 2, height / 2 - 200, paint);
                        }
                    }
                    // 2.绘制倒计时文字
                    paint.setTextSize(100); // 设置画笔字体大小
                    // Runs on the first frame only; clearing the flag here is what makes later
                    // onVisibilityChanged calls do nothing.
                    if (isDrawBackground){
                        mCountTime=RemindApplication.mCountTime;
                        isDrawBackground=false;
                    }
                    // getInterval1 may compute the next birthday or anniversary and overwrite
                    // RemindApplication.mCountTime, so the counter can jump ahead during this
                    // call.
                    if (mReminder!=null){
                        canvas.drawText(getInterval1(RemindApplication.mCountTime,mReminder.getmThingsType()), width / 2, height / 2, paint);
                        Log.e("墙纸的倒数和黑屏重置的倒数1", RemindApplication.mCountTime+"");
                    }else{
                        // If the database or the reminder is still missing here, this line throws
                        // and the frame ends in the catch.
                        mReminder = reminderDatabase.getReminder(RemindApplication.getSelectReminderId());
                        canvas.drawText(getInterval1(RemindApplication.mCountTime,mReminder.getmThingsType()), width / 2, height / 2, paint);
                    }
                    // Records in the shared application state that the wallpaper has drawn a
                    // frame.
                    RemindApplication.isWallPaperShow=true;
                    // 3.绘制日期文字
                    paint.setTextSize(60); // 设置画笔字体大小
                    canvas.drawText(RemindApplication.mDateTime, width / 2, height / 2 + 200, paint);
                    canvas.restore();
                    Log.e("墙纸:", "时间:"+RemindApplication.mCountTime+"|"+RemindApplication.mDateTime+"|application时间："+RemindApplication.mCountTime);
                }
            } catch (Exception e) {
                // Any failure while drawing sends stopService an intent with the live-wallpaper
                // change action, limited to this package. The finally block still unlocks a locked
                // canvas, and the code after it still lowers the counter and re-posts.
                Intent i = new Intent();
                i.setAction("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                i.setPackage(getPackageName());
                stopService(i);
            } finally {
                //解锁画布
                if (canvas != null) {
                    // The canvas must be unlocked on every path once it is locked, or the surface
                    // stays locked for the next frame.
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            //每隔1s刷新一次
            RemindApplication.mCountTime = RemindApplication.mCountTime - 1;
            // Every frame re-posts itself, so this one-second loop runs until onDestroy removes
            // the callback. The shared RemindApplication.mCountTime is lowered by one just before
            // this, so the countdown advances once per drawn frame rather than by reading the
            // clock.
            handler.postDelayed(drawRunnable, 1000);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Removing the pending runnable is the only thing that stops the self-posting loop.
            handler.removeCallbacks(drawRunnable);
        }
        //根据事项类型返回相应时间差
        public String getInterval1(long countTime, String thingsType) {
            // Splits a signed count of seconds into 天/小时/分/秒. For example, 93784 gives 1天2小时3分4秒:
            // 93784 / 86400 = 1 with 7384 left, 7384 / 3600 = 2 with 184 left, 184 / 60 = 3 with 4
            // left. Types "2" and "1" format only positive counts. Any other type prints the
            // absolute value, so its sign shows only through the title in drawScreen. A null type
            // throws.
            String content;
            if (thingsType.equals("2")) {//生日
                Log.e("getInterval1", "时间差time=" + countTime + "TimeCountBean的time=");
                if (countTime > 0) {
                    content = (countTime / 3600 / 24) + "天" + countTime % (3600 * 24) / 3600 + "小时" + countTime % 3600 / 60 + "分" + countTime % 60 + "秒";
                }else{
                    //校正开始计时时间重设定
                    long absTime=-countTime;
                    // For a birthday, anything from 0 to 86399 seconds past shows the greeting.
                    // Older values show the countdown to the next occurrence.
                    if ((absTime==0)||absTime<24*3600 ){
                        content="生日快乐！";
                    }else{
                        // initNextBirthday also saves next year's date to the database and resets
                        // RemindApplication.mCountTime, so later frames count down from the new
                        // value instead of reaching this branch again.
                        long nextCountTime=initNextBirthday(thingsType,mReminder.getmLunarMonth(),mReminder.getmLunarDay());
                        content=nextCountTime / (24*3600) + "天" + nextCountTime % (3600 * 24) / 3600 + "小时" + nextCountTime % 3600 / 60 + "分" + nextCountTime % 60 + "秒";
                    }
                }
            } else if(thingsType.equals("1")){//纪念日
                if (countTime > 0) {
                    content = (countTime / 3600 / 24) + "天" + countTime % (3600 * 24) / 3600 + "小时" + countTime % 3600 / 60 + "分" + countTime % 60 + "秒";
                }else{
                    //校正开始计时时间重设定
                    long absTime=-countTime;
                    // For an anniversary the greeting lasts only 20 frames, from 0 down to -19,
                    // because drawScreen lowers the count by one per frame; at -20 the next date
                    // is computed.
                    if ((absTime==0)||absTime<20 ){
                        content="纪念日到了！";
                    }else{
                        // initNextMemories reaches getTimeInterval with type "1", which writes the
                        // new count into RemindApplication.mCountTime.
                        long nextCountTime=initNextMemories(mReminder.getmDateTime(),thingsType,mReminder.getmLunarMonth(),mReminder.getmLunarDay());
                        content=nextCountTime / (24*3600) + "天" + nextCountTime % (3600 * 24) / 3600 + "小时" + nextCountTime % 3600 / 60 + "分" + nextCountTime % 60 + "秒";
                    }
                }
            }else {
                // Zero falls here, so a count of 0 shows 0天0小时0分0秒; negative counts are negated
                // and split the same way.
                if (countTime >= 0) {//大于等于零代表未到时间
                    //计算剩余的时间
                    long day = countTime / (3600 * 24);//天
                    long hour = countTime % (3600 * 24) / 3600;//小时
                    long min = countTime % 3600 / 60;//分
                    long second=countTime % 60;//秒
                    content = day + "天" + hour + "小时" + min + "分" +second+"秒";
                    Log.e("getinterval", countTime + "-----" + day + "日-" + hour + "时-" + min + "分-"+second+"秒-");
                } else {//否则为已过
                    countTime = -countTime;
                    long day = countTime / (3600 * 24);//天
                    long hour = countTime % (3600 * 24) / 3600;//小时
                    long min = countTime % 3600 / 60;//分
                    long second=countTime % 60;//秒
                    Log.e("getinterval", countTime + "-----" + day + "日-" + hour + "时-" + min + "分-"+second+"秒-");
                    content = day + "天" + hour + "小时" + min + "分" +second+"秒";
                }
                }
            return content;
            }

        /**
         * 按照时间计算倒数
         * @param dateTime
         */
        public long getTimeInterval(String dateTime, String thingsType, String mLunarMonth, String mLunarDay) {
            // The result is the remind time minus now, in whole seconds, positive when the date is
            // ahead. A parse failure leaves it at 0.
            long result = 0;
        if (thingsType.equals("2")) {//生日
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date nowDate, remindDate;
                try {
                    nowDate = new Date();
                    remindDate = formatter.parse(dateTime);
                    // 对比日期
                    Log.e("getTimeInterval"+"生日","" + dateTime + "|" + mLunarMonth + "月" + mLunarDay + "日");
                    long a = remindDate.getTime();
                    long b = nowDate.getTime();
                    Log.e("getTimeInterval"+"生日开始结束时间","a="+a+"|b="+b);
                    BigDecimal remindTime_b = new BigDecimal(a);
                    BigDecimal nowTime_b = new BigDecimal(b);
                    BigDecimal interval_b = remindTime_b.subtract(nowTime_b);
                    result = interval_b.longValue() / 1000;
                    // A birthday up to one day past is returned as a negative count so that
                    // getInterval1 can show the greeting; older ones are replaced by next year's
                    // date.
                    if (result < 0&& Math.abs(result)>24*60*60) {
                        //过了今年生日
                        Log.e("getTimeInterval"+"今年生日已过",""+ dateTime + mLunarMonth + "月" + mLunarDay + "日");
                        return initNextBirthday(thingsType, mLunarMonth, mLunarDay);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Log.e("getTimeInterval结果",result+"");
                return result;
        }else if(thingsType.equals("1")){//纪念日
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date nowDate, remindDate;
            try {
                nowDate = new Date();
                remindDate = formatter.parse(dateTime);
                // 对比日期
                Log.e("getTimeInterval"+"纪念日","" + dateTime + "|" + mLunarMonth + "月" + mLunarDay + "日");
                long a = remindDate.getTime();
                long b = nowDate.getTime();
                Log.e("getTimeInterval"+"纪念日开始结束","a="+a+"|b="+b);
                BigDecimal remindTime_b = new BigDecimal(a);
                BigDecimal nowTime_b = new BigDecimal(b);
                BigDecimal interval_b = remindTime_b.subtract(nowTime_b);
                result = interval_b.longValue() / 1000;
                // The raw difference goes into the shared counter before any recalculation; a
                // recalculated date overwrites it again through the nested call.
                RemindApplication.mCountTime=result;
                if (result < 0) {
                    //过了今年纪念日
                    Log.e("getTimeInterval"+"今年纪念日已过",""+ dateTime + mLunarMonth + "月" + mLunarDay + "日");
                    // Any negative difference moves on. For a solar anniversary, initNextMemories
                    // adds a year and calls back here, so a date several years old advances one
                    // year per call until it is ahead.
                    return initNextMemories(dateTime, thingsType, mLunarMonth, mLunarDay);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Log.e("getTimeInterval结果",result+"");
            return result;
        }else{
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date nowDate, remindDate;
            try {
                nowDate = new Date();
                remindDate = formatter.parse(dateTime);
                // 对比日期

                long a = remindDate.getTime();

                long b = nowDate.getTime();
                BigDecimal remindTime_b = new BigDecimal(a);
                BigDecimal nowTime_b = new BigDecimal(b);
                BigDecimal interval_b = remindTime_b.subtract(nowTime_b);
                // Seconds are truncated toward zero, so 1500 ms ahead gives 1 and 1500 ms past
                // gives -1.
                result = interval_b.longValue() / 1000;
                Log.e("getTimeInterval", "" + dateTime+"时间差"+result+"a="+a+"b="+b+"re="+interval_b.longValue());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return result;
        }

    }

    /**
     * 当前纪念日已过,初始化纪念日的下一年事项; a solar one moves on a year from dateTime, the
     * date that has passed
     */
    private long initNextMemories(String dateTime, String thingsType, String mLunarMonth, String mLunarDay) {
        String mNextYearMemories;
        // Returns 0 when the lunar flag is missing. It returns System.currentTimeMillis() for an
        // unknown flag or for a solar date that cannot be handled.
        String isLunar = mReminder.getmIsLunar();
        if (isLunar == null) {
            return 0;
        }
        if (isLunar.equals("1")) {//农历
            //获取纪念日
            int month=Integer.parseInt(mLunarMonth);
            int day=Integer.parseInt(mLunarDay);
            //下一个农历纪念日转换为阳历
            int[] solarDate = LunarCalendar.nextToSolar(month, day);
            Log.e("initNextMemories", "下一个农历纪念日是:" + month + "月" + day + "日");
            String strMonth=null;
            String strDay=null;
            // Month and day are zero-padded to two digits (3 becomes 03, 12 stays 12), and the
            // time is fixed at midnight, to match the pattern getTimeInterval parses.
            if (solarDate[1]<10){
                strMonth="0"+solarDate[1];
            }else{
                strMonth=solarDate[1]+"";
            }
            if (solarDate[2]<10){
                strDay="0"+solarDate[2];
            }else{
                strDay=solarDate[2]+"";
            }
            String strHour="0"+0;
            String strMin="00";
            String strSec="00";
            // The pieces give yyyy-MM-dd 00:00:00. All three time fields are 00, so their order in
            // the buffer does not change the text.
            mNextYearMemories=new StringBuffer().append(solarDate[0]).append("-").append(strMonth).append("-").append(strDay).append(" ").append(strHour).append(":").append(strSec).append(":").append(strMin).toString();
            Log.e("initNextMemories", "明年的阳历纪念日是:"+ (solarDate[0] + 1) + "年" + solarDate[1] + "月" + solarDate[2] + "日");
            return getTimeInterval(mNextYearMemories, thingsType, mLunarMonth, mLunarDay);
        } else if (isLunar.equals("0")) {//阳历
            // A solar anniversary keeps its month, day and time and moves one year past dateTime.
            // The result is formatted by TimeUtils.dateToTimeComplete before it goes back into
            // getTimeInterval.
            Calendar c = Calendar.getInstance();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                long s=formatter.parse(dateTime).getTime();
                c.setTimeInMillis(s);
                c.add(Calendar.YEAR, 1);
                long newTime=c.getTimeInMillis();
                String time=TimeUtils.dateToTimeComplete(newTime);
                return getTimeInterval(time, thingsType, mLunarMonth, mLunarDay);
            } catch (Exception e) {
                return System.currentTimeMillis();
            }
        }else {
            Log.e("initNextMemories","纪念日标签异常");
            return System.currentTimeMillis();
        }
    }

    /**
     * 当前生日已过,初始化生日的下一年事项
     */
    private long initNextBirthday(String thingsType, String mLunarMonth, String mLunarDay) {
        String mNextYearBirth;
        Calendar c=Calendar.getInstance();
        // Always targets the lunar date in the year after the current one, whatever year the
        // stored date had.
        int newYear=c.get(Calendar.YEAR)+1;
        int month=Integer.parseInt(mLunarMonth);
        int day=Integer.parseInt(mLunarDay);

        // in the ordinary month: the editors keep a leap month as its number
        int[] solarDate = LunarCalendar.lunarToSolar(newYear, month, day, false);
        String strMonth=null;
        String strDay=null;
        if (solarDate[1]<10){
            strMonth="0"+solarDate[1];
        }else{
            strMonth=solarDate[1]+"";
        }
        if (solarDate[2]<10){
            strDay="0"+solarDate[2];
        }else{
            strDay=solarDate[2]+"";
        }
        String strHour="0"+0;
        String strMin="00";
        String strSec="00";
        mNextYearBirth=new StringBuffer().append(solarDate[0]).append("-").append(strMonth).append("-").append(strDay).append(" ").append(strHour).append(":").append(strSec).append(":").append(strMin).toString();
        // The reminder record is updated in the database first; then the shared counter is reset
        // from the same date string.
        updateNextBirthReminder(mNextYearBirth);
        //重新计算明年的生日时间差
        RemindApplication.mCountTime=getTimeInterval(mNextYearBirth, thingsType, mLunarMonth, mLunarDay);
        //计算明年的生日时间差
        return RemindApplication.mCountTime;
    }

    /**
     * Only mDateTime changes. The other setters write back the values just read, and the whole
     * record is then saved.
     */
    public void updateNextBirthReminder( String mNextYearBirth) {
        // 修改提醒事项
        mReminder.setTitle(mReminder.getTitle());
        mReminder.setmDateTime(mNextYearBirth);
        mReminder.setmDayType(mReminder.getmDayType());
        mReminder.setmRemark(mReminder.getmRemark());
        mReminder.setmIsLunar(mReminder.getmIsLunar());
        mReminder.setmLunarStr(mReminder.getmLunarStr());
        mReminder.setmLunarMonth(mReminder.getmLunarMonth());
        mReminder.setmLunarDay(mReminder.getmLunarDay());
        mReminder.setActive(mReminder.getActive());
            // Uses the database taken in onCreateEngine; mReminder must already be loaded when
            // this is reached.
            reminderDatabase.updateReminder(mReminder);

        }
    }
}
