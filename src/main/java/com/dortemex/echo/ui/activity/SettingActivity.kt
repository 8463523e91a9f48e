/*
 * Sets up the back button and writes the version label from VersionUtil.getVersionName(), with no
 * name text after the label when that returns null.
 */
package com.dortemex.echo.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dortemex.echo.R
import com.dortemex.echo.common.utils.VersionUtil

/** Settings: the app and its version. */
class SettingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        findViewById<View>(R.id.back)!!.setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_info)!!.text = "当前版本 ${VersionUtil.getVersionName() ?: ""}"
    }
}
