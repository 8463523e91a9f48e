package com.dortemex.echo.manage

import androidx.lifecycle.MutableLiveData

/** Set true when a new-user gift package has been paid for; null until a result comes. */
object GiftPayResultHolder {
    val result = MutableLiveData<Boolean?>()

    fun reset() {
        result.value = null
    }
}
