/*
 * Hosts the settings screen: it shows the cache size, notification switches, ads, the login state
 * and the VIP state, and routes taps to other screens. initView and initListener wire the views
 * once in onCreate. onResume re-reads the login, VIP and ad-timer preferences every time the
 * screen returns, so changes made on the login or purchase screens show up here. Clearing the
 * cache goes through a confirm dialog, then a progress dialog, then a delayed refresh. Logging out
 * goes through exitLogin, which clears stored preferences in deleteDate and swaps the header views
 * back to the login prompt.
 */
package com.bravabex.remindauto.acitivity

import android.app.Dialog
import android.app.ProgressDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import com.bravabex.remindauto.R
import com.bravabex.remindauto.WebViewActivity
import com.bravabex.remindauto.ads.AdController
import com.bravabex.remindauto.base.RemindApplication
import com.bravabex.remindauto.bean.UserBean
import com.bravabex.remindauto.utils.CleanMessageUtil
import com.bravabex.remindauto.utils.GetDataUtils
import com.bravabex.remindauto.utils.GsonUtils
import com.bravabex.remindauto.utils.SPUtil
import com.bravabex.remindauto.utils.ToastUtils
import com.bravabex.remindauto.wiget.DialogExitLogin
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import com.umeng.analytics.MobclickAgent

class SettingActivity : RxAppCompatActivity(), View.OnClickListener {
    /**
     * Replaced by each showProgressDialog call and read by dismissProgresDialog, which tolerates
     * null when no dialog was ever shown.
     */
    var progressDialog: ProgressDialog? = null
    /**
     * Shared between initView and refreshUI; if a size lookup fails, the previous value stays here
     * and is shown again.
     */
    var cacheSize = "0.0"
    val email = "feedback@mail.example"
    /**
     * Assigned at the end of initView before any tap can happen, and reassigned by the video row's
     * click handler, so it always refers to the most recently created controller.
     */
    lateinit var builder: AdController

    companion object {
        /**
         * Returned as the result code when the sort row is tapped, so the caller can tell this
         * exit apart from a plain back.
         */
        const val SORT_CODE = 5555
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        initView()
        initListener()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_email).text = email
        try {
            // The catch branch writes a fallback text, but the following assignment runs either
            // way and shows whatever cacheSize holds.
            cacheSize = CleanMessageUtil.getTotalCacheSize(this)
        } catch (e: Exception) {
            findViewById<TextView>(R.id.tv_cache_size).text = ("0.0MB")
        }
        findViewById<TextView>(R.id.tv_cache_size).text = (cacheSize)
        findViewById<Switch>(R.id.sw_notify).isChecked =
            SPUtil.getInstance().getBoolean("notify_open")
        findViewById<Switch>(R.id.sw_recenttop).isChecked =
            SPUtil.getInstance().getBoolean("recent_top_open")
        // Each switch writes its preference as soon as it toggles; there is no save step.
        findViewById<Switch>(R.id.sw_notify).setOnCheckedChangeListener { buttonView, isChecked ->
            SPUtil.getInstance().putBoolean("notify_open", isChecked)
        }
        findViewById<Switch>(R.id.sw_recenttop).setOnCheckedChangeListener { buttonView, isChecked ->
            SPUtil.getInstance().putBoolean("recent_top_open", isChecked)
        }
        findViewById<RelativeLayout>(R.id.rel_feedback).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rel_clear).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_backtohome).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rel_email).setOnClickListener(this)
        // The video row is shown only when the "has_video" flag is set and the user is not VIP;
        // both other cases hide it.
        if (SPUtil.getInstance().getBoolean("has_video")) {
            if (GetDataUtils.isVip()) {
                findViewById<RelativeLayout>(R.id.constrant_video).visibility = View.GONE
            } else {
                findViewById<RelativeLayout>(R.id.constrant_video).visibility = View.VISIBLE
            }
        } else {
            findViewById<RelativeLayout>(R.id.constrant_video).visibility = View.GONE
        }
        findViewById<RelativeLayout>(R.id.constrant_video).setOnClickListener {
            // The controller is built on tap rather than up front, so every tap creates and shows
            // a fresh video ad for this page.
            builder = AdController.Builder(this).setPage("setting_page").setTag_ad("tag_video")
                .setNativeAdLayout(findViewById(R.id.ad_container_setting_fl)).create()

            builder.show()
        }
        // The page's banner and native ads load once per creation; onResume only toggles the
        // visibility of their frames.
        builder =
            AdController.Builder(this).setContainer(findViewById(R.id.ll_ad_banner)).setNativeAdLayout(
                findViewById(R.id.ll_ad_native)
            ).setPage("setting_page").create()
        builder.show()
    }

    private fun initListener() {
        findViewById<RelativeLayout>(R.id.constrant_setting).setOnClickListener {
            startActivity(Intent(this, SettingActivity2::class.java))
        }
        findViewById<RelativeLayout>(R.id.feed_service).setOnClickListener {
            // Tries an external viewer first; if no activity can handle the VIEW intent, the same
            // page opens in the in-app WebViewActivity instead.
            try {
                startActivity(
                    Intent(
                        "android.intent.action.VIEW",
                        Uri.parse("https://YOUR_TENANT_ID.kefu.easemob.com/webim/im.html?configId=YOUR_CONFIG_ID")
                    )
                )
            } catch (e: Exception) {
                startActivity(
                    WebViewActivity.getIntent(
                        this,
                        "https://YOUR_TENANT_ID.kefu.easemob.com/webim/im.html?configId=YOUR_CONFIG_ID"
                    )
                )
            }
        }
        findViewById<RelativeLayout>(R.id.fll_sort).setOnClickListener {
            // The result code is set before finish, so the caller receives SORT_CODE.
            setResult(SORT_CODE)
            finish()
        }
        findViewById<RelativeLayout>(R.id.rl_user).setOnClickListener {
            // Forwards the row tap to the avatar, so both paths share the same login or logout
            // logic.
            findViewById<ImageView>(R.id.iv_user_avatar).performClick()
        }
        findViewById<ImageView>(R.id.iv_user_avatar).setOnClickListener {
            // A logged-in user gets the logout confirmation; otherwise the login screen opens.
            if (SPUtil.getInstance().getBoolean("islogin", false)) {
                exitLogin()
            } else {
                startActivity(Intent(applicationContext, LoginActivity::class.java))
            }

        }
        findViewById<TextView>(R.id.tv_main_login).setOnClickListener {
            if (SPUtil.getInstance().getBoolean("islogin", false)) {
                exitLogin()
            } else {
                startActivity(Intent(applicationContext, LoginActivity::class.java))
            }


        }
        findViewById<RelativeLayout>(R.id.rel_vip).setOnClickListener {
            if (GetDataUtils.isVip()) {
                ToastUtils.getInstance(applicationContext).showShortToast("您已是VIP")
            } else {
                startActivity(Intent(applicationContext, BuyVipActivity::class.java))
            }
        }
    }

    override fun onClick(v: View?) {
        // Handles the four views registered with this activity in initView; other ids fall through
        // without action.
        when (v!!.id) {
            R.id.rel_feedback -> {
                startActivity(Intent(this, SendFeedbackActivity::class.java))
            }
            R.id.rel_clear -> {
                showClearCacheDialog()
            }
            R.id.rel_email -> {
                // Copies the feedback address to the clipboard as plain text labelled "email".
                val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                //添加数据
                cmb.setPrimaryClip(ClipData.newPlainText("email", email))
                if (cmb.hasPrimaryClip()) {
                    val clipData = cmb.primaryClip
                    val text = clipData?.getItemAt(0)?.text
                }
                ToastUtils.getInstance(this).showShortToast("复制成功")

            }
            R.id.iv_backtohome -> {
                finish()
            }
        }
    }

    fun showClearCacheDialog() {
        // A reusable tip-dialog layout whose title is set here; cancel only dismisses it.
        val dialog = Dialog(this, R.style.my_dialog)
        val view = LayoutInflater.from(this).inflate(R.layout.item_tip_dialog, null)
        val cancel = view.findViewById<TextView>(R.id.tv_cancel)
        val sure = view.findViewById<TextView>(R.id.tv_sure)
        view.findViewById<TextView>(R.id.tv_title).text = "确定清除缓存？"
        cancel.setOnClickListener { dialog.dismiss() }
        sure.setOnClickListener {
            // The dialog is dismissed and the progress dialog shown before the clear runs.
            // clearAllCache is called on this thread, and refreshUI then hides the progress dialog
            // 200 ms later.
            dialog.dismiss()
            showProgressDialog("清除中...")
            CleanMessageUtil.clearAllCache(this)
            refreshUI()
        }
        dialog.setContentView(view)
        val window = dialog.window
        window!!.setGravity(Gravity.CENTER)
        dialog.show()
    }

    fun showProgressDialog(msg: String) {
        // Creates a new dialog on every call instead of reusing the old one; back presses cannot
        // cancel it.
        progressDialog = ProgressDialog(this, 0)
        progressDialog!!.setMessage(msg)
        progressDialog!!.setCancelable(false) //返回健不能取消dialog显示
        progressDialog!!.show()
    }

    /**
     * 隐藏进度框
     */
    fun dismissProgresDialog() {
        // The check makes repeated or early calls harmless.
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
    }

    fun refreshUI() {
        // Posting through the application handler with a 200 ms delay keeps the progress dialog
        // visible briefly before the success toast and the recomputed size appear.
        RemindApplication.handler.postDelayed({
            dismissProgresDialog()
            Toast.makeText(this@SettingActivity, "清除成功", Toast.LENGTH_SHORT).show()
            try {
                cacheSize = CleanMessageUtil.getTotalCacheSize(this)
            } catch (e: Exception) {
                findViewById<TextView>(R.id.tv_cache_size).text = ("0.0MB")
            }
            findViewById<TextView>(R.id.tv_cache_size).text = (cacheSize)
        }, 200)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("SettingFragment")
    }

    override fun onResume() {
        super.onResume()
        // Records the page start for analytics each time the screen resumes; onPause ends it.
        MobclickAgent.onPageStart("SettingFragment")
        // The stored "ad_video_times" value minus the milliseconds elapsed since
        // "ad_video_last_origin", divided by 1000, gives the remaining seconds. For example,
        // 3,600,000 stored with 600,000 elapsed gives 3,000,000 / 1000 = 3000 seconds.
        val times = SPUtil.getInstance().getLong("ad_video_times", 0)
            .minus((System.currentTimeMillis() - SPUtil.getInstance().getLong("ad_video_last_origin"))) / 1000
        // Any positive remainder shows the countdown label and text; zero or negative hides them.
        if (times > 0) {
            findViewById<TextView>(R.id.tv_mggsj).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_left_video_time).visibility = View.VISIBLE

        } else {
            findViewById<TextView>(R.id.tv_mggsj).visibility = View.GONE
            findViewById<TextView>(R.id.tv_left_video_time).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tv_left_video_time).text = getInterval1(times)
        if (SPUtil.getInstance().getBoolean("islogin", false)) {
            gone(findViewById(R.id.tv_main_login))
            visible(findViewById(R.id.tv_me_tip), findViewById(R.id.tv_user_name))
            // A third-party login with no stored username shows "othername" if set. Otherwise it
            // shows a default label built from the id in the stored "userbean" JSON. Any other
            // login shows "username".
            if (SPUtil.getInstance().getString("username", "") == "" &&
                SPUtil.getInstance().getBoolean("isloginbythird", false)
            ) {
                var string = SPUtil.getInstance().getString("othername", "")
                if (TextUtils.isEmpty(string)) {
                    str = "用户" + GsonUtils.parseObject(
                        SPUtil.getInstance().getString("userbean"),
                        UserBean::class.java
                    ).data.id
                } else {
                    str = string
                }
            } else {
                str = SPUtil.getInstance().getString("username", "")
            }
            // str is a class field written by the branch above and read only here.
            findViewById<TextView>(R.id.tv_user_name).text = (str)
            findViewById<ImageView>(R.id.iv_user_avatar).setImageResource(R.mipmap.icon_user_avatar_2)
            if (GetDataUtils.isVip()) {
                var time: String = ""
                try {
                    // Keeps everything before the last space of the expiry text. If there is no
                    // space, substring throws, and time stays empty.
                    time = GetDataUtils.vipExpireTime()
                        .substring(0, GetDataUtils.vipExpireTime().lastIndexOf(" "))
                    try {
                        // When the text before the first hyphen equals the fixed value, the date
                        // is replaced by the permanent-membership label. If there is no hyphen,
                        // the exception is swallowed and the date stays as it is.
                        val substring = time.substring(0, time.indexOf("-"))
                        if (substring == "2023") {
                            time = "永久"
                        }
                    } catch (e: Exception) {
                    }
                } catch (e: Exception) {

                }
                findViewById<TextView>(R.id.tv_me_tip).text = "会员到期时间： $time"
            } else {
                findViewById<TextView>(R.id.tv_me_tip).text = "开通VIP享受更多服务"
                // Non-VIP users can tap the name or the tip to open the purchase screen. These
                // listeners are set on every resume, and each one replaces the previous listener.
                findViewById<TextView>(R.id.tv_user_name).setOnClickListener {
                    startActivity(Intent(applicationContext, BuyVipActivity::class.java))
                }
                findViewById<TextView>(R.id.tv_me_tip).setOnClickListener {
                    startActivity(Intent(applicationContext, BuyVipActivity::class.java))
                }

            }
        } else {
            gone(
                findViewById<TextView>(R.id.tv_user_name),
                findViewById<TextView>(R.id.tv_me_tip)
            )
            findViewById<ImageView>(R.id.iv_user_avatar).setImageResource(R.mipmap.ic_loginclick)

        }
        // The ad frames are hidden for VIP users and shown otherwise, on every resume, so a
        // purchase made elsewhere takes effect on return.
        if (GetDataUtils.isVip()) {
            gone(
                findViewById<FrameLayout>(R.id.fl_ad_native),
                findViewById<FrameLayout>(R.id.fl_ad_banner)
            )
        } else {
            visible(
                findViewById<FrameLayout>(R.id.fl_ad_native),
                findViewById<FrameLayout>(R.id.fl_ad_banner)
            )
        }
    }

    private fun exitLogin() {
        val dialogExitLogin = DialogExitLogin()
        // The dialog is shown before its listener is set; the yes and no callbacks both dismiss it
        // themselves.
        dialogExitLogin.show(supportFragmentManager, "退出登录")
        dialogExitLogin.setLoginListener(object : DialogExitLogin.DialogExitLoginListener {
            override fun yes() {
                // Clears the stored login data, then updates the header views directly, because
                // onResume does not run while the dialog is over this activity.
                deleteDate()
                dialogExitLogin.dismiss()
                Toast.makeText(applicationContext, "退出成功", Toast.LENGTH_SHORT).show()
                gone(
                    findViewById<TextView>(R.id.tv_user_name),
                    findViewById<TextView>(R.id.tv_me_tip)
                )
                visible(findViewById<TextView>(R.id.tv_main_login))

            }

            override fun no() {
                dialogExitLogin.dismiss()
            }

        })
    }

    /**
     * Takes any number of views so one call can switch several at once; the call from onResume
     * passes two.
     */
    fun visible(vararg views: View) {
        views.forEach { it.visibility = View.VISIBLE }
    }

    fun gone(vararg views: View) {
        views.forEach { it.visibility = View.GONE }
    }

    /**
     * Resets every login-related preference, including the VIP flag and the stored credentials. It
     * also restores the logged-out avatar, so a later onResume sees a logged-out user.
     */
    private fun deleteDate() {
        SPUtil.getInstance().putBoolean("islogin", false)
        SPUtil.getInstance().putBoolean("iscode", false)
        SPUtil.getInstance().putBoolean("isrememberpwd", false)
        SPUtil.getInstance().putBoolean("isrememberuser", false)
        SPUtil.getInstance().putBoolean("isloginbythird", false)
        SPUtil.getInstance().putBoolean("isvip", false)
        SPUtil.getInstance().putString("openid", "")
        SPUtil.getInstance().putString("logintype", "")
        SPUtil.getInstance().putString("userbean", "")
        SPUtil.getInstance().putString("username", "")
        SPUtil.getInstance().putString("userpwd", "")
        SPUtil.getInstance().putString("othername", "")
        findViewById<ImageView>(R.id.iv_user_avatar).setImageResource(R.mipmap.icon_user_avatar_1)

    }

    var str = ""

    /**
     * 把秒数格式化为“X小时Y分”
     *
     * @param time 秒数
     */
    fun getInterval1(time: Long): String {
        // Only hour and minutes reach the result. hour is taken modulo one day, so whole days are
        // dropped. For example, 3725 gives 3725 % 86400 / 3600 = 1 hour and 3725 % 3600 / 60 = 2
        // minutes, so "1小时2分". A negative input yields negative parts.
        val day = time / (24 * 60 * 60)//天
        val hour = time  % (24 * 60 * 60) / (60 * 60) //小时
        val minutes = time % (60 * 60) / ( 60) //分钟
        val second = time % (60)
        return "$hour" + "小时" + minutes + "分"
    }
}
