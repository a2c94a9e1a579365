/*
 * Settings screen that sends taps on its rows to the about page, the user agreement and privacy
 * pages, a local logout, or account deregistration on the server. Logout and a successful
 * deregistration both end in deleteDate, which resets the login flags and stored user strings in
 * SPUtil. Deregistration checks the login flags, asks for confirmation through DialogDeleteUser,
 * reads the user id from the stored "userbean" JSON and sends it to "passport.unregister" through
 * HttpUtils while the LoadingDialog shows.
 */
package com.bravabex.remindauto.acitivity

import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.bravabex.remindauto.R
import com.bravabex.remindauto.WebViewActivity
import com.bravabex.remindauto.ads.LogUtils
import com.bravabex.remindauto.bean.RegAndCheckCode
import com.bravabex.remindauto.bean.UserBean
import com.bravabex.remindauto.utils.GsonUtils
import com.bravabex.remindauto.utils.HttpUtils
import com.bravabex.remindauto.utils.SPUtil
import com.bravabex.remindauto.utils.ToastUtils
import com.bravabex.remindauto.wiget.DialogDeleteUser
import com.feisukj.base.widget.loaddialog.LoadingDialog
import java.util.TreeMap

class SettingActivity2: AppCompatActivity(R.layout.activity_setting2) {
    /**
     * Built on first access, which happens only inside the confirmation callback, after onCreate
     * has run.
     */
    internal val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<RelativeLayout>(R.id.aboutUs).setOnClickListener {
            startActivity( Intent(this@SettingActivity2, AboutActivity::class.java))
        }

        findViewById<RelativeLayout>(R.id.yonghu).setOnClickListener {
            WebViewActivity.gotoUserAgreement(this@SettingActivity2)
        }

        findViewById<RelativeLayout>(R.id.yinsi).setOnClickListener {
           WebViewActivity.gotoPrivacyPolicy(this@SettingActivity2)
        }
        // Holds the last logout toast, so repeated taps cancel the old one instead of queueing
        // toasts; the click lambda captures it.
        var toast : Toast? =null
        //退出登录
        findViewById<RelativeLayout>(R.id.logout).setOnClickListener {
           // Clears local login state only; no request is sent, and the toast appears even when
           // nobody was logged in.
           deleteDate()
            toast?.cancel()
            toast = Toast.makeText(this@SettingActivity2, "已退出", Toast.LENGTH_SHORT)
            toast?.show()
        }

        //注销
        findViewById<RelativeLayout>(R.id.writeOff).setOnClickListener {
            // Either flag counts as logged in; only when both are false is the dialog skipped and
            // the toast shown.
            if (!SPUtil.getInstance().getBoolean("islogin") &&
                !SPUtil.getInstance().getBoolean("isloginbythird")
            ) {
                ToastUtils.getInstance(this@SettingActivity2).showShortToast("未登录")
            } else {
               deleteUser()
            }
        }
    }

    private fun deleteUser() {
        var dialogDeleteUser = DialogDeleteUser()
        dialogDeleteUser.show(supportFragmentManager,"注销")
        dialogDeleteUser.setZhuXiaoListener(object : DialogDeleteUser.DialogDeleteUserListener{
            override fun yes() {
                // If "userbean" is missing or fails to parse, the exception is swallowed and id
                // stays empty, so the request is still sent with an empty id.
                var id:String = ""
                try {
                    var userInfo = GsonUtils.parseObject(
                        SPUtil.getInstance().getString("userbean"),
                        UserBean::class.java
                    )
                    // Concatenating with an empty string turns whatever type id has into its
                    // string form.
                    id   = "" +userInfo.data.id
                }catch (e : java.lang.Exception){}
                val map: MutableMap<String, String> = TreeMap<String, String>()
                map.put("id", id)
                loadingDialog?.setTitleText("注销中...")
                loadingDialog?.show()
                // Both callbacks wrap their UI work in runOnUiThread, so they can run on any
                // thread.
                HttpUtils.getData(
                    map,
                    "passport.unregister",
                    object : HttpUtils.RequestCallback {
                        override fun onSuccess(response: String) {
                            LogUtils.e("注销------------->" + response)
                            val resultBean = GsonUtils.parseObject(response, RegAndCheckCode::class.java)
                            // Only a msg of exactly "OK" counts as success; any other msg leaves
                            // the stored login data in place and ends as a failure.
                            if (resultBean.msg == "OK") {
                                // deleteDate only writes preferences, so it runs on the callback's
                                // thread before the switch to the UI thread.
                                deleteDate()
                                runOnUiThread(Runnable {
                                    // Skips view work once the screen is gone; the toast uses
                                    // applicationContext rather than the activity.
                                    if (!this@SettingActivity2.isDestroyed) {
                                        loadingDialog.dismiss()
                                        ToastUtils.getInstance(applicationContext)
                                            .showShortToast("注销成功")
                                    }
                                })
                            } else {
                                onFailure(response, Exception(resultBean.msg))
                            }
                        }

                        override fun onFailure(msg: String, e: Exception) {
                            runOnUiThread(Runnable {
                                if (!this@SettingActivity2.isDestroyed) {
                                    // The loading dialog is closed before the failure toast
                                    // appears.
                                    loadingDialog.dismiss()
                                    ToastUtils.getInstance(applicationContext)
                                        .showShortToast("注销失败")
                                }
                            })
                        }
                    })

                // Closes the confirmation dialog as soon as the request is issued, without waiting
                // for the response; the loading dialog stays up as the progress indicator.
                dialogDeleteUser.dismiss()
            }

            override fun no() {
              dialogDeleteUser.dismiss()
            }
        })
    }

    //清除数据
    internal fun deleteDate() {
        // Every login-related flag becomes false and the account, credential and third-party
        // strings become empty, so later checks of "islogin" or "isloginbythird" read as logged
        // out. The remembered password and user choices and "isvip" are cleared as well.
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
    }
}
