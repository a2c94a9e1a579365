/*
 * Builds the screen for creating or editing a birthday countdown reminder. onCreate first builds
 * the popups, the date dialog and the color strip. It then either loads a stored Reminder named by
 * the "reminder_id" extra and fills the views from it, or writes a default background image to
 * private storage for a new entry. Popup picks, the date dialog, the color strip and returned
 * activity results all write into shared fields: mDateTime, mSelectDate, mIsLunar,
 * lunarMonth/lunarDAY, mRepeat, mRepeatType, day_type, mColor and mBackgroundImage. The confirm
 * button copies those fields into a new Reminder through saveReminder, or back into the loaded one
 * through updateReminder. Both save paths and the lead-time popup use timeIsOver to check that the
 * target time minus the chosen lead is not already past.
 */
package com.bravabex.remindauto.acitivity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SPUtils
import com.bravabex.remindauto.R
import com.bravabex.remindauto.adapter.HorizontalColorsAdapter
import com.bravabex.remindauto.ads.AdController
import com.bravabex.remindauto.bean.ColorsBean
import com.bravabex.remindauto.db.Reminder
import com.bravabex.remindauto.db.ReminderDatabase
import com.bravabex.remindauto.utils.ChineseCalendar
import com.bravabex.remindauto.utils.LunarCalendar
import com.bravabex.remindauto.utils.MessageTools
import com.bravabex.remindauto.utils.TimeUtils
import com.bravabex.remindauto.wiget.DateDayDialog
import com.bravabex.remindauto.wiget.DateDetail
import com.rengwuxian.materialedittext.MaterialEditText
import com.umeng.analytics.MobclickAgent
import com.zyyoona7.popup.EasyPopup

import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * Registers itself with HorizontalColorsAdapter as the OnColorChanged listener, so color picks
 * arrive through onColorChanged. mEditOrAdd decides whether confirm inserts a new row or updates
 * the loaded one.
 */
class BirthdayEditActivity : AppCompatActivity(), HorizontalColorsAdapter.OnColorChanged {

    /**
     * Assigned in the edit branch of onCreate and again from the title field inside
     * updateReminder.
     */
    private lateinit var mTitle: String
    /**
     * Target time as a "yyyy-MM-dd HH:mm:ss" string, which is the pattern timeIsOver parses. It
     * comes from the stored reminder on edit, or from an accepted date dialog pick.
     */
    private var mDateTime: String? = null
    private var mThingsType: String? = null
    private var mRemark: String? = null
    /**
     * Lead time in minutes kept as a string. "0" means on time, and the popup offers "15", "30",
     * "60", "180", "360", "720", "1440" and "4320". Both save paths parse it to Long before
     * checking it.
     */
    private var mRepeatType: String? = "0"
    /**
     * Set from the stored "1"/"0" flag on edit, and set again to the dialog's mode on every dialog
     * confirm. It is saved back as "1" or "0".
     */
    private var mIsLunar = true
    /**
     * Repeat code chosen in the repeat popup: "no", "h", "d", "3d", "7d", "30d" or "365d". A null
     * loaded value becomes "no".
     */
    var mRepeat: String? = null
    var mRepeatNo: String? = null
    /**
     * The strings "true" and "false" mirror the reminder switch; the switch listener in bindView
     * keeps them in sync.
     */
    private var mActive = "false"
    private var mRingtong: String? = null
    /**
     * Countdown granularity as a string of zeros. "0000" shows days, hours, minutes and seconds;
     * each shorter string drops the smallest unit, down to "0" for days only.
     */
    private var day_type = "0000"
    /**
     * Set only when the date dialog accepts a pick. saveReminder stores it as the date, and
     * updateReminder prefers it over the loaded mDateTime when it is non-empty.
     */
    var mSelectDate: String? = null
    /**
     * Hex color string passed to Color.parseColor for the preview and saved as the reminder's text
     * color.
     */
    var mColor: String? = null
    var mBackgroundImage: String? = null
    private lateinit var mReceivedReminder: Reminder
    private var mReceivedID: Int = 0
    /**
     * True only when onCreate loaded an existing reminder. It routes the confirm button to
     * updateReminder instead of saveReminder.
     */
    private var mEditOrAdd: Boolean = false
    /**
     * Assigned only in the edit branch of onCreate. That is also the only branch that sets
     * mEditOrAdd, so it is the only one that can reach updateReminder, the sole user of this
     * field.
     */
    private lateinit var rb: ReminderDatabase
    /**
     * Month and day taken from the dialog's DateDetail. A month above 12 is folded down by 12
     * before being stored here as text.
     */
    private var lunarMonth: String? = null
    private var lunarDAY: String? = null
    /**
     * Becomes true only when the date dialog accepts a pick. Until then the repeat and lead-time
     * popups and checkEdit all refuse to proceed. The edit branch does not set it, so the dialog
     * must be confirmed again before those popups accept a choice.
     */
    private var hasSelectTime: Boolean = false
    private lateinit var mReapeatPop: EasyPopup
    private lateinit var mRepeatTypePop: EasyPopup
    var timeDateDialog: DateDayDialog? = null
    private var counttime: String? = null

    /**
     * Destroyed in onDestroy when non-null.
     */
    private var builder: AdController? = null

    companion object {
        const val EXTRA_REMINDER_ID = "Reminder_ID"
    }

    /**
     * Steps run in a fixed order. The popups, dialog and color strip must exist before the edit
     * branch writes labels and before initListener attaches the click handlers that open them.
     * initTimeDate reads tv_datetime before the edit branch fills it, so the dialog's initial text
     * comes from the layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.acitivity_remind_edit_births)
        initTypePop()
        initReapeat()
        initRepeatType()
        initTimeDate()
        initColorRecycler()
        mThingsType = intent.getStringExtra("things_type")
        if (intent.getStringExtra("reminder_id") != null) {
            // Integer.parseInt throws NumberFormatException when the extra is not a decimal
            // integer.
            mReceivedID = Integer.parseInt(intent.getStringExtra("reminder_id")!!)
            rb = ReminderDatabase(this)
            mReceivedReminder = rb.getReminder(mReceivedID)
            mTitle = mReceivedReminder.title!!
            mDateTime = mReceivedReminder.mDateTime
            // an update writes these back, so they are the stored ones until a new pick
            mIsLunar = mReceivedReminder.mIsLunar == "1"
            lunarMonth = mReceivedReminder.mLunarMonth
            lunarDAY = mReceivedReminder.mLunarDay
            mRemark = mReceivedReminder.mRemark
            mThingsType = mReceivedReminder.mThingsType
            mRepeatType = mReceivedReminder.repeatType
            mActive = mReceivedReminder.active!!
            mRepeat = mReceivedReminder.repeat
            // A null stored repeat is shown and later saved as "no", so the repeat label below
            // always finds a match.
            if (mRepeat == null) {
                mRepeat = "no"
            }
            day_type = mReceivedReminder.mDayType!!
            if (mActive == "true") {
                findViewById<Switch>(R.id.sw_remind).isChecked = true
            } else {
                findViewById<Switch>(R.id.sw_remind).isChecked = false
            }
            mColor = mReceivedReminder.mTextColor
            // A null or empty stored color falls back to white. Color.parseColor would throw
            // IllegalArgumentException on text it cannot parse.
            if (mColor != null) {
                if (mColor!!.length <= 0) {
                    mColor = "#FFFFFF"
                }
            } else {
                mColor = "#FFFFFF"
            }
            findViewById<ImageView>(R.id.iv_backimage).setBackgroundColor(Color.parseColor(mColor))
            mBackgroundImage = mReceivedReminder.mBackImage
            val mTitleText = findViewById<MaterialEditText>(R.id.edit_title)
            mTitleText.setText(mTitle)
            // Maps the stored lead minutes to the same labels the lead-time popup writes. Any
            // other value leaves the layout's text in place.
            mRepeatType?.let {
                when (it) {
                    "0"->{
                        findViewById<TextView>(R.id.tv_remind_type).setText("准时")
                    }
                    "15"->{
                        findViewById<TextView>(R.id.tv_remind_type).setText("提前15分钟")
                    }
                    "30"->{
                        findViewById<TextView>(R.id.tv_remind_type).setText("提前30分钟")
                    }
                    "60"->{
                        findViewById<TextView>(R.id.tv_remind_type).setText("提前1小时")
                    }
                    "180"->{
                        findViewById<TextView>(R.id.tv_remind_type).setText("提前3小时")
                    }
                    "360"->{
                        findViewById<TextView>(R.id.tv_remind_type).setText("提前6小时")
                    }
                    "720"->{
                        findViewById<TextView>(R.id.tv_remind_type).setText("提前12小时")
                    }
                    "1440"->{
                        findViewById<TextView>(R.id.tv_remind_type).setText("提前1天")
                    }
                    "4320"->{
                        findViewById<TextView>(R.id.tv_remind_type).setText("提前3天")
                    }
                }
            }
            // mRepeat cannot be null at this point because of the fallback above. Each code is
            // shown with the label the repeat popup uses for it.
            if (mRepeat != null) {
                when (mRepeat) {
                    "d" -> {
                        findViewById<TextView>(R.id.tv_repeat).setText("每天")
                    }
                    "h" -> {
                        findViewById<TextView>(R.id.tv_repeat).setText("每小时")
                    }
                    "3d" -> {
                        findViewById<TextView>(R.id.tv_repeat).setText("每三天")
                    }
                    "7d" -> {
                        findViewById<TextView>(R.id.tv_repeat).setText("每七天")
                    }
                    "no" -> {
                        findViewById<TextView>(R.id.tv_repeat).setText("不重复")
                    }
                    "30d" -> {
                        findViewById<TextView>(R.id.tv_repeat).setText("每月")
                    }
                    "365d" -> {
                        findViewById<TextView>(R.id.tv_repeat).setText("每年")
                    }
                }
            }

            // a lunar date shows (and is saved again as) its lunar text
            findViewById<TextView>(R.id.tv_datetime).setText(if (mIsLunar) mReceivedReminder.mLunarStr else mDateTime)
            // The ringtone label is read from shared preferences under "ring_tone", defaulting to
            // an empty string, not from the reminder.
            mRingtong = SPUtils.getInstance().getString("ring_tone", "")

            findViewById<TextView>(R.id.tv_ringtong).setText(mRingtong)
            counttime = intent.getStringExtra("counttime")
            mEditOrAdd = true
        }else{
            // For a new entry the bundled image is decoded and written as a quality-100 JPEG to
            // the app-private file "main_background.jpg". MODE_PRIVATE replaces any earlier file
            // of that name. The path is recorded below even when the write failed.
            var bitmap= BitmapFactory.decodeResource(resources, R.mipmap.background_new)
            var output:OutputStream?=null
            try {
                output = openFileOutput("main_background.jpg", Context.MODE_PRIVATE)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output)
                output.close()
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            mBackgroundImage = filesDir.toString() + "/main_background.jpg"
            mColor = "#FFFFFF"
            mEditOrAdd = false
        }
        // Runs after both branches so the remark and day_type it shows are the loaded ones on edit
        // and the defaults otherwise.
        bindView()
        initListener()
    }

    /**
     * Fills the swatch list in a fixed order and shows it in a horizontal strip. The adapter
     * receives this activity as both context and OnColorChanged listener.
     */
    private fun initColorRecycler() {
        colorList.add(ColorsBean("#FFFFFF"))
        colorList.add(ColorsBean("#000000"))
        colorList.add(ColorsBean("#747474"))
        colorList.add(ColorsBean("#FF1A6B"))
        colorList.add(ColorsBean("#FF2A2A"))
        colorList.add(ColorsBean("#FF5801"))
        colorList.add(ColorsBean("#FFBB00"))
        colorList.add(ColorsBean("#A8FF10"))
        colorList.add(ColorsBean("#00FFEE"))
        colorList.add(ColorsBean("#0AF6C6"))
        colorList.add(ColorsBean("#3F51B5"))
        colorList.add(ColorsBean("#3F51B5"))
        colorList.add(ColorsBean("#FD2E4A"))
        var linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL
        findViewById<RecyclerView>(R.id.rv_color).layoutManager = linearLayoutManager
        colorAdapter = HorizontalColorsAdapter(colorList, this, this)
        findViewById<RecyclerView>(R.id.rv_color).adapter = colorAdapter
    }

    /**
     * Redraws the swatches each time the activity resumes. colorAdapter is always set by
     * initColorRecycler in onCreate before this runs, so the non-null assertion holds.
     */
    override fun onPostResume() {
        super.onPostResume()
        colorAdapter!!.notifyDataSetChanged()
    }

    /**
     * Property initializers run when the activity is constructed, before onCreate, so
     * initColorRecycler can add to this list even though it is declared further down.
     */
    var colorList: MutableList<ColorsBean> = ArrayList()
    var colorAdapter: HorizontalColorsAdapter? = null



    /**
     * Fills the remark field and wires the remark focus, the reminder switch, the title hint and
     * the countdown-format label.
     */
    private fun bindView() {
        val mDesEditText = findViewById<MaterialEditText>(R.id.edit_remark)
        mDesEditText.setText(mRemark)
        mDesEditText.onFocusChangeListener = View.OnFocusChangeListener { view, b ->
            if (!b) {
                // 备注输入框失去焦点时隐藏软键盘
                val imm: InputMethodManager? = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
                imm?.hideSoftInputFromWindow(view.getWindowToken(), 2)
            }
        }
        val mRemindSwitch = findViewById<Switch>(R.id.sw_remind)
        // The switch's checked state was already set in onCreate before this listener was
        // attached, so that initial state does not pass through here; only user toggles do.
        mRemindSwitch.setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                mActive = "true"
            } else {
                mActive = "false"
            }
        }
        val mTitleText = findViewById<MaterialEditText>(R.id.edit_title)
        mTitleText.hint="生日倒数写下你的祝福"
        // Uses the same four codes and labels as the type popup. Any other day_type value leaves
        // the layout's label in place.
        if (day_type == "0000") {
            findViewById<TextView>(R.id.tv_dhms).setText("天时分秒")
        } else if (day_type == "000") {
            findViewById<TextView>(R.id.tv_dhms).setText("天时分")
        } else if (day_type == "00") {
            findViewById<TextView>(R.id.tv_dhms).setText("天时")
        } else if (day_type == "0") {
            findViewById<TextView>(R.id.tv_dhms).setText("天")
        }
    }

    override fun onResume() {
        super.onResume()
        // Analytics session tracking, paired with onPause below.
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }


    /**
     * 提前指定分钟后的提醒时间是否仍不早于当前时间
     */
    private fun timeIsOver(long: Long):Boolean{
        try {
            // Parses with the device's default time zone. A null or malformed mDateTime throws,
            // and the catch returns false without a toast.
            var time=SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(mDateTime).time
            // Subtracts the lead in milliseconds and compares the remaining whole seconds with
            // zero. With the target two hours away, a 60-minute lead leaves 3600 s and passes,
            // while a 180-minute lead gives -3600 s and fails. Long division truncates toward
            // zero, so a gap of -500 ms becomes 0 and still passes.
            if ((time-long*60*1000-System.currentTimeMillis())/1000<0) {
                Toast.makeText(this,"提前时间小于当前时间不合法",Toast.LENGTH_SHORT).show()
                return false
            }
            return true
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * Tints the preview image and keeps the hex string for the next save.
     */
    override fun onColorChanged(color: String) {
        findViewById<ImageView>(R.id.iv_backimage).setBackgroundColor(Color.parseColor(color))
        mColor = color//颜色
    }

    private fun initReapeat() {
        // Each option first requires an accepted date pick. It then writes its label to tv_repeat,
        // stores its repeat code in mRepeat and closes the popup.
        mReapeatPop=EasyPopup.create()
            .setContentView(this, R.layout.layout_remind_repeat)
            .setFocusAndOutsideEnable(true)
            .setBackgroundDimEnable(true)
            .setDimValue(0.4f)
            .setOnViewListener { view, basePopup ->
                view.findViewById<View>(R.id.tv_do_not).setOnClickListener({
                    // Without a target time the popup closes and mRepeat keeps its previous value.
                    if(!hasSelectTime){
                        Toast.makeText(this@BirthdayEditActivity,"请先选择目标时间",Toast.LENGTH_SHORT).show()
                        basePopup.dismiss()
                        return@setOnClickListener
                    }
                    findViewById<TextView>(R.id.tv_repeat).setText("不重复")
                    mRepeat = "no"
                    basePopup.dismiss()
                })
                view.findViewById<View>(R.id.tv_every_hour).setOnClickListener({
                    if(!hasSelectTime){
                        Toast.makeText(this@BirthdayEditActivity,"请先选择目标时间",Toast.LENGTH_SHORT).show()
                        basePopup.dismiss()
                        return@setOnClickListener
                    }
                    findViewById<TextView>(R.id.tv_repeat).setText("每小时")
                    mRepeat = "h"
                    basePopup.dismiss()
                })
                view.findViewById<View>(R.id.tv_every_day).setOnClickListener({
                    if(!hasSelectTime){
                        Toast.makeText(this@BirthdayEditActivity,"请先选择目标时间",Toast.LENGTH_SHORT).show()
                        basePopup.dismiss()
                        return@setOnClickListener
                    }
                    findViewById<TextView>(R.id.tv_repeat).setText("每天")
                    mRepeat = "d"
                    basePopup.dismiss()
                })
                view.findViewById<View>(R.id.tv_every_3day).setOnClickListener({
                    if(!hasSelectTime){
                        Toast.makeText(this@BirthdayEditActivity,"请先选择目标时间",Toast.LENGTH_SHORT).show()
                        basePopup.dismiss()
                        return@setOnClickListener
                    }
                    findViewById<TextView>(R.id.tv_repeat).setText("每三天")
                    mRepeat = "3d"
                    basePopup.dismiss()
                })
                view.findViewById<View>(R.id.tv_every_7day).setOnClickListener({
                    if(!hasSelectTime){
                        Toast.makeText(this@BirthdayEditActivity,"请先选择目标时间",Toast.LENGTH_SHORT).show()
                        basePopup.dismiss()
                        return@setOnClickListener
                    }
                    findViewById<TextView>(R.id.tv_repeat).setText("每七天")
                    mRepeat = "7d"
                    basePopup.dismiss()
                })
                view.findViewById<View>(R.id.tv_every_30day).setOnClickListener({
                    if(!hasSelectTime){
                        Toast.makeText(this@BirthdayEditActivity,"请先选择目标时间",Toast.LENGTH_SHORT).show()
                        basePopup.dismiss()
                        return@setOnClickListener
                    }
                    findViewById<TextView>(R.id.tv_repeat).setText("每月")
                    mRepeat = "30d"
                    basePopup.dismiss()
                })
                view.findViewById<View>(R.id.tv_every_365day).setOnClickListener({
                    if(!hasSelectTime){
                        Toast.makeText(this@BirthdayEditActivity,"请先选择目标时间",Toast.LENGTH_SHORT).show()
                        basePopup.dismiss()
                        return@setOnClickListener
                    }
                    findViewById<TextView>(R.id.tv_repeat).setText("每年")
                    mRepeat = "365d"
                    basePopup.dismiss()
                })
            }
            .apply()
    }

    private fun initRepeatType() {
        // "On time" needs only a chosen date. Every other option also asks timeIsOver with its
        // lead in minutes, for example 1440 for one day and 4320 for three days. A rejected option
        // sets mRepeatType back to "0".
        mRepeatTypePop= EasyPopup.create()
            .setContentView(this, R.layout.layout_remind_in_time)
            .setFocusAndOutsideEnable(true)
            .setBackgroundDimEnable(true)
            .setDimValue(0.4f)
            .setOnViewListener { view, basePopup ->

                view.findViewById<View>(R.id.tv_on_time).setOnClickListener({
                    if(!hasSelectTime){
                        Toast.makeText(this@BirthdayEditActivity,"请先选择目标时间",Toast.LENGTH_SHORT).show()
                        basePopup.dismiss()
                        return@setOnClickListener
                    }
                    findViewById<TextView>(R.id.tv_remind_type).setText( "准时")
                    mRepeatType = "0"
                    basePopup.dismiss()
                })
                view.findViewById<View>(R.id.tv_before_15min).setOnClickListener({
                    if(!hasSelectTime){
                        Toast.makeText(this@BirthdayEditActivity,"请先选择目标时间",Toast.LENGTH_SHORT).show()
                        basePopup.dismiss()
                        return@setOnClickListener
                    }
                    // Inside this listener `this` is the activity, because a Kotlin lambda has no
                    // receiver of its own here.
                    if(this.timeIsOver(15)){
                        findViewById<TextView>(R.id.tv_remind_type).setText( "提前15分钟")
                        mRepeatType = "15"
                        basePopup.dismiss()
                    }else{
                        Toast.makeText(this,"提前时间不合法",Toast.LENGTH_SHORT).show()
                        mRepeatType = "0"
                        basePopup.dismiss()
                    }

                })
                view.findViewById<View>(R.id.tv_before_30min).setOnClickListener({
                    if(!hasSelectTime){
                        Toast.makeText(this@BirthdayEditActivity,"请先选择目标时间",Toast.LENGTH_SHORT).show()
                        basePopup.dismiss()
                        return@setOnClickListener
                    }
                    if(this.timeIsOver(30)){
                        findViewById<TextView>(R.id.tv_remind_type).setText("提前30分钟" )
                        mRepeatType = "30"
                        basePopup.dismiss()
                    }else{
                        Toast.makeText(this,"提前时间不合法",Toast.LENGTH_SHORT).show()
                        mRepeatType = "0"
                        basePopup.dismiss()
                    }

                })
                view.findViewById<View>(R.id.tv_before_60min).setOnClickListener({
                    if(!hasSelectTime){
                        Toast.makeText(this@BirthdayEditActivity,"请先选择目标时间",Toast.LENGTH_SHORT).show()
                        basePopup.dismiss()
                        return@setOnClickListener
                    }
                    if(this.timeIsOver(60)){
                        findViewById<TextView>(R.id.tv_remind_type).setText("提前1小时")
                        mRepeatType ="60"
                        basePopup.dismiss()
                    }else{
                        Toast.makeText(this,"提前时间不合法",Toast.LENGTH_SHORT).show()
                        mRepeatType = "0"
                        basePopup.dismiss()
                    }
                })
                view.findViewById<View>(R.id.tv_before_180min).setOnClickListener({
                    if(!hasSelectTime){
                        Toast.makeText(this@BirthdayEditActivity,"请先选择目标时间",Toast.LENGTH_SHORT).show()
                        basePopup.dismiss()
                        return@setOnClickListener
                    }
                    if(this.timeIsOver(180)){
                        findViewById<TextView>(R.id.tv_remind_type).setText("提前3小时")
                        mRepeatType = "180"
                        basePopup.dismiss()
                    }else{
                        Toast.makeText(this,"提前时间不合法",Toast.LENGTH_SHORT).show()
                        mRepeatType = "0"
                        basePopup.dismiss()
                    }
                })
                view.findViewById<View>(R.id.tv_before_360min).setOnClickListener({
                    if(!hasSelectTime){
                        Toast.makeText(this@BirthdayEditActivity,"请先选择目标时间",Toast.LENGTH_SHORT).show()
                        basePopup.dismiss()
                        return@setOnClickListener
                    }
                    if(this.timeIsOver(360)){
                        findViewById<TextView>(R.id.tv_remind_type).setText("提前6小时")
                        mRepeatType = "360"
                        basePopup.dismiss()
                    }else{
                        Toast.makeText(this,"提前时间不合法",Toast.LENGTH_SHORT).show()
                        mRepeatType = "0"
                        basePopup.dismiss()
                    }
                })
                view.findViewById<View>(R.id.tv_before_720min).setOnClickListener({
                    if(!hasSelectTime){
                        Toast.makeText(this@BirthdayEditActivity,"请先选择目标时间",Toast.LENGTH_SHORT).show()
                        basePopup.dismiss()
                        return@setOnClickListener
                    }
                    if(this.timeIsOver(720)){
                        findViewById<TextView>(R.id.tv_remind_type).setText("提前12小时")
                        mRepeatType = "720"
                        basePopup.dismiss()
                    }else{
                        Toast.makeText(this,"提前时间不合法",Toast.LENGTH_SHORT).show()
                        mRepeatType = "0"
                        basePopup.dismiss()
                    }
                })
                view.findViewById<View>(R.id.tv_before_1day).setOnClickListener({
                    if(!hasSelectTime){
                        Toast.makeText(this@BirthdayEditActivity,"请先选择目标时间",Toast.LENGTH_SHORT).show()
                        basePopup.dismiss()
                        return@setOnClickListener
                    }
                    if(this.timeIsOver(1440)){
                        findViewById<TextView>(R.id.tv_remind_type).setText("提前1天")
                        mRepeatType = "1440"
                        basePopup.dismiss()
                    }else{
                        Toast.makeText(this,"提前时间不合法",Toast.LENGTH_SHORT).show()
                        mRepeatType = "0"
                        basePopup.dismiss()
                    }
                })
                view.findViewById<View>(R.id.tv_before_3day).setOnClickListener({
                    if(!hasSelectTime){
                        Toast.makeText(this@BirthdayEditActivity,"请先选择目标时间",Toast.LENGTH_SHORT).show()
                        basePopup.dismiss()
                        return@setOnClickListener
                    }
                    if(this.timeIsOver(4320)){
                        findViewById<TextView>(R.id.tv_remind_type).setText("提前三天")
                        mRepeatType ="4320"
                        basePopup.dismiss()
                    }else{
                        Toast.makeText(this,"提前时间不合法",Toast.LENGTH_SHORT).show()
                        mRepeatType = "0"
                        basePopup.dismiss()
                    }
                })
            }
            .apply()
    }

    private fun initTypePop() {
        // Sets day_type and the tv_dhms label together, using the same codes and labels as
        // bindView. Unlike the other popups it does not require a chosen date.
        typePop=EasyPopup.create()
            .setContentView(this, R.layout.layout_things_type)
            .setFocusAndOutsideEnable(true)
            .setBackgroundDimEnable(true)
            .setDimValue(0.4f)
            .setOnViewListener { view, basePopup ->
                view.findViewById<View>(R.id.tv_dhms).setOnClickListener({
                    findViewById<TextView>(R.id.tv_dhms).setText("天时分秒")
                    day_type = "0000"
                    basePopup.dismiss()
                })
                view.findViewById<View>(R.id.tv_dhm).setOnClickListener({
                    findViewById<TextView>(R.id.tv_dhms).setText("天时分")
                    day_type = "000"
                    basePopup.dismiss()
                })
                view.findViewById<View>(R.id.tv_dh).setOnClickListener({
                    findViewById<TextView>(R.id.tv_dhms).setText("天时")
                    day_type = "00"
                    basePopup.dismiss()
                })
                view.findViewById<View>(R.id.tv_d).setOnClickListener({
                    findViewById<TextView>(R.id.tv_dhms).setText("天")
                    day_type = "0"
                    basePopup.dismiss()
                })

            }
            .apply()
    }

    private fun initTimeDate() {
        /**
         * 以当前显示的时间（去掉末两位）作为对话框的初始值
         */
        val datetime = findViewById<TextView>(R.id.tv_datetime)
        // Spaces and control characters are trimmed before the last two characters are dropped;
        // text of three characters or fewer is passed to the dialog unchanged.
        var date = datetime.text.toString().trim { it <= ' ' }
        if (date.length > 3) {
            date = date.substring(0,date.length-2)
        }
        // The callback returns false when TimeUtils.getDaysOfTowDiffDate rejects the day and true
        // when the pick is applied. The label, mSelectDate, mDateTime, hasSelectTime and the
        // month/day fields change only on the true path.
        timeDateDialog= DateDayDialog(this,date.toString(),object : DateDayDialog.DateTimeChooseCallBack {
            override fun onDateTimeChoose(
                time: String?,
                simpleDate: DateDetail?,
                isLunar: Boolean
            ):Boolean {
                // This runs before the day check, so a rejected pick still switches the saved
                // lunar flag to the dialog's mode.
                mIsLunar = isLunar
                if (isLunar) {
                    val calendar = Calendar.getInstance()
                    val today = intArrayOf(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                        calendar.get(Calendar.DAY_OF_MONTH))
                    // A month above 12 is folded by subtracting 12, so 13 becomes 1 and 12 stays
                    // 12.
                    var no = simpleDate!!.month //月份
                    if (no > 12) {
                        no -= 12
                    }
                    val noDay = simpleDate.day //日期
                    val noHour = simpleDate.hour
                    LunarCalendar.solarToLunar(today[0], today[1], today[2])
                    // Builds "year-month-day hour" from today's date, zero-padding month, day and
                    // hour. For example, month 3, day 7 and hour 9 become "-03-07 09" after the
                    // year. The picked day itself does not enter this string, only the picked hour
                    // does.
                    val sdf = StringBuffer().append(today[0]).append("-")
                        .append(if(today[1] < 10) "0" + today[1] else today[1]).append("-")
                        .append(if(today[2] < 10) "0" + today[2] else today[2]).append(" ")
                        .append(if(noHour < 10) "0$noHour" else noHour).toString()
                    var hour: String?=""
                    // Maps the picked hour to one of the twelve two-hour periods of the
                    // traditional Chinese day, where 23 and 0 share the first period. An hour
                    // outside 0 to 23 leaves the suffix empty.
                    when (noHour) {
                        23, 0 -> hour = "子时"
                        1, 2 -> hour = "丑时"
                        3, 4 -> hour = "寅时"
                        5, 6 -> hour = "卯时"
                        7, 8 -> hour = "辰时"
                        9, 10 -> hour = "巳时"
                        11, 12 -> hour = "午时"
                        13, 14 -> hour = "未时"
                        15, 16 -> hour = "申时"
                        17, 18 -> hour = "酉时"
                        19 -> hour = "戌时"
                        20 -> hour = "戌时"
                        21 -> hour = "亥时"
                        22 -> hour = "亥时"
                    }
                    // The pick is accepted only when TimeUtils.getDaysOfTowDiffDate returns zero
                    // or more for the picked day against today's "yyyy-MM-dd".
                    if (TimeUtils.getDaysOfTowDiffDate(time, SimpleDateFormat("yyyy-MM-dd")
                            .format(Date())) >= 0) {
                        mSelectDate = "$sdf:00:00"
                        // timeIsOver reads mDateTime
                        mDateTime = mSelectDate

                        // If the picked text does not parse, tempDate stays null and is handed to
                        // ChineseCalendar as is.
                        var tempDate: Date?=null
                        try {
                            tempDate = SimpleDateFormat("yyyy-MM-dd").parse(time)
                        } catch (e: Exception) {
                        }
                        var chineseCalendar =ChineseCalendar(tempDate)
                        // The label joins the ChineseCalendar text with the period name.
                        // saveReminder and updateReminder later store this label text as the lunar
                        // string.
                        findViewById<TextView>(R.id.tv_datetime).setText(chineseCalendar.toRemindAutoString()+hour)
                        hasSelectTime=true
                        lunarMonth=no.toString()
                        lunarDAY=noDay.toString()
                    } else {
                        MessageTools.showToast(this@BirthdayEditActivity, "请设置今天之前的日期")
                        return false
                    }
                    //农历页面确认回调
                } else {
                    //公历页面确认回调
                    if (TimeUtils.getDaysOfTowDiffDate(time, SimpleDateFormat("yyyy-MM-dd")
                            .format(Date())) >= 0) {
                        // In solar mode the dialog's time string is stored with ":00:00" appended,
                        // and shown with ":00".
                        mSelectDate = "$time:00:00"
                        mDateTime = mSelectDate
                        findViewById<TextView>(R.id.tv_datetime).setText("$time:00")
                        hasSelectTime=true
                        // The solar branch also stores the dialog's folded month and day, so
                        // lunarMonth and lunarDAY always follow the latest accepted pick in either
                        // mode.
                        var no = simpleDate!!.month //月份
                        if (no > 12) {
                            no -= 12
                        }
                        var noDay = simpleDate.day //日期

                        lunarMonth=no.toString()
                        lunarDAY=noDay.toString()
                    } else {
                        MessageTools.showToast(this@BirthdayEditActivity, "请设置今天之前的日期")
                        return false
                    }
                }
                return true
            }
        }).builder()
            .setPositiveButton("确定",null)
            .setNegativeButton("取消",null)
    }


    /**
     * Request 119 comes from the ringtone row below. Its result updates only mRingtong and its
     * label, and a null Intent is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 119 && data != null) {
            mRingtong = data.getStringExtra("ring_tong")
            findViewById<TextView>(R.id.tv_ringtong).setText(mRingtong)
        }
        //背景图片
        if (requestCode == 303) {
            // Request 303 replaces the color and background path with the returned "color" and
            // "image" extras.
            mColor = data!!.getStringExtra("color")
            mBackgroundImage = data.getStringExtra("image")
        }
    }

    /**
     * Assigned by initTypePop, which onCreate calls first. onDestroy dismisses it.
     */
    private lateinit var typePop: EasyPopup
    private fun initListener() {
        // Each popup opens anchored to the view that was clicked.
        findViewById<LinearLayout>(R.id.ll_type).setOnClickListener { v->
            typePop.showAtAnchorView(v,2,0)
        }

        findViewById<TextView>(R.id.img_cancel).setOnClickListener { v->
            finish()
        }
        // Dispatches on mEditOrAdd: a loaded reminder is updated in place, otherwise a new row is
        // inserted.
        findViewById<TextView>(R.id.img_confirm).setOnClickListener { v->
            if (mEditOrAdd) {
                updateReminder()
            }else {
                saveReminder()
            }
        }
        // Toggles the background-settings panel between shown and gone.
        findViewById<RelativeLayout>(R.id.rel_setbackground).setOnClickListener {
            if (findViewById<LinearLayout>(R.id.ll_setbackground).visibility == View.GONE) {
                findViewById<LinearLayout>(R.id.ll_setbackground).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.ll_setbackground).visibility = View.GONE
            }
        }
        findViewById<TextView>(R.id.tv_datetime).setOnClickListener {
            // The dialog always exists here because initTimeDate runs in onCreate before this
            // listener is attached.
            timeDateDialog!!.show()
            timeDateDialog!!.setLunar()
        }
        findViewById<ImageView>(R.id.img_time_type).setOnClickListener {

        }
        findViewById<LinearLayout>(R.id.ll_ring_tong).setOnClickListener {
            // Request code 119 is the one onActivityResult checks for the chosen ringtone name.
            startActivityForResult(Intent(this, RingtongSettingsActivity::class.java), 119)
        }
        findViewById<TextView>(R.id.tv_remind_type).setOnClickListener { v->
            mRepeatTypePop.showAtAnchorView(v,2,0)
        }
        findViewById<TextView>(R.id.tv_repeat).setOnClickListener { v->
            mReapeatPop.showAtAnchorView(v,2,0)
        }
    }

    /**
     * 保存提醒事项
     */
    fun saveReminder() {
        // Validation runs in order: a chosen time and a non-empty title first, then the lead time.
        if (!checkEdit()) {
            return
        }
        var minute:Long = 0
        try {
            // If mRepeatType does not parse, minute stays 0 and the lead check below is skipped,
            // the same as for "0".
            minute=mRepeatType!!.toLong()
        } catch (e: Exception) {
        }
        if (minute!=0L && !timeIsOver(minute)) {
            Toast.makeText(this,"提前时间不合法",Toast.LENGTH_SHORT).show()
            return
        }
        // A local database instance is used because the rb field is assigned only on the edit
        // path.
        val rb = ReminderDatabase(this)
        val mTitleText = findViewById<MaterialEditText>(R.id.edit_title)
        val title = mTitleText.text.toString()//标题
        // Non-null here, since checkEdit required hasSelectTime, and the only code that sets
        // hasSelectTime also sets mSelectDate.
        val date = mSelectDate//日期
        val type = mThingsType//事项类型
        val mDesEditText = findViewById<MaterialEditText>(R.id.edit_remark)
        val des = mDesEditText.text.toString()//备注
        val dayType = day_type//天时分秒显示
        val isLunar =if(mIsLunar) "1" else "0"//是否是农历
        // The visible date label is stored as the display text: the lunar wording in lunar mode,
        // or the time plus ":00" in solar mode.
        val lunarStr =findViewById<TextView>(R.id.tv_datetime).text.toString()//日期显示文本
        val lunarMonth = lunarMonth//月
        val lunarDay = lunarDAY//日
        val repeatNo =mRepeat//重复情况
        val repeatType =mRepeatType//提醒方式
        // A new reminder always starts with "0" in this slot.
        val repeatTim =  "0"//重复时间
        val active = mActive//开启状态
        val textColor =mColor//颜色
        val bgImage =  mBackgroundImage//背景图片
        //将提醒添加到数据库
        rb.addReminder(Reminder(
            title,
            date,
            type,
            des,
            dayType,
            isLunar,
            lunarStr,
            lunarMonth,
            lunarDay,
            repeatNo,
            repeatTim,
            repeatType,
            active,
            textColor,
            bgImage
            ))
        Toast.makeText(applicationContext, "已保存", Toast.LENGTH_SHORT).show()
        // Closes the screen through the normal back handling once the row is written.
        this.onBackPressed()
    }

    /**
     * Checks the chosen time before the title, so an empty form reports the missing time first.
     * Only an empty title is refused; a title of spaces passes.
     */
    private fun checkEdit():Boolean {
        val mTitleText = findViewById<MaterialEditText>(R.id.edit_title)
        val title = mTitleText.text.toString()//标题
        if (!hasSelectTime) {
            Toast.makeText(this,"请选择目标时间",Toast.LENGTH_SHORT).show()
            return false;
        }
        if (title.length != 0) {
            return true
        }else {
            Toast.makeText(this,"请输入标题",Toast.LENGTH_SHORT).show()
            return false
        }
    }

    /**
     * Dismisses the type popup and releases the ad controller when one exists.
     */
    override fun onDestroy() {
        super.onDestroy()
        typePop.dismiss()
        builder?.destroy()
    }


    /**
     * Edits the reminder loaded in onCreate and writes it back through the rb field. Unlike
     * saveReminder it does not call checkEdit, so only the lead-time check gates the update.
     */
    fun updateReminder() {
        var minute:Long = 0
        try {
            minute=mRepeatType!!.toLong()
        } catch (e: Exception) {
        }
        if (minute!=0L && !timeIsOver(minute)) {
            Toast.makeText(this,"提前时间不合法",Toast.LENGTH_SHORT).show()
            return
        }
        mTitle = findViewById<MaterialEditText>(R.id.edit_title).text.toString()
        mReceivedReminder.title = mTitle
        // A fresh dialog pick wins. Otherwise the date loaded from the stored reminder is written
        // back unchanged.
        if (mSelectDate != null && mSelectDate!!.length > 0) {
            mReceivedReminder.mDateTime = mSelectDate
        } else {
            mReceivedReminder.mDateTime = mDateTime
        }
        mReceivedReminder.mDayType = day_type//天时分秒
        val mDesEditText = findViewById<MaterialEditText>(R.id.edit_remark)
        mReceivedReminder.mRemark = mDesEditText.text.toString()
        // mIsLunar is the stored flag until the dialog is confirmed again.
        mReceivedReminder.mIsLunar = if(mIsLunar) "1" else "0"//是否是农历
        val datetime = findViewById<TextView>(R.id.tv_datetime)
        // On an edit without a new pick this is the text onCreate showed: the stored lunar string
        // for a lunar reminder, or mDateTime for a solar one.
        mReceivedReminder.mLunarStr = datetime.text.toString()
        mReceivedReminder.mLunarMonth = lunarMonth//月
        mReceivedReminder.mLunarDay = lunarDAY//日
        mReceivedReminder.repeat = mRepeat//重复情况
        mReceivedReminder.repeatType = mRepeatType//提醒方式
        mReceivedReminder.active = mActive
        mReceivedReminder.mTextColor = mColor//颜色
        mReceivedReminder.mBackImage = mBackgroundImage//背景图片

        // Writes the mutated object back and closes the screen once the toast is shown.
        rb.updateReminder(mReceivedReminder)

        Toast.makeText(applicationContext, "修改成功", Toast.LENGTH_SHORT).show()
        finish()
    }





}
