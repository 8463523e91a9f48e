package com.dortemex.echo.ui.activity.chat

import android.app.Dialog

/** The listener a dialog was handed, whatever the dialog names its field. */
inline fun <reified T> Dialog.listener(): T = javaClass.declaredFields
    .first { T::class.java.isAssignableFrom(it.type) }
    .apply { isAccessible = true }
    .get(this) as T
