/*
 * Runs the home screen of a countdown list. Each stored reminder becomes a row in mItems and a
 * TimeCountBean in mDateList at the same index; the bean holds the signed seconds from now to the
 * reminder's date. IDmap maps each row position to the reminder's database id. Lists are rebuilt
 * from ReminderDatabase by filling mDateList first and then calling an adapter's setItemCount,
 * because generateData reads the beans by storage index. Each onCountDown call takes one second
 * off every bean, formats it by the reminder's day type and pushes the texts to the normal
 * adapter, while passed birthdays and anniversaries are moved to their next date and written back
 * to storage.
 */
package com.bravabex.remindauto

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.util.Pair
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.MotionEventCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bravabex.remindauto.acitivity.BackgroundActivityNew
import com.bravabex.remindauto.acitivity.FullScreenEditActivity
import com.bravabex.remindauto.acitivity.ReminderEditActivity
import com.bravabex.remindauto.acitivity.SettingActivity
import com.bravabex.remindauto.ads.AdController
import com.bravabex.remindauto.ads.PackageUtils
import com.bravabex.remindauto.base.RemindApplication
import com.bravabex.remindauto.bean.ReminderItem
import com.bravabex.remindauto.bean.SerializableMap
import com.bravabex.remindauto.bean.TimeCountBean
import com.bravabex.remindauto.callback.CountDownCallback
import com.bravabex.remindauto.db.Reminder
import com.bravabex.remindauto.db.ReminderDatabase
import com.bravabex.remindauto.service.CountDownService
import com.bravabex.remindauto.utils.ChineseCalendar
import com.bravabex.remindauto.utils.DateTimeSorter
import com.bravabex.remindauto.utils.GetDataUtils
import com.bravabex.remindauto.utils.LoginUtils
import com.bravabex.remindauto.utils.LunarCalendar
import com.bravabex.remindauto.utils.SPUtil
import com.bravabex.remindauto.utils.TimeUtils
import com.bravabex.remindauto.wiget.ExitDialog
import com.bravabex.remindauto.wiget.GiftPopup
import com.gyf.immersionbar.ImmersionBar
import com.umeng.analytics.MobclickAgent
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener
import com.zyyoona7.popup.EasyPopup

import kotlinx.android.synthetic.main.activity_home.*

import java.io.FileNotFoundException
import java.io.IOException
import java.math.BigDecimal
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.Comparator
import java.util.Date
import java.util.LinkedHashMap

/**
 * Registers itself as a CountDownCallback in onCreate and unregisters in onDestroy. The gift popup
 * calls back into onGiftItemClick when the user picks a reminder type for a new entry.
 */
class HomeActivity : AppCompatActivity(R.layout.activity_home), GiftPopup.OnGiftItemClickListenner, CountDownCallback {

    /**
     * Opened in onCreate before the adapters are built. Every list rebuild reads rb.allReminders
     * again, so any position passed to the write-back helpers is an index into that freshly read,
     * storage-ordered list.
     */
    internal lateinit var rb: ReminderDatabase
    /**
     * Holds one bean per row, aligned by index with mItems. time is in seconds: positive while the
     * date is ahead, negative once it has passed. timeStr is the text the row shows. Example: a
     * date 90061 seconds ahead holds time 90061.
     */
    var mDateList: ArrayList<TimeCountBean> = ArrayList()
    /**
     * Rows the attached adapter draws. Both adapters assign a fresh list to this field when they
     * are constructed and read it through the activity, so they share one list. setData swaps in
     * another list object, such as the filtered one.
     */
    private lateinit var mItems: ArrayList<ReminderItem>
    /**
     * Ad controller for the home page, created and shown in onCreate and released in onDestroy.
     */
    private lateinit var builder: AdController
    /**
     * Background image of the first stored reminder, refreshed whenever mDateList is rebuilt from
     * storage.
     */
    var mBackgroundImage: String? = null
    //当前背景
    var mBackgroundImage1: String? = null
    /**
     * Text size and colour sent to FullScreenEditActivity. A result with request code 413 replaces
     * both from its extras. mColor also stands in for a row whose own colour is empty.
     */
    var mSize: String? = "3"
    var mColor: String? = "#000000"
    //当前选中类型
    private val mSlelectTypeItems = ArrayList<ReminderItem>()
    //所有条目
    private val mTotalItems = ArrayList<ReminderItem>()
    //跳转附加的id
    internal val IDmap = LinkedHashMap<Int, Int>()
    //当前选中的事物类型
    private var mSlectThingsType: String? = "-1"
    /**
     * True while the drag list or the long-click state is active. VerticalItemHolder ignores taps
     * and repeated long presses while it is set.
     */
    private var isLongclick = false
    //长按删除条目的编号
    internal var mDeletePosition: Int = 0
    /**
     * Title typed in the custom-type dialog, passed to the editor as the ownTitle extra for type
     * 9.
     */
    private var ownTitle: String? = null
    private lateinit var mGiftPopup: GiftPopup
    /**
     * Popup opened by a long press on a normal row. Its delete action removes the reminder that
     * IDmap names for mDeletePosition.
     */
    private lateinit var mDeletePop: EasyPopup

    /**
     * Normal list adapter. onCountDown pushes the tick texts to this adapter only.
     */
    internal lateinit var mAdapter: RemindsAdapter
    /**
     * Adapter with drag handles and delete buttons, attached to recycler_view only in sort mode.
     */
    internal lateinit var mDragAdapter: DragAdapter
    /**
     * Holds the last stored reminder read by initNextMemories or updateNextBirthReminder.
     */
    private lateinit var mReminder: Reminder
    private var typePop: EasyPopup? = null

    /**
     * The order of steps matters. The adapters must exist before startCountDown calls
     * setItemCount, and the first-run reminder is stored before that so it appears in the first
     * list. The callback is registered first so that ticks reach onCountDown from the start.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).statusBarDarkFont(false).init()
        //初始化事件监听器
        RemindApplication.mCountDownCallbacks.addCountDownCallback(this)
        rb = ReminderDatabase(applicationContext)
        bindView()
        initTypePop()
        initGiftPop()
        // Runs once per install: the flag is set right after the default reminder is stored, so
        // later launches skip this step.
        if (!SPUtil.getInstance().getBoolean("is_first_in")) {
            addFirstInDefaultReminder()
            SPUtil.getInstance().putBoolean("is_first_in", true)
        }
        startCountDown()
        //登陆逻辑
        if (SPUtil.getInstance().getBoolean("islogin")) {
            // A stored login is replayed on each launch. The third-party path runs when that flag
            // is set; otherwise the mobile login runs.
            if (SPUtil.getInstance().getBoolean("isloginbythird")) {
                LoginUtils.otherLogin()
            } else {
                LoginUtils.loginByMobile()
            }
        }
        // The native ad goes into ll_ad_native; onResume hides that container for VIP users.
        builder = AdController.Builder(this)
                .setPage("home_page")
                .setNativeAdLayout(ll_ad_native)
                .create()
        builder.show()
        initListener()
    }

    private fun initListener() {
        title_content_text.setOnClickListener { }
        // The background screen receives the current rows and IDmap, with IDmap wrapped in
        // SerializableMap so it can travel as an extra. With no rows, a toast is shown and nothing
        // opens.
        tv_setbackground.setOnClickListener { view ->
            if (mItems.size <= 0) {
                Toast.makeText(this@HomeActivity, "当前无规划时间", Toast.LENGTH_SHORT).show()
            } else {
                val intent = Intent(this@HomeActivity, BackgroundActivityNew::class.java)
                val myMap = SerializableMap()
                myMap.setMap(IDmap)
                intent.putExtra("list", mItems)
                intent.putExtra("IDmap", myMap)
                startActivity(intent)
            }
        }
        title_left_text.setOnClickListener {
            // Request code 5555 itself is not checked on return. A result code of SORT_CODE
            // switches the screen to the long-click state.
            startActivityForResult(Intent(this@HomeActivity, SettingActivity::class.java), 5555)
        }
        title_right_text.setOnClickListener {
            mGiftPopup.showAtLocation(it, Gravity.CENTER_HORIZONTAL, 0, 0)
        }
        tv_sort.setOnClickListener {
            // Enters sort mode with the drag list. Leaving by the back icon and leaving by the
            // confirm icon run the same restore path.
            showLongclickView()
            Toast.makeText(this@HomeActivity, "上下拖动条目进行排序", Toast.LENGTH_SHORT).show()
        }
        iv_add.setOnClickListener {
            mGiftPopup.showAtLocation(it, Gravity.BOTTOM, 0, 0)
        }
        iv_backtohome.setOnClickListener {
            dismissLongClickView()
        }

        // Confirm does exactly what the back icon does, because each drag step was already written
        // to storage as it happened.
        iv_drag_confirm.setOnClickListener {
            dismissLongClickView()
            Toast.makeText(this@HomeActivity, "修改成功", Toast.LENGTH_SHORT).show()

        }
    }

    /**
     * Maps each type code to its row icon. onBindViewHolder uses the first pair whose code matches
     * the row's type.
     */
    private val thingTypeToIcon = ArrayList<Pair<String, Int>>()

    private fun initTypePop() {
        thingTypeToIcon.add(Pair.create("-1", R.mipmap.ic_all_true))
        thingTypeToIcon.add(Pair.create("0", R.mipmap.type_icon_work))
        thingTypeToIcon.add(Pair.create("1", R.mipmap.ic_anniver_true))
        thingTypeToIcon.add(Pair.create("2", R.mipmap.ic_birthday_true))
        thingTypeToIcon.add(Pair.create("3", R.mipmap.type_icon_play))
        thingTypeToIcon.add(Pair.create("4", R.mipmap.ic_study_true))
        thingTypeToIcon.add(Pair.create("5", R.mipmap.ic_loving_true))
        thingTypeToIcon.add(Pair.create("6", R.mipmap.ic_feasts_true))
        thingTypeToIcon.add(Pair.create("7", R.mipmap.ic_matter_true))
        thingTypeToIcon.add(Pair.create("8", R.mipmap.ic_life_true))
        thingTypeToIcon.add(Pair.create("9", R.mipmap.ic_addmatter_true))

        // Pairs each tab view with the type code it filters by and the title it puts in the
        // header.
        val typeButtons = ArrayList<Pair<View, Pair<String?, String?>>>()
        typeButtons.add(Pair.create(typeAll, Pair.create("-1", "全部")))
        typeButtons.add(Pair.create(typeWork, Pair.create("0", "工作")))
        typeButtons.add(Pair.create(typeJnr, Pair.create("1", "纪念日")))
        typeButtons.add(Pair.create(typeBirth, Pair.create("2", "生日")))
        typeButtons.add(Pair.create(typePlay, Pair.create("3", "娱乐")))
        typeButtons.add(Pair.create(typeStudy, Pair.create("4", "学习")))
        typeButtons.add(Pair.create(typeLove, Pair.create("5", "爱情")))
        typeButtons.add(Pair.create(typeHoliday, Pair.create("6", "节日")))
        typeButtons.add(Pair.create(typeThings, Pair.create("7", "事件")))
        typeButtons.add(Pair.create(typeLife, Pair.create("8", "生活")))
        typeButtons.add(Pair.create(typeMyown, Pair.create("9", "自定义")))

        // The All tab starts selected, which matches the initial mSlectThingsType of -1.
        typeButtons[0].first.isSelected = true

        // Posting waits until the tab has been laid out, so its width is known. Example: a
        // 1080-pixel screen and a 200-pixel tab give scrollWidth 440, so the strip scrolls to the
        // tab's x minus 440, which centres the tab.
        typeAll.post {
            //滚动距离为屏幕中心与选项卡中心之差
            val scrollWidth = resources.displayMetrics.widthPixels / 2 - typeAll.width / 2
            horizontalScrollView.scrollTo(typeAll.x.toInt() - scrollWidth, 0)
        }

        // Every tab shares this handler. It clears all selections, marks the tapped tab, and
        // stores the tab's code and title before acting on the code.
        for (button in typeButtons) {
            button.first.setOnClickListener { v ->
                for (b in typeButtons) {
                    b.first.isSelected = false
                }
                //选择被点击的按钮，其他的不选中
                v.isSelected = true
                mSlectThingsType = button.second.first
                title_content_text.text = button.second.second

                //-1为全部事务，点击之后展示全部事务
                if (mSlectThingsType == "-1") {
                    // The All tab rebuilds mDateList from storage in storage order, then
                    // regenerates the rows. This resets mItems, mTotalItems and IDmap to cover
                    // every stored reminder.
                    val allReminders = rb.allReminders
                    mDateList.clear()
                    var i = 0
                    val j = allReminders.size
                    while (i < j) {
                        val reminder = allReminders[i]
                        val dateTime = reminder.mDateTime
                        // Passing the storage index i lets a passed birthday or anniversary be
                        // moved on and saved in the right stored row.
                        mDateList.add(TimeCountBean(dateTime, getTimeInterval(dateTime, reminder.mThingsType, reminder.mLunarMonth, reminder.mLunarDay, i), reminder.mDayType, reminder.mThingsType, reminder.mLunarMonth, reminder.mLunarDay, reminder.mTextColor, reminder.mBackImage))
                        i++
                    }
                    mAdapter.setItemCount(defaultItemCount)
                } else if (mSlectThingsType == "9") {
                    // Type 9 asks for a custom title first; no filter is applied for it here.
                    setRepeatNo(this@HomeActivity)
                } else {
                    // Any other code closes the gift popup if it is open and filters the rows to
                    // that type.
                    if (mGiftPopup.isShowing) {
                        mGiftPopup.dismiss()
                    }
                    selectType(mSlectThingsType)
                }
            }
        }
    }

    //选择类型
    private fun selectType(type: String?) {
        // mSlelectTypeItems and mDateList are rebuilt together so the beans stay aligned with the
        // filtered rows. mTotalItems must come from the last generateData call, because it is
        // matched against the stored ids by index.
        mSlelectTypeItems.clear()
        mDateList.clear()
        // IDmap follows the rows shown, so a filtered row opens and deletes its own reminder.
        // mTotalItems keeps the order of the stored reminders, so index i has the i-th stored id.
        val totalIds = rb.allReminders.map { it.iD }
        IDmap.clear()
        for ((index, m) in mTotalItems.withIndex()) {
            if (m.getmThingsType() == type) {
                // Example: stored ids 11, 12 and 13 with types 0, 2 and 0, and type 0 selected,
                // give IDmap {0 to 11, 1 to 13}.
                IDmap[mSlelectTypeItems.size] = totalIds[index]
                mSlelectTypeItems.add(m)
            }
        }
        for (i in mSlelectTypeItems.indices) {
            val m = mSlelectTypeItems[i]
            val dateTime = m.getmDateTime()
            // getTimeInterval may move a passed date on, in the stored row of this index
            val stored = totalIds.indexOf(IDmap[i])
            // Continuing the example, row 1 has id 13, whose storage index is 2. A roll-forward
            // for that row is therefore saved on the third stored reminder.
            val time = getTimeInterval(dateTime, m.getmThingsType(), m.getmLunarMonth(), m.getmLunarDay(), stored)
            mDateList.add(TimeCountBean(dateTime, time, m.getmDayType(), m.getmThingsType(), m.getmLunarMonth(), m.getmLunarDay(), m.getmColor(), m.getmImage()))
            Log.v("onActivityResult-date", time.toString() + "--" + dateTime)
        }
        // mItems becomes the very list mSlelectTypeItems, so the next selectType also clears the
        // shown rows when it clears that list.
        mAdapter.setData(mSlelectTypeItems)
    }

    /**
     * This enters sort mode. The countdown is paused and the drag list is filled from storage and
     * shown in place of the normal one; the count is not used as a limit.
     */
    private fun showLongclickView() {
        stopCountDownService()
        if (fl_sort.visibility == View.GONE) {
            isLongclick = true
            fl_sort.visibility = View.VISIBLE
        }
        // setItemCount regenerates mItems, mTotalItems and IDmap in storage order. The drag
        // positions then match the stored order that onItemMove rewrites.
        mDragAdapter.setItemCount(defaultItemCount)
        // Only the adapter changes; recycler_view keeps its long-press drag setting.
        recycler_view.adapter = mDragAdapter
    }

    private fun dismissLongClickView() {
        // A drag rewrote every stored row under a new id, so the list and IDmap are rebuilt.
        reCountdown()
        // Restarting the service hands it the title and remark of whichever reminder is now first
        // in storage.
        reStartCountDownService()
        if (fl_sort.visibility == View.VISIBLE) {
            isLongclick = false
            fl_sort.visibility = View.GONE
        }
        // Putting mAdapter back shows the normal rows that reCountdown has just regenerated.
        recycler_view.adapter = mAdapter
    }

    /**
     * Leaving the screen in sort mode drops sort mode without rebuilding the rows. onResume's
     * reCountdown rebuilds them when the screen returns.
     */
    override fun onStop() {
        super.onStop()
        if (fl_sort.visibility == View.VISIBLE) {
            isLongclick = false
            fl_sort.visibility = View.GONE
            reStartCountDownService()
            recycler_view.adapter = mAdapter
        }
    }

    /**
     * 初始化和绑定View
     */
    private fun bindView() {
        initRecyclerView()
    }

    /**
     * 初始化事件弹出窗口
     */
    private fun initGiftPop() {
        mGiftPopup = GiftPopup.create()
                .setContext(this)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .apply()
        // Type picks made in the popup arrive in onGiftItemClick.
        mGiftPopup.setOnItemClickListenner(this)
    }

    /**
     * Positions 0 to 8 open the editor with the matching type code and request 111, so the return
     * runs reCountdown. Position 9 asks for a custom title first.
     */
    override fun onGiftItemClick(position: Int, view: View) {
        if (mGiftPopup.isShowing) {
            mGiftPopup.dismiss()
        }
        when (position) {
            0 -> {
                val intent = Intent(this@HomeActivity, ReminderEditActivity::class.java)
                intent.putExtra("things_type", "0")
                startActivityForResult(intent, 111)
            }
            1 -> {
                val intent = Intent(this@HomeActivity, ReminderEditActivity::class.java)
                intent.putExtra("things_type", "1")
                startActivityForResult(intent, 111)
            }
            2 -> {
                val intent = Intent(this@HomeActivity, ReminderEditActivity::class.java)
                intent.putExtra("things_type", "2")
                startActivityForResult(intent, 111)
            }
            3 -> {
                val intent = Intent(this@HomeActivity, ReminderEditActivity::class.java)
                intent.putExtra("things_type", "3")
                startActivityForResult(intent, 111)
            }
            4 -> {
                val intent = Intent(this@HomeActivity, ReminderEditActivity::class.java)
                intent.putExtra("things_type", "4")
                startActivityForResult(intent, 111)
            }
            5 -> {
                val intent = Intent(this@HomeActivity, ReminderEditActivity::class.java)
                intent.putExtra("things_type", "5")
                startActivityForResult(intent, 111)
            }
            6 -> {
                val intent = Intent(this@HomeActivity, ReminderEditActivity::class.java)
                intent.putExtra("things_type", "6")
                startActivityForResult(intent, 111)
            }
            7 -> {
                val intent = Intent(this@HomeActivity, ReminderEditActivity::class.java)
                intent.putExtra("things_type", "7")
                startActivityForResult(intent, 111)
            }
            8 -> {
                val intent = Intent(this@HomeActivity, ReminderEditActivity::class.java)
                intent.putExtra("things_type", "8")
                startActivityForResult(intent, 111)
            }
            9 -> {
                setRepeatNo(this@HomeActivity)
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // On every channel except the one whose UMENG_CHANNEL meta-data is _huawei, back opens the
        // exit dialog and the key is consumed. On that channel, normal key handling runs.
        return if (keyCode == KeyEvent.KEYCODE_BACK && PackageUtils.getAppMetaData(this, "UMENG_CHANNEL") != "_huawei") {
            ExitDialog(this).show()
            true
        } else super.onKeyDown(keyCode, event)

    }

    override fun onResume() {
        super.onResume()
        // Rebuilds the rows from storage each time the screen comes back, so edits made in other
        // screens are shown. This also puts all reminders back in the list, whatever tab was
        // selected.
        reCountdown()
        MobclickAgent.onResume(this)
        // The ad container is hidden for VIP users and shown for everyone else.
        if (GetDataUtils.isVip()) {
            ll_ad_native.visibility = View.GONE
        } else {
            ll_ad_native.visibility = View.VISIBLE
        }
    }


    /**
     * The length check runs on the untrimmed text, and the trim comes after. Example: ' ab' is 3
     * characters, passes, and becomes 'ab'; 'abcd' is rejected. An empty entry sets ownTitle to
     * 自定义 but opens nothing. In every case the dialog still closes, because an AlertDialog button
     * click dismisses it.
     */
    fun setRepeatNo(v: Context) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("请输入自定义标题")
        val et = EditText(this)
        builder.setView(et)
        builder.setPositiveButton("确定") { dialog, which ->
            val length = et.text.toString().length
            if (length == 0) {
                ownTitle = "自定义"
                Toast.makeText(this@HomeActivity, "请输入自定义的标题", Toast.LENGTH_SHORT).show()
                return@setPositiveButton
            } else {
                if (length > 3) {
                    Toast.makeText(this@HomeActivity, "请输入不超过三个字符", Toast.LENGTH_SHORT).show()
                    return@setPositiveButton
                }
                // Trimming with it <= ' ' strips spaces and control characters from both ends.
                val result = et.text.toString().trim { it <= ' ' }
                ownTitle = result
                // Type 9 goes to the editor with the custom title under request 111, like the
                // other types.
                val intent = Intent(this@HomeActivity, ReminderEditActivity::class.java)
                intent.putExtra("things_type", "9")
                intent.putExtra("ownTitle", ownTitle)
                startActivityForResult(intent, 111)
            }
        }
        builder.setNegativeButton("取消") { dialog, which -> }
        builder.show()
    }


    //首次进入app时添加一个默认事件
    private fun addFirstInDefaultReminder() {
        // Builds today's date at midnight in yyyy-MM-dd HH:mm:ss form. One-digit months and days
        // are padded with 0. Example: year Y, month 3, day 5 give Y-03-05 00:00:00.
        val cal = Calendar.getInstance()
        val year = cal.get(Calendar.YEAR)
        val month = cal.get(Calendar.MONTH) + 1
        val date = cal.get(Calendar.DATE)

        LunarCalendar.solarToLunar(year, month, date)
        val calendarType = intArrayOf(year, month, date)

        val strb = StringBuffer().append(calendarType[0]).append("-").append(if (calendarType[1] < 10) "0" + calendarType[1] else calendarType[1].toString()
        ).append("-").append(if (calendarType[2] < 10) "0" + calendarType[2] else calendarType[2].toString())
        val hour = 0
        val str = strb.append(" ").append((hour).toString().padStart(2, '0')).toString()

        val allTime = "$str:00:00"

        var calendarDate: Date? = null
        try {
            // The same date string, without the time, is parsed to a Date for ChineseCalendar. Its
            // text, followed by 子时, fills the reminder's lunar string.
            calendarDate = SimpleDateFormat("yyyy-MM-dd").parse(StringBuffer().append(calendarType[0]).append("-").append(if (calendarType[1] < 10) "0" + calendarType[1] else calendarType[1].toString()
            ).append("-").append(if (calendarType[2] < 10) "0" + calendarType[2] else calendarType[2].toString()).toString());
        } catch (e: Exception) {}

        val chineseDate = ChineseCalendar(calendarDate)

        // Saves the bundled background as main_background.jpg in private app storage at JPEG
        // quality 100, replacing any earlier file. Write errors are only printed.
        val icon = BitmapFactory.decodeResource(resources, R.mipmap.background_new)
        try {
            //写入到对应的路径
            val fos = openFileOutput("main_background.jpg", Context.MODE_PRIVATE)
            icon.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        //存数据库
        val path = filesDir
        // The absolute path under filesDir is what the reminder stores as its background image.
        mBackgroundImage1 = "$path/main_background.jpg"
        // This is stored before startCountDown runs, so the default reminder appears in the first
        // list.
        rb.addReminder(Reminder("除夕倒计时", allTime, "6", "新年", "0000","1",
                chineseDate.toRemindAutoString()+"子时","12","30","", "0", "no", "true","#FFFFFF", mBackgroundImage1))
    }

    //初始化事件条目
    private fun initRecyclerView() {
        initDeletePop()
        // Vertical layout. Both adapters share this RecyclerView and are swapped by assigning
        // recycler_view.adapter.
        recycler_view.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mAdapter = RemindsAdapter()
        recycler_view.adapter = mAdapter

        mDragAdapter = DragAdapter()
        // Long-press dragging is enabled on recycler_view whichever adapter is attached, and moves
        // arrive in itemMoveListener.
        recycler_view.setLongPressDragEnabled(true)
        val itemMoveListener = object : OnItemMoveListener {
            override fun onItemMove(srcHolder: RecyclerView.ViewHolder, targetHolder: RecyclerView.ViewHolder): Boolean {
                //得到当前拖拽的ViewHolder的Position
                val fromPosition = srcHolder.adapterPosition
                //拿到当前对应的ViewHolder的Position
                val toPosition = targetHolder.adapterPosition
                // mItems and mDateList are swapped at the same positions, so each row keeps its
                // own bean.
                Collections.swap(mItems, fromPosition, toPosition)
                Collections.swap(mDateList, fromPosition, toPosition)

                //更新数据库
                val allReminders = rb.allReminders
                // Adapter positions are used directly as storage indexes. This holds while rows
                // are in storage order, as setItemCount leaves them. Example: dragging row 2 onto
                // row 1 swaps stored reminders 1 and 2.
                Collections.swap(allReminders, fromPosition, toPosition)
                //清空数据库
                for (reminder in allReminders) {
                    // Every stored reminder is deleted and then re-added in the new order, so a
                    // single drag step rewrites the whole table. dismissLongClickView later
                    // rebuilds IDmap for the new ids.
                    rb.deleteReminder(reminder)
                }
                //按照新序列重排数据库内容
                for (reminder in allReminders) {
                    rb.addReminder(reminder)
                }

                // Both adapters are told about the move, since they draw the same mItems list.
                mAdapter.notifyItemMoved(fromPosition, toPosition)
                mDragAdapter.notifyItemMoved(fromPosition, toPosition)
                // Returning true accepts the move, so the drag continues.
                return true
            }

            override fun onItemDismiss(srcHolder: RecyclerView.ViewHolder) {}
        }
        recycler_view.setOnItemMoveListener(itemMoveListener)
    }


    /**
     * 初始化删除窗体
     */
    private fun initDeletePop() {
        mDeletePop = EasyPopup.create()
                .setContentView(this, R.layout.layout_longclick_delete)
                .setFocusAndOutsideEnable(true)
                //背景是否昏暗
                .setBackgroundDimEnable(true)
                //昏暗的程度
                .setDimValue(0.4f)
                .setOnViewListener { view, eayPopup ->
                    view.findViewById<View>(R.id.tv_delede).setOnClickListener(object : View.OnClickListener {
                        // mDeletePosition was set by the long press. If IDmap has no id for it, or
                        // no stored reminder has that id, nothing is deleted.
                        override fun onClick(v: View) {
                            //删除长按选中的条目
                            val reminderId = IDmap[mDeletePosition]
                            for (reminder in rb.allReminders) {
                                if (reminder.iD == reminderId) {
                                    rb.deleteReminder(reminder)
                                    break
                                }
                            }
                            eayPopup.dismiss()
                            // Rebuilding afterwards realigns mItems, mDateList and IDmap with the
                            // shorter table.
                            reCountdown()
                        }
                    })
                }
                .apply()
    }

    //设置倒计时模式
    private fun startCountDown() {
        // Called only from onCreate, while mDateList is still empty, so unlike reCountdown it does
        // not clear the list first.
        val allReminders = rb.allReminders

        for (i in allReminders.indices) {
            val reminder = allReminders[i]
            val dateTime = reminder.mDateTime
            // Each bean gets its storage index i, so a passed birthday or anniversary is saved
            // back on the right stored reminder.
            mDateList.add(TimeCountBean(dateTime, getTimeInterval(dateTime, reminder.mThingsType, reminder.mLunarMonth, reminder.mLunarDay, i), reminder.mDayType, reminder.mThingsType, reminder.mLunarMonth, reminder.mLunarDay, reminder.mTextColor, reminder.mBackImage))
            Log.v("onActivityResult-date", dateTime!!)
            if (i == 0) {
                //设置成就背景
                mBackgroundImage = reminder.mBackImage
            }
        }
        // Rows are generated only after mDateList is full, because generateData reads each row's
        // text from mDateList by storage index.
        mAdapter.setItemCount(defaultItemCount)
        // Starts the service after the first list is built, with the first stored reminder's
        // details.
        startCountDownService()
    }

    private fun startCountDownService() {
        // The service receives the title and remark of the first stored reminder as extras, or no
        // extras when storage is empty.
        val countDown = Intent(applicationContext, CountDownService::class.java)
        countDown.action = "ACTION_START_REMIND_SERVICE"

        val allReminders = rb.allReminders
        if (allReminders.size > 0) {
            val title = allReminders[0].title
            val desc = allReminders[0].mRemark

            countDown.putExtra("title", title)
            countDown.putExtra("desc", desc)

        }

        startService(countDown)
    }

    private fun reStartCountDownService() {
        val countDown = Intent(applicationContext, CountDownService::class.java)
        // Sends the same extras as startCountDownService, under the restart action instead.
        countDown.action = "RESTART_COUNT_REMIND_SERVICE"
        val allReminders = rb.allReminders
        if (allReminders.size > 0) {
            val title = allReminders[0].title
            val desc = allReminders[0].mRemark

            countDown.putExtra("title", title)
            countDown.putExtra("desc", desc)

        }
        startService(countDown)
    }

    private fun stopCountDownService() {
        val countDown = Intent(applicationContext, CountDownService::class.java)
        // Sent as a startService command that carries the stop action and no extras.
        countDown.action = "STOP_COUNT_REMIND_SERVICE"
        startService(countDown)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    //重置所有事件倒计时
    private fun reCountdown() {
        // Reads storage afresh and clears mDateList, so a rebuild never appends to old beans.
        val allReminders = rb.allReminders
        mDateList.clear()

        //判断是否需要更新最近时间状态
        val changeIndex = allReminders.size - 1
        Log.v("条目总数", allReminders.size.toString() + "|" + mTotalItems.size)
        // More stored reminders than rows built last time means one was added since then. Example:
        // 3 rows built last time and 4 stored give changeIndex 3, so stored reminders 0 and 3 swap
        // and the table is rewritten in that order. The last stored reminder goes to the top and
        // the former first one goes to the end. With one reminder or none, nothing moves.
        if (changeIndex >= 1 && allReminders.size > mTotalItems.size) {
            //重置数据库
            java.util.Collections.swap(allReminders, 0, changeIndex)
            for (reminder in allReminders) {
                rb.deleteReminder(reminder)
            }
            for (reminder in allReminders) {
                rb.addReminder(reminder)
            }
        }
        // Beans are built in the (possibly swapped) storage order, each with its storage index for
        // roll-forward.
        for (i in allReminders.indices) {
            val reminder = allReminders[i]
            val dateTime = reminder.mDateTime
            val time = getTimeInterval(dateTime, reminder.mThingsType, reminder.mLunarMonth, reminder.mLunarDay, i)
            mDateList.add(TimeCountBean(dateTime, time, reminder.mDayType, reminder.mThingsType, reminder.mLunarMonth, reminder.mLunarDay, reminder.mTextColor, reminder.mBackImage))
            Log.v("onActivityResult", "时间:$time|")
            if (i == 0) {
                //设置成就背景
                mBackgroundImage = reminder.mBackImage
            }
        }

        // Regenerating the rows also refreshes mTotalItems, so the next call compares against the
        // new count.
        mAdapter.setItemCount(defaultItemCount)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every return from the editor or the full-screen view (request 111) rebuilds the list
        // first. Row 0 and IDmap[0] are therefore current before they are used.
        if (requestCode == 111) {
            reCountdown()
            if (resultCode == ReminderEditActivity.OK_TASK) {
                val mClickID: Int

                try {
                    // With no rows, IDmap[0] is null and the !! throws; the catch turns this into
                    // a silent return.
                    mClickID = IDmap[0]!!
                } catch (e: NullPointerException) {
                    return
                }

                // OK_TASK opens the item at position 0. After an add, reCountdown has moved the
                // newest reminder there.
                val item = mItems[0]
                // Shows the date part formatted by TimeUtils plus the weekday, matching what a
                // solar row displays.
                val dateTime = TimeUtils.DateToStr(TimeUtils.StrToDate(item.getmDateTime())) + " " + getWeek(item.getmDateTime())
                // The suffix follows the sign of the bean's seconds: zero or more reads 还有, below
                // zero reads 已过.
                val title = if (mDateList[0].time >= 0) item.getmTitle() + "还有" else item.getmTitle() + "已过"
                selectReminder(mClickID, mDateList[0].time, dateTime, title)
            }
        }
        if (requestCode == 413) {
            // A 413 result must carry data, because it is dereferenced with !!. The size and
            // colour then apply to every later full-screen open.
            mSize = data!!.getStringExtra("text_size")
            mColor = data.getStringExtra("text_color")
        }
        // This compares resultCode, not requestCode, so any returning activity that sets
        // SORT_CODE enters sort mode.
        if (resultCode == SettingActivity.SORT_CODE) {
            goToLongclickState()
        }
    }

    private fun goToLongclickState() {
        // Unlike showLongclickView, this keeps the normal adapter and leaves fl_sort hidden. It
        // only pauses the service and sets the flag.
        stopCountDownService()
        isLongclick = true
        recycler_view.adapter = mAdapter
    }

    /**
     * Returns the signed seconds from now to data, read as yyyy-MM-dd HH:mm:ss. position is the
     * storage index used if the date must move on. Integer division truncates toward zero, so
     * -1500 ms gives -1 second. A parse failure returns 0.
     */
    fun getTimeInterval(data: String?, type: String?, month: String?, day: String?, position: Int): Long {
        var interval: Long = 0
        if (type == "2") {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            try {
                val nowdate = Date()
                val olddate = sdf.parse(data)
                Log.v("getTimeInterval生日", "$data|$month" + "月" + day + "日")
                // A birthday keeps counting until a full day has passed. Example: 20 hours ago
                // gives -72000 and is kept; 30 hours ago gives -108000, which is beyond 86400, so
                // the next birthday is computed.
                val a = olddate.time
                val b = nowdate.time
                Log.v("getTimeInterval生日开始结束时间", "a=$a|b=$b")

                //算出时间差（秒）
                interval = (BigDecimal(a).subtract(BigDecimal(b)).toLong()) / 1000
                //今年的生日已经过了(取一天的绝对值)
                if (interval >= 0 || Math.abs(interval) <= 60 * 60 * 24) {
                } else {
                    Log.v("getTimeInterval今年生日已过", "$data$month" + "月" + day + "日")
                    return initNextBirthday(type, month, day, position)

                }

            } catch (e: ParseException) {
                e.printStackTrace()
            }

            Log.v("getTimeInterval结果", "" + interval)

        } else if (type == "1") {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

            try {
                val nowdate = Date()
                val olddate = sdf.parse(data)
                Log.v("getTimeInterval纪念日", "$data|$month" + "月" + day + "日")
                val a = olddate.time
                val b = nowdate.time
                Log.v("getTimeInterval纪念日开始结束", "a=$a|b=$b")
                // Any negative value moves an anniversary on at once; there is no grace period at
                // this step.
                interval = (BigDecimal(a).subtract(BigDecimal(b)).toLong()) / 1000
                //今年的纪念日已经过了
                if (interval >= 0) {
                } else {
                    Log.v("getTimeInterval今年纪念日已过", "$data$month" + "月" + day + "日")
                    return initNextMemories(data, type, month, day, position)
                }
            } catch (e: ParseException) {
                interval = 0
                e.printStackTrace()
            }

            Log.v("getTimeInterval结果", "" + interval)
        } else {
            // Other types keep negative values, so a passed date counts up from its past.
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            try {
                val nowdate = Date()
                val olddate = sdf.parse(data)
                val a = olddate.time
                val b = nowdate.time
                val decimal = BigDecimal(a).subtract(BigDecimal(b))
                interval = decimal.toLong() / 1000
                Log.v("getTimeInterval纪念日", "${data}时间差$interval" + "a=" + a + "b=" + b + "re=" + decimal.toLong())
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            Log.v("getTimeInterval结果", "" + interval)

        }
        return interval
    }

    /**
     * The flag "1" means a lunar date: the next time its month and day come round is converted back
     * to a solar date at 00:00:00. The flag "0" means the stored solar date moves forward one calendar
     * year. Either way the new date is written to the database before it is measured again.
     */
    private fun initNextMemories(date: String?, type: String?, month: String?, day: String?, position: Int): Long {
        // position indexes the freshly read stored list, so callers must pass a storage index, not
        // a row index.
        val reminderList = rb.allReminders
        val reminder = reminderList[position]
        mReminder = reminder
        val isLunar = mReminder.mIsLunar
        var interval: Long
        val allTime: String
        //此处日期应该是公历和农历的比较
        if (isLunar == "1") {
            val birthMonth = Integer.parseInt(month!!)
            val birthDay = Integer.parseInt(day!!)
            // The lunarToSolar result is read as year, month and day, then written out as a padded
            // date at midnight.
            val lunarToSolar = LunarCalendar.nextToSolar(birthMonth, birthDay)
            Log.v("initNextMemories", "下一个农历纪念日是:" + birthMonth + "月" + birthDay + "日")

            val strb = java.lang.StringBuffer().append(lunarToSolar[0]).append("-").append(if (lunarToSolar[1] < 10) "0" + lunarToSolar[1] else lunarToSolar[1].toString()
            ).append("-").append(if (lunarToSolar[2] < 10) "0" + lunarToSolar[2] else lunarToSolar[2].toString())
            val hour = 0
            val str = strb.append(" ").append((hour).toString().padStart(2, '0')).toString()

            allTime = "$str:00:00"

            Log.v("initNextMemories", "明年的阳历纪念日是:" + (lunarToSolar[0] + 1).toString() + "年" + lunarToSolar[1] + "月" + lunarToSolar[2] + "日")
            // The new date is saved before it is measured again; the nested call measures it as
            // type 1 again.
            updateNextBirthReminder(position, allTime)
            interval = getTimeInterval(allTime, type, month, day, position)

        } else if (isLunar == "0") {
            val calendar = Calendar.getInstance()
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            try {
                // Example: a passed stored date of Y-05-10 10:00:00 becomes Y+1-05-10 10:00:00. If
                // that is still past, the nested getTimeInterval moves it another year, so each
                // call adds one year until the date lies ahead.
                calendar.setTimeInMillis(sdf.parse(date).time)
                calendar.add(Calendar.YEAR, 1)
                val simpleDateFormat = TimeUtils.dateToTimeComplete(calendar.timeInMillis)
                updateNextBirthReminder(position, simpleDateFormat)
                interval = getTimeInterval(simpleDateFormat, type, month, day, position)
            } catch (e: Exception) {
                // On any failure, the current epoch milliseconds are returned as the interval.
                interval = System.currentTimeMillis()
            }

        } else {
            Log.v("initNextMemories", "纪念日标签异常")
            // Any lunar flag other than 0 or 1 also returns the current epoch milliseconds.
            interval = System.currentTimeMillis()
        }
        return interval
    }

    private fun initNextBirthday(type: String?, month: String?, day: String?, position: Int): Long {
        // A missing or empty month falls back to 0, and a missing or empty day to 1, before
        // parsing.
        val calendar = Calendar.getInstance()
        var birthMonth = "0"
        var birthDay = "1"
        if (month != null && month.isNotEmpty()) {
            birthMonth = month
        }
        if (day != null && day.isNotEmpty()) {
            birthDay = day
        }
        // Today is converted to lunar to get the lunar year. The birthday is placed in the lunar
        // year after that one and converted back to solar.
        val nowCarender = LunarCalendar.solarToLunar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE))
        val lunarMonth = Integer.parseInt(birthMonth)
        val lunarDay = Integer.parseInt(birthDay)
        // The stored month is an ordinary one (the editors keep a leap month as its number), so the
        // ordinary month is taken.
        val lunarToSolar = LunarCalendar.lunarToSolar(nowCarender[0] + 1, lunarMonth, lunarDay, false)
        Log.v("initNextBirthday", "明年的农历生日是:" + (nowCarender[0] + 1).toString() + "年" + lunarMonth + "月" + lunarDay + "日")

        val strb = java.lang.StringBuffer().append(lunarToSolar[0]).append("-").append(if (lunarToSolar[1] < 10) "0" + lunarToSolar[1] else lunarToSolar[1].toString()
        ).append("-").append(if (lunarToSolar[2] < 10) "0" + lunarToSolar[2] else lunarToSolar[2].toString())
        val hour = 0
        val str = strb.append(" ").append((hour).toString().padStart(2, '0')).toString()

        val allTime = "$str:00:00"
        Log.v("initNextBirthday", "明年的阳历生日是:" + (lunarToSolar[0] + 1).toString() + "年" + lunarToSolar[1] + "月" + lunarToSolar[2] + "日")
        // The solar date at midnight is saved at position and then measured again as the caller's
        // type.
        updateNextBirthReminder(position, allTime)
        return getTimeInterval(allTime, type, birthMonth, birthDay, position)
    }


    /**
     * Formats seconds as days, hours, minutes and seconds. Example: 90061 gives 1天1小时1分1秒. For
     * birthdays and anniversaries, a date far enough in the past is moved on and saved, and the
     * new value is stored back into item.time, so the next tick counts down from it.
     */
    fun getInterval1(time: Long, thingsType: String, item: TimeCountBean?, position: Int): String {
        var mTime: String
        if (thingsType == "2") {
            //interval1 生日
            Log.v("getInterval1", "时间差time=$time" + "TimeCountBean的time=" + item!!.time)

            // Zero falls to the else branch, where an absDay of 0 shows the birthday greeting.
            if (time > 0) {
                val resultDay = time / (60 * 60 * 24)
                val resultHour = time % (60 * 60 * 24) / (60 * 60)
                val resultMinute = time % (60 * 60) / 60
                val resultSecond = time % 60
                mTime = resultDay.toString() + "天" + resultHour + "小时" + resultMinute + "分" + resultSecond + "秒"
            } else {
                // Up to 86399 seconds after the date, the greeting shows; beyond that, the next
                // birthday is computed.
                val absDay = -time


                //生日到了
                if (absDay == 0L || absDay < 60 * 60 * 24) {
                    mTime = "生日快乐！"
                } else {
                    val nextBirthday = initNextBirthday(item.thingsType, item.lunarMonth, item.lunarDay, position)
                    item.time = nextBirthday
                    val resultDay = nextBirthday / (60 * 60 * 24)
                    val resultHour = nextBirthday % (60 * 60 * 24) / (60 * 60)
                    val resultMinute = nextBirthday % (60 * 60) / 60
                    val resultSecond = nextBirthday % 60
                    mTime = resultDay.toString() + "天" + resultHour + "小时" + resultMinute + "分" + resultSecond + "秒"
                }
            }
        } else if (thingsType == "1") {
            //interval1 纪念日
            if (time > 0) {
                val resultDay = time / (60 * 60 * 24)
                val resultHour = time % (60 * 60 * 24) / (60 * 60)
                val resultMinute = time % (60 * 60) / 60
                val resultSecond = time % 60
                mTime = resultDay.toString() + "天" + resultHour + "小时" + resultMinute + "分" + resultSecond + "秒"
            } else {
                // Anniversaries show their greeting for only 20 seconds before moving on.
                val absDay = -time

                //纪念日到了
                if (absDay == 0L || absDay < 20) {
                    mTime = "纪念日到了！"
                } else {
                    // This recomputes and saves the next anniversary from the stored date (timeStr
                    // holds the shown text by now), and counts down to it from here on.
                    val nextMemories = initNextMemories(rb.allReminders[position].mDateTime, thingsType, item!!.lunarMonth, item.lunarDay, position)
                    item.time = nextMemories
                    val resultDay = nextMemories / (60 * 60 * 24)
                    val resultHour = nextMemories % (60 * 60 * 24) / (60 * 60)
                    val resultMinute = nextMemories % (60 * 60) / 60
                    val resultSecond = nextMemories % 60
                    mTime = resultDay.toString() + "天" + resultHour + "小时" + resultMinute + "分" + resultSecond + "秒"
                }
            }
        } else {
            /*四种标签*/
            if (time >= 0) {
                val resultDay = time / (60 * 60 * 24)
                val resultHour = time % (60 * 60 * 24) / (60 * 60)
                val resultMinute = time % (60 * 60) / 60
                val resultSecond = time % 60
                mTime = resultDay.toString() + "天" + resultHour + "小时" + resultMinute + "分" + resultSecond + "秒"
                Log.v("getinterval", time.toString() + "-----" + resultDay + "日-" + resultHour + "时-" + resultMinute + "分-" + resultSecond + "秒-")
            } else {
                val absDay = -time
                val absResult = absDay / (60 * 60 * 24)
                val absHour = absDay % (60 * 60 * 24) / (60 * 60)
                val absMinute = absDay % (60 * 60) / 60
                val absSecond = absDay % 60
                Log.v("getinterval", absDay.toString() + "-----" + absResult + "日-" + absHour + "时-" + absMinute + "分-" + absSecond + "秒-")
                // Past dates in this format show one more day than has elapsed. Example: -90061
                // shows 2天1小时1分1秒.
                val resultDay = absResult + 1
                mTime = resultDay.toString() + "天" + absHour + "小时" + absMinute + "分" + absSecond + "秒"
            }
        }
        return mTime
    }

    /**
     * Works like getInterval1 at minute precision, but with no separate anniversary branch, so
     * type 1 falls to the general case. Past days are shown without the extra day. Example: -90061
     * gives 1天1小时1分.
     */
    fun getInterval2(time: Long, thingsType: String, item: TimeCountBean?, position: Int): String {
        var mTime: String
        if (thingsType == "2") {
            //生日
            Log.v("getInterval1", "时间差time=$time" + "TimeCountBean的time=" + item!!.time)

            if (time > 0) {
                val resultDay = time / (60 * 60 * 24)
                val resultHour = time % (60 * 60 * 24) / (60 * 60)
                val resultMinute = time % (60 * 60) / 60
                mTime = resultDay.toString() + "天" + resultHour + "小时" + resultMinute + "分"
            } else {
                val absDay = -time


                //生日到了
                if (absDay == 0L || absDay < 60 * 60 * 24) {
                    mTime = "生日快乐！"
                } else {
                    val nextBirthday = initNextBirthday(item.thingsType, item.lunarMonth, item.lunarDay, position)
                    item.time = nextBirthday
                    val resultDay = nextBirthday / (60 * 60 * 24)
                    val resultHour = nextBirthday % (60 * 60 * 24) / (60 * 60)
                    val resultMinute = nextBirthday % (60 * 60) / 60
                    mTime = resultDay.toString() + "天" + resultHour + "小时" + resultMinute + "分"
                }
            }
        } else {
            /*四种标签*/
            if (time >= 0) {
                val resultDay = time / (60 * 60 * 24)
                val resultHour = time % (60 * 60 * 24) / (60 * 60)
                val resultMinute = time % (60 * 60) / 60
                mTime = resultDay.toString() + "天" + resultHour + "小时" + resultMinute + "分"
            } else {
                val absDay = -time
                val absResult = absDay / (60 * 60 * 24)
                val absHour = absDay % (60 * 60 * 24) / (60 * 60)
                val absMinute = absDay % (60 * 60) / 60
                mTime = absResult.toString() + "天" + absHour + "小时" + absMinute + "分"
            }
        }
        return mTime
    }

    /**
     * Hour-precision version of getInterval2. Example: 90061 gives 1天1小时.
     */
    fun getInterval3(time: Long, thingsType: String, item: TimeCountBean?, position: Int): String {
        var mTime: String
        if (thingsType == "2") {
            //生日
            Log.v("getInterval1", "时间差time=$time" + "TimeCountBean的time=" + item!!.time)

            if (time > 0) {
                val resultDay = time / (60 * 60 * 24)
                val resultHour = time % (60 * 60 * 24) / (60 * 60)
                mTime = resultDay.toString() + "天" + resultHour + "小时"
            } else {
                val absDay = -time


                //生日到了
                if (absDay == 0L || absDay < 60 * 60 * 24) {
                    mTime = "生日快乐！"
                } else {
                    val nextBirthday = initNextBirthday(item.thingsType, item.lunarMonth, item.lunarDay, position)
                    item.time = nextBirthday
                    val resultDay = nextBirthday / (60 * 60 * 24)
                    val resultHour = nextBirthday % (60 * 60 * 24) / (60 * 60)
                    mTime = resultDay.toString() + "天" + resultHour + "小时"
                }
            }
        } else {
            /*四种标签*/
            if (time >= 0) {
                val resultDay = time / (60 * 60 * 24)
                val resultHour = time % (60 * 60 * 24) / (60 * 60)
                mTime = resultDay.toString() + "天" + resultHour + "小时"
            } else {
                val absDay = -time
                val absResult = absDay / (60 * 60 * 24)
                val absHour = absDay % (60 * 60 * 24) / (60 * 60)
                mTime = absResult.toString() + "天" + absHour + "小时"
            }
        }
        return mTime
    }

    /**
     * Day-precision version of getInterval2. Example: 90061 gives 1天, and -90061 also gives 1天,
     * with no sign shown.
     */
    fun getInterval4(time: Long, thingsType: String, item: TimeCountBean?, position: Int): String {
        var mTime: String
        if (thingsType == "2") {
            //生日
            Log.v("getInterval1", "时间差time=$time" + "TimeCountBean的time=" + item!!.time)

            if (time > 0) {
                val resultDay = time / (60 * 60 * 24)
                mTime = resultDay.toString() + "天"
            } else {
                val absDay = -time


                //生日到了
                if (absDay == 0L || absDay < 60 * 60 * 24) {
                    mTime = "生日快乐！"
                } else {
                    val nextBirthday = initNextBirthday(item.thingsType, item.lunarMonth, item.lunarDay, position)
                    item.time = nextBirthday
                    val resultDay = nextBirthday / (60 * 60 * 24)
                    mTime = resultDay.toString() + "天"
                }
            }
        } else {
            /*四种标签*/
            if (time >= 0) {
                val resultDay = time / (60 * 60 * 24)
                mTime = resultDay.toString() + "天"
            } else {
                val absDay = -time
                val absResult = absDay / (60 * 60 * 24)
                mTime = absResult.toString() + "天"
            }
        }
        return mTime
    }

    /**
     * reminder and mReminder are the same object, so only mDateTime changes before the row is
     * written back with updateReminder. position must be a storage index.
     */
    fun updateNextBirthReminder(position: Int, timeStr: String?) {
        val reminderList = rb.allReminders
        val reminder = reminderList[position]
        mReminder = reminder
        reminder.title = mReminder.title
        reminder.mDateTime = timeStr
        reminder.mDayType = mReminder.mDayType
        reminder.mRemark = mReminder.mRemark
        reminder.mIsLunar = mReminder.mIsLunar
        reminder.mLunarStr = mReminder.mLunarStr
        reminder.mLunarMonth = mReminder.mLunarMonth
        reminder.mLunarDay = mReminder.mLunarDay
        reminder.active = mReminder.active
        rb.updateReminder(mReminder)
    }


    /*
     * 返回点击事件
     * */
    private fun selectReminder(m_ClickID: Int, time: Long, dateTime: String, title: String) {
        val m_ClickIDstr = Integer.toString(m_ClickID)
        val viewReminder = Intent(this, FullScreenEditActivity::class.java)
        viewReminder.putExtra("reminder_id", m_ClickIDstr)
        viewReminder.putExtra("jump_flag", "2")
        viewReminder.putExtra("cout_time", time)
        Log.v("selectReminder", "跳转之前的时间差time=$time")
        viewReminder.putExtra("date_time", dateTime)
        viewReminder.putExtra("title", title)
        viewReminder.putExtra("text_size", mSize)
        viewReminder.putExtra("text_color", mColor)
        startActivityForResult(viewReminder, 111)
    }

    /**
     * 按照时间排序
     */
    private fun sortByTime() {
        // When recent_top_open is set, sorts mItems in place by date and redraws; when it is off,
        // nothing changes.
        val isRecentTop = SPUtil.getInstance().getBoolean("recent_top_open", false)
        if (isRecentTop) {
            Collections.sort(mItems, DateTimeComparator())
            mAdapter.notifyDataSetChanged()
        }
    }


    /**
     * Compares by parsed yyyy-MM-dd HH:mm:ss. An earlier date gives -1, a later or equal date
     * gives 1, and a parse failure gives 0.
     */
    class DateTimeComparator : java.util.Comparator<ReminderItem> {

        var f: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

        override fun compare(lval: ReminderItem, rval: ReminderItem): Int {
            var returnValue: Int = 0
            try {
                val ldn = f.parse(lval.getmDateTime())
                val rdn = f.parse(rval.getmDateTime())
                returnValue = if (ldn.time < rdn.time) -1 else 1
            } catch (e: Exception) {

            }

            return returnValue
        }
    }

    override fun onCountDown() {
        // A row's reminder is the one IDmap names; its index in storage is what the formatters
        // move a passed date on in, also while the rows are filtered.
        val storedIds = rb.allReminders.map { it.iD }
        for (i in mDateList.indices) {
            val item = mDateList[i]
            val time = item.time
            val thingsType = item.thingsType
            // Each call takes one second off. Example: dayType 000 with time 3661 becomes 3660 and
            // shows 0天1小时1分.
            val finalTime = time - 1
            // A row with no IDmap entry gives indexOf(null), which is -1.
            val stored = storedIds.indexOf(IDmap[i])
            var timeStr: String
            // The decremented time is stored first, so a formatter that sets item.time to a
            // recomputed birthday interval keeps it.
            item.time = finalTime
            // dayType picks the precision: 0000 shows seconds, 000 minutes, 00 hours and 0 days.
            // Any other value shows the text null.
            timeStr = when (item.dayType) {
                "0000" -> getInterval1(finalTime, thingsType, item, stored)
                "000" -> getInterval2(finalTime, thingsType, item, stored)
                "00" -> getInterval3(finalTime, thingsType, item, stored)
                "0" -> getInterval4(finalTime, thingsType, item, stored)
                else -> "null"
            }

            item.timeStr = timeStr
            Log.v("TimeCount", "共有" + mDateList.size)
            Log.v("TimeCount", "$finalTime"+"||"+timeStr)
        }
        // Copies the texts into mItems by index and redraws the list.
        mAdapter.coutDownDate(mDateList)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops ticks reaching this destroyed screen; the ad controller is then
        // released.
        RemindApplication.mCountDownCallbacks.removeCountDownCallback(this)
        builder.destroy()
    }


    /**
     * Passed to every setItemCount call. generateData does not use it, so the row count equals the
     * stored count.
     */
    internal val defaultItemCount: Int
        get() = 100

    /**
     * Draws the normal rows from mItems and mDateList, which must be aligned by index. A tap opens
     * the full-screen view, and a long press offers delete.
     */
    inner class RemindsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        init {

            // Assigns the activity's shared row list. DragAdapter, built later, replaces it again
            // with its own empty list.
            mItems = ArrayList()
        }

        /**
         * Regenerates the rows from storage, ignoring count, and rewrites IDmap.
         */
        fun setItemCount(count: Int) {
            mItems.clear()
            mItems.addAll(generateData(count))
            notifyDataSetChanged()
        }

        /**
         * Removes one row from mItems only; storage, mDateList and IDmap are left unchanged.
         */
        fun removeItemSelected(selected: Int) {
            if (mItems.isEmpty()) return
            mItems.removeAt(selected)
            notifyItemRemoved(selected)
        }

        /**
         * Same as setItemCount but without the redraw.
         */
        fun onDeleteItem(count: Int) {
            mItems.clear()
            mItems.addAll(generateData(count))
        }

        /**
         * Called by onCountDown on every tick.
         */
        fun coutDownDate(item: ArrayList<TimeCountBean>) {
            coutDownTime(item)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(container: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val viewHolder: RecyclerView.ViewHolder
            val view: View
            // Both branches inflate the same layout, and getItemViewType always returns 1.
            when (viewType) {
                1 -> {
                    view = LayoutInflater.from(container.context).inflate(
                            R.layout.reminds_adapter_blue, container, false)
                    viewHolder = HorizontalItemHolder(view)

                }

                else -> {
                    view = LayoutInflater.from(container.context).inflate(
                            R.layout.reminds_adapter_blue, container, false)
                    viewHolder = HorizontalItemHolder(view)
                }
            }
            return viewHolder
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

            val horizontalItemHolder = holder as HorizontalItemHolder
            val item = mItems[position]

            // A row with an empty colour falls back to mColor.
            val itemColor = if (item.getmColor()!!.isNotEmpty()) item.getmColor() else {
                mColor
            }
            Log.v("背景界面设置的颜色", itemColor!!)

            //根据当前时间是过去还是未来设置
            val getTime = mDateList[position]

            // The bean at the same position decides the suffix, so mDateList must be at least as
            // long as mItems.
            if (getTime.time >= 0) {
                horizontalItemHolder.tv_title.text = item.getmTitle() + "还有"
            } else {
                horizontalItemHolder.tv_title.text = item.getmTitle() + "已过"
            }


            // Solar rows (flag 0) show the formatted date and weekday; any other flag shows the
            // stored lunar text.
            if (item.getmIsLunar() == "0") {
                horizontalItemHolder.tv_datetime.text = TimeUtils.DateToStr(TimeUtils.StrToDate(item.getmDateTime())) + " " + getWeek(item.getmDateTime())
            } else {
                horizontalItemHolder.tv_datetime.text = item.getmLunarStr()
            }
            horizontalItemHolder.tv_count_down_time.text = item.getmCountDownTime()
            val mItemType = item.getmThingsType()
            // Uses the first icon pair matching the row's type. A type not in the table leaves
            // whatever icon the view already had.
            for (thingTypeIconInformation in thingTypeToIcon) {
                if (thingTypeIconInformation.first == mItemType) {
                    horizontalItemHolder.itemView.findViewById<ImageView>(R.id.taskType)
                            .setImageResource(thingTypeIconInformation.second)
                    break
                }
            }
        }

        /**
         * Takes the caller's list object itself, so later changes to that list show in the
         * adapter.
         */
        fun setData(d: ArrayList<ReminderItem>) {
            mItems = d
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return mItems.size
        }

        /**
         * Copies timeStr from items[i] to row i.
         */
        fun coutDownTime(items: ArrayList<TimeCountBean>) {
            for (i in mItems.indices) {
                val item = mItems[i]

                item.setmCountDownTime(items[i].timeStr)
            }
        }

        /**
         * Reads storage once and builds two separate ReminderItem lists: mTotalItems for type
         * filtering and the returned rows. The sorter list is filled in storage order and not
         * sorted here, so row i takes the reminder at sorter[i].index. mDateList must already hold
         * a bean for every stored reminder, because row texts are read from it by that index.
         */
        fun generateData(count: Int): List<ReminderItem> {
            val items = ArrayList<ReminderItem>()
            mTotalItems.clear()
            val allReminders = rb.allReminders
            val title = ArrayList<String?>()
            val repeat = ArrayList<String?>()
            val repeatNo = ArrayList<String?>()
            val repeatType = ArrayList<String?>()
            val active = ArrayList<String?>()
            val datetime = ArrayList<String?>()
            val thingsType = ArrayList<String?>()
            val timeStr = ArrayList<String?>()
            val mDayType = ArrayList<String?>()
            val mIsLunar = ArrayList<String?>()
            val mLunarStr = ArrayList<String?>()
            val mLunarMonth = ArrayList<String?>()
            val mLunarDay = ArrayList<String?>()
            val mTextColor = ArrayList<String?>()
            val mBackImage = ArrayList<String?>()
            val IDList = ArrayList<Int>()
            val sorter = ArrayList<DateTimeSorter>()
            for (reminder in allReminders) {
                title.add(reminder.title)
                datetime.add(reminder.mDateTime)
                thingsType.add(reminder.mThingsType)
                mDayType.add(reminder.mDayType)
                mIsLunar.add(reminder.mIsLunar)
                mLunarStr.add(reminder.mLunarStr)
                mLunarMonth.add(reminder.mLunarMonth)
                mLunarDay.add(reminder.mLunarDay)
                repeat.add(reminder.repeat)
                repeatNo.add(reminder.repeatNo)
                repeatType.add(reminder.repeatType)
                active.add(reminder.active)
                mTextColor.add(reminder.mTextColor)
                mBackImage.add(reminder.mBackImage)
                IDList.add(reminder.iD)
            }
            for (i in 0..title.size - 1) {
                //将每个事件的序号与其日期时间对应
                val string = datetime[i]
                sorter.add(DateTimeSorter(i, string))

            }
            for (i in sorter.indices) {
                // mIndex indexes both the per-field lists and mDateList, and IDmap key i is set to
                // that reminder's id.
                val mIndex = sorter[i].index
                //添加条目
                mTotalItems.add(ReminderItem(title[mIndex], datetime[mIndex], thingsType[mIndex], mDateList[mIndex].timeStr, mDayType[mIndex], mIsLunar[mIndex], mLunarStr[mIndex], mLunarMonth[mIndex], mLunarDay[mIndex], repeat[mIndex], repeatNo[mIndex], repeatType[mIndex], active[mIndex], mTextColor[mIndex], mBackImage[mIndex]))
                //设置条目
                items.add(ReminderItem(title[mIndex], datetime[mIndex], thingsType[mIndex], mDateList[mIndex].timeStr, mDayType[mIndex], mIsLunar[mIndex], mLunarStr[mIndex], mLunarMonth[mIndex], mLunarDay[mIndex], repeat[mIndex], repeatNo[mIndex], repeatType[mIndex], active[mIndex], mTextColor[mIndex], mBackImage[mIndex]))
                //设置每个条目的ID
                IDmap.put(i, IDList[mIndex])
                Log.v("generateData-dateList", mDateList[mIndex].timeStr + "--" + mDateList[mIndex].time + "--" + mDateList[mIndex].lunarMonth + "-" + mDateList[mIndex].lunarDay + "-" + mDateList[mIndex].color + "-" + mDateList[mIndex].image)
            }
            for (item in items) {
                Log.v("generateData-mItems", item.getmTitle() + "--" + item.getmDateTime())
            }
            return items
        }

        override fun getItemViewType(position: Int): Int {
            return 1
        }

        /**
         * Handles clicks and long presses on a row. The date text view is looked up through
         * com.bravabex.daoshuri.R.
         */
        inner class HorizontalItemHolder(var view: View) : RecyclerView.ViewHolder(view), View.OnClickListener, View.OnLongClickListener {
            var tv_title: TextView
            var tv_datetime: TextView
            var tv_count_down_time: TextView

            init {

                itemView.setOnClickListener(this)
                itemView.setOnLongClickListener(this)
                tv_title = itemView.findViewById(R.id.tv_title)
                tv_datetime = itemView.findViewById(com.bravabex.daoshuri.R.id.tv_datetime)
                tv_count_down_time = itemView.findViewById(R.id.tv_count_down_time)
            }

            override fun onLongClick(v: View): Boolean {
                // Stores the row position for the delete popup, which reads IDmap with it.
                mDeletePosition = recycler_view.getChildAdapterPosition(v)
                mDeletePop.showAtAnchorView(v, 2, 0)
                return true
            }

            override fun onClick(v: View) {
                // A row with no IDmap entry makes the !! throw, and the catch returns without
                // opening anything.
                val adapterPosition = recycler_view.getChildAdapterPosition(v)
                val m_ClickID: Int
                try {
                    m_ClickID = IDmap[adapterPosition]!!
                } catch (e: NullPointerException) {
                    return
                }

                val viewHolder = recycler_view.findViewHolderForAdapterPosition(adapterPosition) as HorizontalItemHolder
                // Sends the shown date and title texts as they are, not recomputed, along with the
                // bean's seconds.
                selectReminder(m_ClickID, mDateList[adapterPosition].time, viewHolder.tv_datetime.text.toString(), viewHolder.tv_title.text.toString())
            }
        }
    }

    /**
     * Sort-mode adapter over the same mItems and mDateList. Each row has a drag handle and a
     * delete button, and taps are ignored while isLongclick is set.
     */
    inner class DragAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        init {
            // Built after RemindsAdapter, so this empty list is the one mItems refers to
            // afterwards.
            mItems = ArrayList()
        }

        /**
         * Regenerates rows and IDmap from storage in storage order, ignoring count.
         */
        fun setItemCount(count: Int) {
            mItems.clear()
            mItems.addAll(generateData(count))
            notifyDataSetChanged()
        }

        fun onDeleteItem(count: Int) {
            mItems.clear()
            mItems.addAll(generateData(count))
        }

        fun removeItemSelected(selected: Int) {
            if (mItems.isEmpty()) return
            mItems.removeAt(selected)
            notifyItemRemoved(selected)
        }

        fun coutDownDate(item: ArrayList<TimeCountBean>) {
            coutDownTime(item)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(container: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val viewHolder: RecyclerView.ViewHolder
            val view: View
            when (viewType) {
                1 -> {
                    view = LayoutInflater.from(container.context).inflate(
                            R.layout.reminds_adapter_drag, container, false)
                    viewHolder = VerticalItemHolder(view)

                }

                else -> {
                    view = LayoutInflater.from(container.context).inflate(
                            R.layout.reminds_adapter_drag, container, false)
                    viewHolder = VerticalItemHolder(view)
                }
            }
            return viewHolder
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

            val verticalItemHolder = holder as VerticalItemHolder
            val item = mItems[position]
            val getTime = mDateList[position]

            if (getTime.time >= 0) {
                verticalItemHolder.tv_title.text = item.getmTitle() + "还有"
            } else {
                verticalItemHolder.tv_title.text = item.getmTitle() + "已过"
            }

            if (item.getmIsLunar() == "0") {
                verticalItemHolder.tv_datetime.text = TimeUtils.DateToStr(TimeUtils.StrToDate(item.getmDateTime())) + " " + getWeek(item.getmDateTime())
            } else {
                verticalItemHolder.tv_datetime.text = item.getmLunarStr()
            }

            verticalItemHolder.tv_count_down_time.text = item.getmCountDownTime()
            // Each bind starts a drag on recycler_view_drag for this holder, and a touch-down on
            // the handle starts one again. Returning false lets the touch continue to other
            // handlers.
            recycler_view_drag.startDrag(verticalItemHolder)
            verticalItemHolder.iv_drug_image.setOnTouchListener { v, event ->
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                    recycler_view_drag.startDrag(verticalItemHolder)
                }
                false
            }
            // position is captured at bind time. The reminder whose id IDmap holds for that
            // position is deleted, and reCountdown then rebuilds the rows, beans and IDmap.
            verticalItemHolder.img_delete.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    //删除该位置的条目并刷新列表
                    val reminderId = IDmap[position]
                    for (reminder in rb.allReminders) {
                        if (reminder.iD == reminderId) {
                            rb.deleteReminder(reminder)
                            break
                        }
                    }
                    reCountdown()
                    notifyDataSetChanged()
                }
            })
        }

        fun setData(d: ArrayList<ReminderItem>) {
            mItems = d
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return mItems.size
        }

        fun coutDownTime(items: ArrayList<TimeCountBean>) {
            for (i in mItems.indices) {
                val item = mItems[i]
                item.setmCountDownTime(items[i].timeStr)
            }
        }

        fun generateData(count: Int): List<ReminderItem> {
            val items = ArrayList<ReminderItem>()
            mTotalItems.clear()
            val allReminders = rb.allReminders
            val title = ArrayList<String?>()
            val repeat = ArrayList<String?>()
            val repeatNo = ArrayList<String?>()
            val repeatType = ArrayList<String?>()
            val active = ArrayList<String?>()
            val datetime = ArrayList<String?>()
            val thingsType = ArrayList<String?>()
            val timeStr = ArrayList<String?>()
            val mDayType = ArrayList<String?>()
            val mIsLunar = ArrayList<String?>()
            val mLunarStr = ArrayList<String?>()
            val mLunarMonth = ArrayList<String?>()
            val mLunarDay = ArrayList<String?>()
            val mTextColor = ArrayList<String?>()
            val mBackImage = ArrayList<String?>()
            val IDList = ArrayList<Int>()
            val sorter = ArrayList<DateTimeSorter>()
            for (reminder in allReminders) {
                title.add(reminder.title)
                datetime.add(reminder.mDateTime)
                thingsType.add(reminder.mThingsType)
                mDayType.add(reminder.mDayType)
                mIsLunar.add(reminder.mIsLunar)
                mLunarStr.add(reminder.mLunarStr)
                mLunarMonth.add(reminder.mLunarMonth)
                mLunarDay.add(reminder.mLunarDay)
                repeat.add(reminder.repeat)
                repeatNo.add(reminder.repeatNo)
                repeatType.add(reminder.repeatType)
                active.add(reminder.active)
                mTextColor.add(reminder.mTextColor)
                mBackImage.add(reminder.mBackImage)
                IDList.add(reminder.iD)
            }
            for (i in 0..title.size - 1) {
                //将每个事件的序号与其日期时间对应
                val string = datetime[i]
                sorter.add(DateTimeSorter(i, string))
            }
            for (i in sorter.indices) {
                val mIndex = sorter[i].index
                //添加条目
                mTotalItems.add(ReminderItem(title[mIndex], datetime[mIndex], thingsType[mIndex], mDateList[mIndex].timeStr, mDayType[mIndex], mIsLunar[mIndex], mLunarStr[mIndex], mLunarMonth[mIndex], mLunarDay[mIndex], repeat[mIndex], repeatNo[mIndex], repeatType[mIndex], active[mIndex], mTextColor[mIndex], mBackImage[mIndex]))
                //设置条目
                items.add(ReminderItem(title[mIndex], datetime[mIndex], thingsType[mIndex], mDateList[mIndex].timeStr, mDayType[mIndex], mIsLunar[mIndex], mLunarStr[mIndex], mLunarMonth[mIndex], mLunarDay[mIndex], repeat[mIndex], repeatNo[mIndex], repeatType[mIndex], active[mIndex], mTextColor[mIndex], mBackImage[mIndex]))
                //设置每个条目的ID
                IDmap.put(i, IDList[mIndex])
                Log.v("generateData-dateList", mDateList[mIndex].timeStr + "--" + mDateList[mIndex].time + "--" + mDateList[mIndex].lunarMonth + "-" + mDateList[mIndex].lunarDay + "-" + mDateList[mIndex].color + "-" + mDateList[mIndex].image)
            }
            for (item in items) {
                Log.v("generateData-mItems", item.getmTitle() + "--" + item.getmDateTime())
            }
            return items
        }

        override fun getItemViewType(position: Int): Int {
            return 1
        }

        inner class VerticalItemHolder(var view: View) : RecyclerView.ViewHolder(view), View.OnClickListener, View.OnLongClickListener {
            var tv_title: TextView
            var tv_datetime: TextView
            var tv_count_down_time: TextView
            var img_delete: ImageView
            var iv_drug_image: ImageView

            init {

                itemView.setOnClickListener(this)
                itemView.setOnLongClickListener(this)
                // Long clicks are enabled so that onLongClick receives presses on sort rows.
                itemView.isLongClickable = true
                tv_title = itemView.findViewById(R.id.tv_title)
                // Sort rows use fixed colours instead of the reminder's own colour.
                tv_title.setTextColor(Color.parseColor("#202020"))
                tv_datetime = itemView.findViewById(com.bravabex.daoshuri.R.id.tv_datetime)
                tv_datetime.setTextColor(Color.parseColor("#A1A1A1"))
                tv_count_down_time = itemView.findViewById(R.id.tv_count_down_time)
                tv_count_down_time.setTextColor(Color.parseColor("#FF7361"))
                img_delete = itemView.findViewById(R.id.img_delete)
                iv_drug_image = itemView.findViewById(R.id.iv_drug_image)
            }

            override fun onClick(v: View) {
                // A tap opens the full-screen view only when the screen is not in the long-click
                // state.
                if (!isLongclick) {
                    val adapterPosition = recycler_view.getChildAdapterPosition(v)
                    val m_ClickID: Int
                    try {
                        m_ClickID = IDmap[adapterPosition]!!
                    } catch (e: NullPointerException) {
                        return
                    }

                    val viewHolder = recycler_view.findViewHolderForAdapterPosition(adapterPosition) as VerticalItemHolder
                    selectReminder(m_ClickID, mDateList[adapterPosition].time, viewHolder.tv_datetime.text.toString(), viewHolder.tv_title.text.toString())

                }

            }

            override fun onLongClick(v: View): Boolean {
                // A long press outside that state pauses the service, sets the flag and attaches
                // mAdapter.
                if (isLongclick) {
                    return true
                }
                stopCountDownService()
                isLongclick = true
                recycler_view.adapter = mAdapter
                return true

            }
        }

    }

    companion object {
        /**
         * Returns the Chinese weekday of the date at the start of pTime; DateFormat.parse reads a
         * leading yyyy-MM-dd and ignores any trailing time. A parse failure leaves the Calendar at
         * now, which gives today's weekday. DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
         */
        fun getWeek(pTime: String?): String {

            var Week = ""

            val format = SimpleDateFormat("yyyy-MM-dd")
            val c = Calendar.getInstance()
            try {
                c.time = format.parse(pTime)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            if (c.get(Calendar.DAY_OF_WEEK) == 1) {
                Week += "周日"
            }
            if (c.get(Calendar.DAY_OF_WEEK) == 2) {
                Week += "周一"
            }
            if (c.get(Calendar.DAY_OF_WEEK) == 3) {
                Week += "周二"
            }
            if (c.get(Calendar.DAY_OF_WEEK) == 4) {
                Week += "周三"
            }
            if (c.get(Calendar.DAY_OF_WEEK) == 5) {
                Week += "周四"
            }
            if (c.get(Calendar.DAY_OF_WEEK) == 6) {
                Week += "周五"
            }
            if (c.get(Calendar.DAY_OF_WEEK) == 7) {
                Week += "周六"
            }
            return Week
        }
    }
}
