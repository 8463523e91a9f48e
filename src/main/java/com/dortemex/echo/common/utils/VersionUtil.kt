/*
 * Reads this app's version code and name from its PackageInfo, querying it again on every call.
 */
package com.dortemex.echo.common.utils

import androidx.core.content.pm.PackageInfoCompat
import com.dortemex.echo.App

object VersionUtil {
    private fun packageInfo() = App.instance.packageManager.getPackageInfo(App.instance.packageName, 0)

    fun getVersionCode(): Long = PackageInfoCompat.getLongVersionCode(packageInfo())

    fun getVersionName(): String? = packageInfo().versionName
}
