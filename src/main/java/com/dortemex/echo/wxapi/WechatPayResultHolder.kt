package com.dortemex.echo.wxapi

import androidx.lifecycle.MutableLiveData

/** WeChat pay's last answer: 0 paid, -2 cancelled, other failed; null while none has come. */
object WechatPayResultHolder {
    val result = MutableLiveData<Int?>()

    fun reset() {
        result.value = null
    }
}
