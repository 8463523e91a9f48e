/*
 * Wraps the profile and coin endpoints; every method forwards its arguments as name/value pairs to
 * ApiClient.post under a fixed path and returns the result as declared, with no state kept.
 */
package com.dortemex.echo.data.repository

import com.dortemex.echo.data.api.ApiClient
import com.dortemex.echo.data.model.remote.coin.CoinBalanceData
import com.dortemex.echo.data.model.remote.coin.CoinFlowPageData
import com.dortemex.echo.data.model.remote.user.UserInfoData

// 用户：资料、心动币
class UserRepository {
    suspend fun findUserInfo(): UserInfoData = ApiClient.post("user/info")

    /**
     * The value goes out under the field nickname, not under the parameter's name, and it may be
     * null.
     */
    suspend fun userInfoUpdate(userNickname: String?): Boolean =
        ApiClient.post("user/info/update", "nickname" to userNickname)

    /**
     * Answers a String, while the other update calls here answer a Boolean.
     */
    suspend fun updateAvatar(avatarUrl: String): String = ApiClient.post("user/avatar/update", "avatarUrl" to avatarUrl)

    /** gender: 1 male, 2 female. */
    suspend fun updateGender(gender: Int): Boolean = ApiClient.post("user/gender/update", "gender" to gender)

    suspend fun coinBalance(): CoinBalanceData = ApiClient.post("user/coin/balance")

    /**
     * Paging goes by pageNum and pageSize; bizType and scene may be null.
     */
    suspend fun coinFlowPage(pageNum: Int, pageSize: Int, bizType: String?, scene: String?): CoinFlowPageData =
        ApiClient.post(
            "user/coin/flow/page",
            "pageNum" to pageNum, "pageSize" to pageSize, "bizType" to bizType, "scene" to scene
        )
}
