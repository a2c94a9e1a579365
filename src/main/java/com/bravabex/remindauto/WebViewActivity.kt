/*
 * Opens a web page full-screen in a WebView built in code, and offers static helpers that put the
 * target URL into an Intent under one extra key. The policy helpers build their URL from one fixed
 * base address, a content_type value and query parameters taken from the running app, then start
 * this activity right away. onCreate reads that extra back, loads it, and sets up a WebViewClient
 * that decides per navigation whether to load the URL in place, hand it to another app, or drop
 * it. Downloads are passed on to whatever app handles the link.
 */
package com.bravabex.remindauto

import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.bravabex.remindauto.ads.PackageUtils

class WebViewActivity: AppCompatActivity() {


    companion object {
        private const val URL_KEY = "url_key"
        private val companyName = "Example Co., Ltd."
        private val email = "support@mail.example"

        /**
         * Only builds the Intent; the caller must start it, and must add FLAG_ACTIVITY_NEW_TASK
         * itself when starting from a non-activity context.
         */
        fun getIntent(context: Context, url: String): Intent {
            return Intent(context, WebViewActivity::class.java).apply {
                putExtra(URL_KEY, url);
            }
        }


        /**
         * 获取渠道号
         */
        fun getChannel(context: Context): String {
            // The meta-data value is placed into the policy URLs as the channel parameter.
            return PackageUtils.getAppMetaData(context, "UMENG_CHANNEL")
        }

        fun gotoUserAgreement(context: Context) {
            val intent  = Intent(context, WebViewActivity::class.java).apply {
                // content_type=ua picks the page; the other helpers differ mainly in this value,
                // so a new page type means another copy of this pattern.
                putExtra(URL_KEY, "https://policy.example/privacy_policy/aaa_android/main_entrance.html?content_type=ua&app_name=${context.packageManager.getApplicationLabel(context.applicationInfo)}&pack_name=${context.packageName}&channel=${getChannel(context)}&companyName=${companyName}&email=${email}")
            }
            // An Application context has no activity task of its own, so startActivity needs
            // NEW_TASK there; activity contexts open the page in the caller's task.
            if (context is Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        fun gotoPrivacyPolicy(context: Context) {
            val intent = Intent(context, WebViewActivity::class.java).apply {
                // Unlike the other policy pages, this URL sends only the app label and package
                // name, with no channel, company or email parameters.
                putExtra(URL_KEY, "https://policy.example/privacy_policy/aaa_android/main_entrance.html?content_type=pp&app_name=${context.packageManager.getApplicationLabel(context.applicationInfo)}&pack_name=${context.packageName}")
            }
            if (context is Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        fun gotoSDKList(context: Context) {
            val intent = Intent(context, WebViewActivity::class.java).apply {
                putExtra(URL_KEY, "https://policy.example/privacy_policy/aaa_android/main_entrance.html?content_type=sdk&app_name=${context.packageManager.getApplicationLabel(context.applicationInfo)}&pack_name=${context.packageName}&channel=${getChannel(context)}&companyName=${companyName}&email=${email}")
            }
            if (context is Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }


        fun gotoUserInfoList(context: Context) {
            val intent = Intent(context, WebViewActivity::class.java).apply {
                putExtra(URL_KEY, "https://policy.example/privacy_policy/aaa_android/main_entrance.html?content_type=collectInfo&app_name=${context.packageManager.getApplicationLabel(context.applicationInfo)}&pack_name=${context.packageName}&channel=${getChannel(context)}&companyName=${companyName}&email=${email}")
            }
            if (context is Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        fun gotoPayProtocol(context: Context) {
            val intent = Intent(context, WebViewActivity::class.java).apply {
                putExtra(URL_KEY, "https://policy.example/privacy_policy/aaa_android/main_entrance.html?content_type=pay_protocol&app_name=${context.packageManager.getApplicationLabel(context.applicationInfo)}&pack_name=${context.packageName}&channel=${getChannel(context)}&companyName=${companyName}&email=${email}")
            }
            if (context is Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * Passes the URL through unchanged, like getIntent, but also starts the activity with the
         * same NEW_TASK rule.
         */
        fun goToH5(context: Context, url: String) {
            val intent = Intent(context, WebViewActivity::class.java).apply {
                putExtra(URL_KEY, url)
            }
            if (context is Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        // With no extra the WebView stays blank, because nothing is loaded.
        val url = intent?.getStringExtra(URL_KEY)
        if (url != null) {
            webView.loadUrl(url)
        }
        initSettings(webView)
    }


    private fun initSettings(webView: WebView) {
        val settings = webView.settings
        // 支持javascript
        settings.javaScriptEnabled = true
        // 扩大比例的缩放
        settings.useWideViewPort = true
        // 自适应屏幕
        settings.loadWithOverviewMode = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later an https page cannot pull in http subresources; older versions
            // keep the platform default.
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        settings.setSupportZoom(true)
        // 设置内置的缩放控件。若为false，则该WebView不可缩放
        settings.builtInZoomControls = true
        // 隐藏原生的缩放控件
        settings.displayZoomControls = false
        // 启用DOM存储
        settings.domStorageEnabled = true
        // 设置WebView对象的缓存模式
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        // 允许访问文件
        settings.allowFileAccess = true
        // 允许js自动打开窗口
        settings.javaScriptCanOpenWindowsAutomatically = true
        // 允许网络图像
        settings.loadsImagesAutomatically = true
        // 设置默认字符编码
        settings.defaultTextEncodingName = "utf-8"
        // 启用地理定位
        settings.setGeolocationEnabled(true)
        webView.setWebViewClient(object : WebViewClient() {
            // Returning true stops the WebView from loading the URL itself, and false lets it load
            // normally.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // The scheme is handed to another app; if that fails the error is only logged, and
                // true is still returned so the page stays where it is.
                if (url.startsWith("dyhelper://")) { //如果是抖音
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intent)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                    return true
                }
                // The second check also matches "alipays:", so any URL beginning with "alipay"
                // takes this path; if no app can handle it, a dialog offers to open the download
                // page instead.
                if (url.startsWith("alipays:") || url.startsWith("alipay")) { //如果是支付宝内部自定义
                    try {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW, Uri.parse(url)
                            )
                        )
                    } catch (e: java.lang.Exception) {
                        AlertDialog.Builder(this@WebViewActivity)
                            .setMessage("未检测到支付宝客户端，请安装后重试。")
                            .setPositiveButton("立即安装", object : DialogInterface.OnClickListener {
                                override fun onClick(dialog: DialogInterface?, which: Int) {
                                    val alipayUrl: Uri = Uri.parse("https://d.alipay.com")
                                    startActivity(Intent(Intent.ACTION_VIEW, alipayUrl))
                                }
                            }).setNegativeButton("取消", null).show()
                    }
                    return true
                }
                // Because "http" is a prefix of "https", this one check covers both.
                if (url.startsWith("http") || url.startsWith("https")) { //如果是http或https的则用默认方式加载
                    return false
                }
                // Every other scheme, for example tel: or mailto:, is neither loaded nor passed
                // on.
                return true
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // Any certificate problem cancels the load without prompting, so the page does not
                // open.
                handler?.cancel()
            }
        })

        // Downloads are handed to whichever app handles ACTION_VIEW for the URL, if any. No file is
        // saved here.
        webView.setDownloadListener { url, _, _, _, _ ->
            // 页面正在关闭时不处理下载
            if (isFinishing) {
                // If the activity is already finishing, the download is ignored, so no new
                // activity is started from a closing screen.
                return@setDownloadListener
            }
            try {
                // With no app to handle the URL, the exception is only logged and nothing else
                // happens.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }

    }



    /**
     * Parses an intent: style URI, makes it browsable and drops any explicit target so that
     * Android picks the app through intent filters, then closes this page; on any failure it only
     * logs and stays open.
     */
    private fun startAlipayActivity(url: String) {
        try {
            val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.component = null
            startActivity(intent)
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
