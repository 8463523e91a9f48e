package com.dortemex.echo.ui.activity.chat

import android.app.Dialog

/** The listener a dialog was handed, whatever the dialog names its field. */
inline fun <reified T> Dialog.listener(): T = javaClass.declaredFields
    .first { T::class.java.isAssignableFrom(it.type) }
    .apply { isAccessible = true }
    .get(this) as T

/** What the main thread's uncaught handler caught while [block] ran, such as a crash in an observer. */
fun crashDuring(block: () -> Unit): Throwable? {
    var crash: Throwable? = null
    val main = Thread.currentThread()
    val handler = main.uncaughtExceptionHandler
    main.setUncaughtExceptionHandler { _, e -> crash = e }
    try {
        block()
    } finally {
        main.uncaughtExceptionHandler = handler
    }
    return crash
}
