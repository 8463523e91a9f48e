/*
 * Checks IntimacyConfigUtil against the stage list that AppDataManager.load provides. A value one
 * below the second stage's threshold is level 0, and its next stage is the second one. The
 * threshold itself is level 1. Anything past the last threshold stays on the last level, which has
 * no next stage.
 */
package com.dortemex.echo.common.utils

import com.dortemex.echo.config.AppDataManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IntimacyConfigUtilTest {

    @Test
    fun stagesFollowTheBackendLadderAndTheTopStageHasNoNext() {
        runBlocking { AppDataManager.load() }
        val stages = AppDataManager.getIntimacyConfigData()!!.stages!!
        val second = stages[1].threshold!!

        assertEquals(0, IntimacyConfigUtil.getCurrentStageLevel(second - 1))
        assertEquals(second, IntimacyConfigUtil.getNextStage(second - 1)?.threshold)
        assertEquals(1, IntimacyConfigUtil.getCurrentStageLevel(second))
        assertEquals(stages[1].name, IntimacyConfigUtil.getIntimacyConfig(second)?.name)

        val top = stages.last().threshold!!
        assertEquals(stages.size - 1, IntimacyConfigUtil.getCurrentStageLevel(top + 100))
        assertNull(IntimacyConfigUtil.getNextStage(top))
    }
}
