package com.dortemex.echo.common.constants

object SpConstants {
    /** Cache key of the gift configuration of one AI. */
    fun giftConfigKey(aiId: Int): String = "gift_config_$aiId"
}
