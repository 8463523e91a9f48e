/*
 * Backs the intimacy ranking screen with three requests: an AI's ranking, the AIs that can be
 * picked, and renaming the user. Each writes its own LiveData, and failures go to errorState.
 */
package com.dortemex.echo.viewmodel

import androidx.lifecycle.MutableLiveData
import com.dortemex.echo.data.model.remote.chat.AIDetailsData
import com.dortemex.echo.data.model.remote.role.IntimacyRankData
import com.dortemex.echo.data.repository.SceneRepository
import com.dortemex.echo.data.repository.UserRepository

/**
 * 亲密度排行榜：某个 AI 的排行、可切换的 AI、修改昵称。
 */
class RankingViewModel : RoleActionViewModel() {
    private val sceneRepository by lazy { SceneRepository() }
    private val userRepository by lazy { UserRepository() }

    val intimacyRankResult = MutableLiveData<IntimacyRankData>()
    val intimacyListResult = MutableLiveData<List<AIDetailsData>>()
    val userInfoUpdateResult = MutableLiveData<Boolean>()

    fun intimacyRank(aiId: String) {
        // contentRepository is the one inherited from RoleActionViewModel.
        launchRequest({ intimacyRankResult.value = contentRepository.intimacyRank(aiId) }, { errorState.value = it })
    }

    fun intimacyList() {
        // The arguments are fixed, so every call asks for the same list.
        launchRequest({ intimacyListResult.value = sceneRepository.intimacyList("", null) }, { errorState.value = it })
    }

    fun userInfoUpdate(nickname: String) {
        launchRequest({ userInfoUpdateResult.value = userRepository.userInfoUpdate(nickname) }, { errorState.value = it })
    }
}
