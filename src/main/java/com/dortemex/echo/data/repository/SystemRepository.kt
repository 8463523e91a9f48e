/*
 * Wraps the system endpoints: configuration lookups, the version check and its dismissal, app
 * close, feedback, banners and image upload. Each method hands a fixed path and its arguments to
 * ApiClient, as post pairs or, for uploadImage, as a File through ApiClient.upload, and no state
 * is kept between calls.
 */
package com.dortemex.echo.data.repository

import com.dortemex.echo.data.api.ApiClient
import com.dortemex.echo.data.model.remote.SystemUpdateData
import com.dortemex.echo.data.model.remote.system.BannerConfigData
import com.dortemex.echo.data.model.remote.system.GiftConfigData
import com.dortemex.echo.data.model.remote.system.IntimacyConfigData
import com.dortemex.echo.data.model.remote.system.SystemInfoData
import com.dortemex.echo.data.model.remote.system.UnlockConfig
import java.io.File

// 系统：配置、版本、反馈、上传
class SystemRepository {
    suspend fun systemInfo(): SystemInfoData = ApiClient.post("system/info")

    suspend fun unlockConfigList(): List<UnlockConfig> = ApiClient.post("system/unlock-config/list")

    suspend fun intimacyConfig(): IntimacyConfigData = ApiClient.post("system/intimacy-config")

    /**
     * Although the name says list, this returns a single GiftConfigData object, not a List.
     */
    suspend fun giftConfigList(): GiftConfigData = ApiClient.post("system/gift-config")

    /** null when the app is up to date. */
    suspend fun versionUpdate(
        versionCode: String,
        versionName: String,
        adId: Int,
        platform: String
    ): SystemUpdateData? =
        ApiClient.post(
            "system/version/update",
            "versionCode" to versionCode, "versionName" to versionName, "adId" to adId, "platform" to platform
        )

    /**
     * The field sent carries exactly the parameter's name; nothing else goes with it.
     */
    suspend fun closeVersionUpdate(tksyVersionUpdateSubChannelId: String): Boolean =
        ApiClient.post("system/version/close", "tksyVersionUpdateSubChannelId" to tksyVersionUpdateSubChannelId)

    /**
     * Takes no arguments and answers a String rather than a Boolean.
     */
    suspend fun closeApp(): String = ApiClient.post("system/app/close")

    suspend fun submitUserFeedback(aiTask: String, interactiveScene: String, chatCelebrity: String): Boolean =
        ApiClient.post(
            "system/feedback/submit",
            "aiTask" to aiTask, "interactiveScene" to interactiveScene, "chatCelebrity" to chatCelebrity
        )

    /**
     * bannerPosition may be null and is still passed as a pair.
     */
    suspend fun bannerList(bannerPosition: String?): List<BannerConfigData> =
        ApiClient.post("system/banner/list", "bannerPosition" to bannerPosition)

    /** Answers the URL the image is served at. */
    suspend fun uploadImage(file: File): String = ApiClient.upload("system/upload/image", file)
}
