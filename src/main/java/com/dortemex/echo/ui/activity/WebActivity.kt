/*
 * Loads the url extra into a WebView with JavaScript on, and a plain WebViewClient keeps links
 * inside the view. With no url the page stays blank. The Referer header is sent only when is_pay
 * is true and referer is non-empty; otherwise the url loads without it.
 */
package com.dortemex.echo.ui.activity

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dortemex.echo.R

/**
 * Shows a web page in the app: extras "url", "title"; a pay page ("is_pay") is loaded with the
 * "referer" its cashier expects.
 */
class WebActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        findViewById<TextView>(R.id.title)!!.text = intent.getStringExtra("title")
        findViewById<View>(R.id.back)!!.setOnClickListener { finish() }
        val webView = findViewById<WebView>(R.id.webView)!!
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        val url = intent.getStringExtra("url") ?: return
        val referer = intent.getStringExtra("referer")
        // Both conditions must hold, so a pay page without a referer loads like any other page.
        if (intent.getBooleanExtra("is_pay", false) && !referer.isNullOrEmpty()) {
            webView.loadUrl(url, mapOf("Referer" to referer))
        } else {
            webView.loadUrl(url)
        }
    }
}
