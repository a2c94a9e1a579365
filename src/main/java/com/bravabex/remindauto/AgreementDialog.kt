/*
 * Gates an action behind a one-time agreement dialog. showDialog runs the action at once when the
 * saved flag is set; otherwise it shows a dialog that cannot be cancelled. Accepting stores the
 * flag and runs the action, and declining finishes the activity. onCreate builds the message text
 * with two clickable spans that open web pages.
 */
package com.bravabex.remindauto

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

class AgreementDialog(context: Context) : Dialog(context) {
    companion object {

        private const val AGREEMENT_KEY = "AGREEMENT_KEY"

        @SuppressLint("CommitTransaction", "CommitPrefEdits")
        fun showDialog(activity: Activity, agreementAction: () -> Unit) {
            val sharedPreferences = activity.getSharedPreferences("agreement", Context.MODE_PRIVATE)
            // The flag defaults to false, so the first launch always goes to the dialog.
            if (sharedPreferences.getBoolean(AGREEMENT_KEY, false)) {//已经同意协议
                agreementAction()
            } else {//第一次使用，要先同意协议
                AgreementDialog(activity).apply {
                    //点击空白不可取消，必须点同意和取消
                    setCancelable(false)
                    setOnPositiveClick {
                        it.dismiss()
                        // The flag is saved with apply after the action has run, and apply writes
                        // to disk asynchronously.
                        val edit = sharedPreferences.edit()
                        edit.putBoolean(AGREEMENT_KEY, true)
                        agreementAction()
                        edit.apply()
                    }
                    setOnNegativeClick {
                        it.dismiss()
                        // Declining closes the host activity without saving the flag, so the
                        // dialog appears again on the next call.
                        activity.finish()
                    }
                }.show()
            }
        }
    }

    init {
        // The layout is set in init so the yes and no buttons exist when showDialog wires their
        // listeners, before show() is called.
        setContentView(R.layout.dialog_agreement)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //获取app的name
        val label = context.applicationInfo.loadLabel(context.packageManager)
        // Each span covers the whole string, brackets included, so the full title is clickable.
        val userService = SpannableString("${'《'}用户服务协议${'》'}")
        val privacyPolicy = SpannableString("${'《'}隐私政策${'》'}")

        userService.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.gotoUserAgreement(context)
            }
        }, 0, userService.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        privacyPolicy.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.gotoPrivacyPolicy(context)
            }
        }, 0, privacyPolicy.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)


        val builder = SpannableStringBuilder()
            .append("尊敬的用户欢迎使用“${label}“\n在您使用前请仔细阅读")
            .append(userService)
            .append("和")
            .append(privacyPolicy)
            .append(",包括将严格遵守您同意的各项条款使用您的信息,以便为您提供更好的服务。\n点击“同意”意味着您以阅读并同意。")
        findViewById<TextView>(R.id.agreementContent).text = builder
        //手动设置超链接跳转 必须加上对文字进行加链接
        findViewById<TextView>(R.id.agreementContent).movementMethod =
            LinkMovementMethod.getInstance()



    }

    /**
     * Each call replaces the yes button's listener. The callback receives this dialog so it can
     * dismiss it.
     */
    fun setOnPositiveClick(unit: (Dialog) -> Unit) {
        findViewById<TextView>(R.id.yes).setOnClickListener {
            unit(this)
        }
    }

    fun setOnNegativeClick(unit: (Dialog) -> Unit) {
        findViewById<TextView>(R.id.no).setOnClickListener {
            unit(this)
        }
    }

}
