package com.dortemex.echo.common.utils

import android.os.Handler

fun getMainHandler(): Handler = mainHandler
