/*
 * Shows an About screen. It sets the title and a back button that closes the screen, and fills the
 * version name, app label and icon from this app's own package data.
 */
package com.bravabex.remindauto.acitivity

import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bravabex.remindauto.R
import com.gyf.immersionbar.ImmersionBar

class AboutActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        ImmersionBar.with(this)
            .init()
        findViewById<TextView>(R.id.titleText).text = "关于我们"
        findViewById<ImageView>(R.id.goBack).setOnClickListener { finish() }

        findViewById<TextView>(R.id.version).text =
            packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA).versionName
        findViewById<TextView>(R.id.appName).text = applicationInfo.loadLabel(packageManager)
        findViewById<ImageView>(R.id.iv_icon).setImageDrawable(applicationInfo.loadIcon(packageManager))
    }
}
