/*
 * Shows a web page inside the layout's LinearLayout through AgentWeb, loading the URL from the
 * intent extra or a fixed fallback page when none is given. Back presses step through page history
 * first, and a "pay" type closes the screen when it resumes after the first time.
 */
package com.bravabex.remindauto.ads

import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.bravabex.remindauto.R
import com.just.agentweb.AgentWeb

class WebViewPayActivity : AppCompatActivity() {

    private var agentWeb: AgentWeb? = null
    private var type: String = ""
    private var shown = false
    companion object{
        const val URL_KEY = "url_key"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initView()
    }
     fun initView() {
        // Both extras are optional. A missing type becomes empty, so onResume never finishes the
        // screen.
        val url = intent.getStringExtra(URL_KEY) ?: "http://www.baidu.com"
        type = intent.getStringExtra("type") ?: ""
        agentWeb = AgentWeb.with(this)
            .setAgentWebParent(findViewById<LinearLayout>(R.id.view), LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
            .useDefaultIndicator()
            .createAgentWeb()
            .ready()
            .go(url)
    }

    override fun onBackPressed() {
        // When AgentWeb does not report a step back in page history, or agentWeb is still null,
        // the default back handling closes the activity.
        if (agentWeb?.back() != true) {
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        // A pay page closes when the user comes back to it, not when it first shows.
        if(type=="pay" && shown){
            finish()
        }
        shown = true
    }

     fun getLayoutId(): Int {
        return R.layout.act_webview_clean
    }
}
