package com.dortemex.echo.ad

import java.util.UUID

object AdIdGenerator {
    /** A new id that groups the reward ads of one unlock task. */
    fun generateIdForAdGroupId(): String = UUID.randomUUID().toString().replace("-", "")
}
