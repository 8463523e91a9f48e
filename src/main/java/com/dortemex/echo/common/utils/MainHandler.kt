/*
 * A process-wide Handler that posts work onto the main thread's looper.
 */
package com.dortemex.echo.common.utils

import android.os.Handler
import android.os.Looper

val mainHandler: Handler = Handler(Looper.getMainLooper())
