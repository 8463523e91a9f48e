package com.dortemex.echo.common.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.dortemex.echo.data.api.ApiClient

object CustomerUtils {
    /** Opens the backend's customer-service page in the browser. */
    fun onLineCustomer(activity: Activity) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(ApiClient.baseUrl() + "page/customer")))
    }
}
