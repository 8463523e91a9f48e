package com.dortemex.echo.config

import com.dortemex.echo.data.model.remote.system.IntimacyConfigData
import com.dortemex.echo.data.model.remote.system.SystemInfoData
import com.dortemex.echo.data.model.remote.system.UnlockConfig
import com.dortemex.echo.data.repository.SystemRepository

/**
 * The app's configuration from the backend, kept in memory: system info, unlock configs and the
 * intimacy ladder. Loaded once at start by App.
 */
object AppDataManager {
    private var systemInfoData: SystemInfoData? = null
    private var intimacyConfigData: IntimacyConfigData? = null
    private var unlockConfigs: List<UnlockConfig> = emptyList()

    fun getSystemInfoData(): SystemInfoData? = systemInfoData

    fun getIntimacyConfigData(): IntimacyConfigData? = intimacyConfigData

    fun getUnlockConfigByCode(code: String): UnlockConfig? = unlockConfigs.firstOrNull { it.code == code }

    suspend fun load() {
        val repository = SystemRepository()
        systemInfoData = repository.systemInfo()
        unlockConfigs = repository.unlockConfigList()
        intimacyConfigData = repository.intimacyConfig()
    }
}
