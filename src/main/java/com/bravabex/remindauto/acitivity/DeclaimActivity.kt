/*
 * Shows one of two text resources, chosen by the "type" extra, in a window without a title bar;
 * the title's left control closes the screen.
 */
package com.bravabex.remindauto.acitivity

import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView
import butterknife.ButterKnife

import com.bravabex.remindauto.R
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

class DeclaimActivity : RxAppCompatActivity() {
    // bound by DeclaimActivity_ViewBinding
    lateinit var tv_content: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_declaim)
        // Binding has to come after setContentView so that tv_content is assigned before it is
        // used.
        ButterKnife.bind(this)
        val type = intent.getStringExtra("type")
        // Type "1" and type "2" pick the text; any other or missing value leaves the layout's own
        // text.
        if (type == "1") {
            tv_content.text = getString(R.string.specific_content1)
        } else if (type == "2") {
            tv_content.text = getString(R.string.android_yszc)
        }
        findViewById<View>(com.bravabex.daoshuri.R.id.title_left_text).setOnClickListener {
            finish()
        }
    }
}
