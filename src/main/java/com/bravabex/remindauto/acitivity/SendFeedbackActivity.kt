/*
 * The send button trims the typed text and stops with a toast when nothing is left. Otherwise it
 * builds a mail intent with the app name plus a fixed suffix as subject and the text as body, and
 * offers it through a chooser before closing the screen.
 */
package com.bravabex.remindauto.acitivity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.bravabex.remindauto.R
import com.bravabex.remindauto.toast

/**
 * Feedback: the text goes to the mail app, addressed to the settings page's email.
 */
class SendFeedbackActivity : AppCompatActivity() {
    private val email = "feedback@mail.example"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_send_feedback)
        findViewById<android.view.View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<android.view.View>(R.id.tv_send).setOnClickListener {
            val text = findViewById<EditText>(R.id.et_feedback).text.toString().trim()
            // Input that is only whitespace trims to empty, is rejected here, and the screen stays
            // open.
            if (text.isEmpty()) {
                toast("请输入反馈内容")
                return@setOnClickListener
            }
            // ACTION_SENDTO with a mailto Uri narrows the chooser to apps that handle mail.
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email"))
                .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + "意见反馈")
                .putExtra(Intent.EXTRA_TEXT, text)
            startActivity(Intent.createChooser(intent, "发送反馈"))
            // Finishes as soon as the chooser starts, not once the mail is sent, so the typed text
            // is gone either way.
            finish()
        }
    }
}
