package com.dortemex.echo.wxapi

import androidx.lifecycle.MutableLiveData

/** Douyin pay's last answer: 0 paid, -2 cancelled, other failed; null while none has come. */
object DouyinPayResultHolder {
    val result = MutableLiveData<Int?>()

    fun reset() {
        result.value = null
    }
}
