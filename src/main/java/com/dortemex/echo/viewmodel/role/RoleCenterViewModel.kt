/*
 * Backs the role detail screen: profile, moments and their unlock, an ad-paid intimacy boost and
 * user feedback. Every method is a single launchRequest call. Its success block sets the matching
 * LiveData and its failure block sets errorState, so a failed call leaves the previous result in
 * place. All calls go to the inherited contentRepository except feedback, which uses a lazily
 * built SystemRepository.
 */
package com.dortemex.echo.viewmodel.role

import androidx.lifecycle.MutableLiveData
import com.dortemex.echo.data.model.remote.chat.AIDetailsData
import com.dortemex.echo.data.model.remote.chat.IntimacyBoostData
import com.dortemex.echo.data.model.remote.role.MomentsGetData
import com.dortemex.echo.data.repository.SystemRepository
import com.dortemex.echo.viewmodel.RoleActionViewModel

/**
 * 人物详情：资料、朋友圈、亲密度、入宫、反馈与解锁聊天。
 */
class RoleCenterViewModel : RoleActionViewModel() {
    private val systemRepository by lazy { SystemRepository() }

    /**
     * Filled by getAiAdConfig, which is keyed by an ad-config id, while the moments and intimacy
     * calls take an aiId.
     */
    val getAiAdConfigResult = MutableLiveData<AIDetailsData>()
    val momentsGetResult = MutableLiveData<MomentsGetData>()
    val momentsUnlockResult = MutableLiveData<Boolean>()
    val intimacyBoostByAdResult = MutableLiveData<IntimacyBoostData>()
    val submitUserFeedbackResult = MutableLiveData<Boolean>()

    fun getAiAdConfig(aiAdConfigId: String) {
        launchRequest(
            { getAiAdConfigResult.value = contentRepository.getAiAdConfig(aiAdConfigId) },
            { errorState.value = it }
        )
    }

    fun momentsGet(aiId: String) {
        launchRequest({ momentsGetResult.value = contentRepository.momentsGet(aiId) }, { errorState.value = it })
    }

    fun momentsUnlock(aiId: String, groupId: String) {
        launchRequest(
            { momentsUnlockResult.value = contentRepository.momentsUnlock(aiId, groupId) },
            { errorState.value = it }
        )
    }

    /**
     * adGroupId is passed through unchanged; the new intimacy comes back in the repository's
     * answer and is not computed here.
     */
    fun intimacyBoostByAd(aiId: String, adGroupId: String) {
        launchRequest(
            { intimacyBoostByAdResult.value = contentRepository.intimacyBoostByAd(aiId, adGroupId) },
            { errorState.value = it }
        )
    }

    fun submitUserFeedback(aiTask: String, interactiveScene: String, chatCelebrity: String) {
        launchRequest(
            { submitUserFeedbackResult.value = systemRepository.submitUserFeedback(aiTask, interactiveScene, chatCelebrity) },
            { errorState.value = it }
        )
    }
}
