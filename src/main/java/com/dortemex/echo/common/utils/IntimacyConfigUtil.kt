package com.dortemex.echo.common.utils

import com.dortemex.echo.config.AppDataManager
import com.dortemex.echo.data.model.remote.system.Stage

/**
 * Reads the intimacy ladder of AppDataManager. Levels count from 0, the first stage.
 */
object IntimacyConfigUtil {
    private fun stages(): List<Stage> =
        AppDataManager.getIntimacyConfigData()?.stages.orEmpty().sortedBy { it.threshold ?: 0 }

    /** Index of the highest stage whose threshold the intimacy has reached. */
    fun getCurrentStageLevel(intimacy: Int): Int =
        (stages().indexOfLast { (it.threshold ?: 0) <= intimacy }).coerceAtLeast(0)

    fun getIntimacyConfig(intimacy: Int): Stage? = stages().getOrNull(getCurrentStageLevel(intimacy))

    /** The stage after the current one; null at the top stage. */
    fun getNextStage(intimacy: Int): Stage? = stages().getOrNull(getCurrentStageLevel(intimacy) + 1)

    fun getStageByIndex(index: Int): Stage? = stages().getOrNull(index)
}
