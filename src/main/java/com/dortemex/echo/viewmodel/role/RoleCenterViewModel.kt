package com.dortemex.echo.viewmodel.role

import androidx.lifecycle.MutableLiveData
import com.dortemex.echo.common.base.BaseViewModel
import com.dortemex.echo.data.model.remote.chat.AIDetailsData
import com.dortemex.echo.data.model.remote.chat.IntimacyBoostData
import com.dortemex.echo.data.model.remote.harem.HaremCheckJoinData
import com.dortemex.echo.data.model.remote.harem.HaremExpandData
import com.dortemex.echo.data.model.remote.role.MomentsGetData
import com.dortemex.echo.data.repository.BehaviorRepository
import com.dortemex.echo.data.repository.ContentRepository
import com.dortemex.echo.data.repository.SystemRepository

/**
 * 人物详情：资料、朋友圈、亲密度、入宫、反馈与解锁聊天。
 */
class RoleCenterViewModel : BaseViewModel() {
    private val contentRepository by lazy { ContentRepository() }
    private val systemRepository by lazy { SystemRepository() }
    private val behaviorRepository by lazy { BehaviorRepository() }

    val getAiAdConfigResult = MutableLiveData<AIDetailsData>()
    val momentsGetResult = MutableLiveData<MomentsGetData>()
    val momentsUnlockResult = MutableLiveData<Boolean>()
    val intimacyBoostByAdResult = MutableLiveData<IntimacyBoostData>()
    val haremCheckJoinResult = MutableLiveData<HaremCheckJoinData>()
    val haremJoinResult = MutableLiveData<String>()
    val haremExpandResult = MutableLiveData<HaremExpandData>()
    val submitUserFeedbackResult = MutableLiveData<Boolean>()
    val contentAiAdClickStatAddResult = MutableLiveData<Boolean>()
    val aiAdUnlockDetailIsUnlockedResult = MutableLiveData<Boolean>()
    val contentAiAdUnlockDetailAddResult = MutableLiveData<Boolean>()
    val behaviorAddResult = MutableLiveData<String>()

    fun getAiAdConfig(aiAdConfigId: String) {
        launchRequest({ getAiAdConfigResult.value = contentRepository.getAiAdConfig(aiAdConfigId) }, { errorState.value = it })
    }

    fun momentsGet(aiId: String) {
        launchRequest({ momentsGetResult.value = contentRepository.momentsGet(aiId) }, { errorState.value = it })
    }

    fun momentsUnlock(aiId: String, groupId: String) {
        launchRequest({ momentsUnlockResult.value = contentRepository.momentsUnlock(aiId, groupId) }, { errorState.value = it })
    }

    fun intimacyBoostByAd(aiId: String, adGroupId: String) {
        launchRequest(
            { intimacyBoostByAdResult.value = contentRepository.intimacyBoostByAd(aiId, adGroupId) },
            { errorState.value = it }
        )
    }

    fun haremCheckJoin(aiId: String) {
        launchRequest({ haremCheckJoinResult.value = contentRepository.haremCheckJoin(aiId) }, { errorState.value = it })
    }

    fun haremJoin(aiId: String, groupId: String) {
        launchRequest({ haremJoinResult.value = contentRepository.haremJoin(aiId, groupId) }, { errorState.value = it })
    }

    fun haremExpand(groupId: String) {
        launchRequest({ haremExpandResult.value = contentRepository.haremExpand(groupId) }, { errorState.value = it })
    }

    fun submitUserFeedback(feedbackType: Int, content: String, name: String, email: String) {
        launchRequest(
            { submitUserFeedbackResult.value = systemRepository.submitFeedback(feedbackType, content, name, email) },
            { errorState.value = it }
        )
    }

    fun contentAiAdClickStatAdd(aiAdConfigId: String, position: String) {
        launchRequest(
            { contentAiAdClickStatAddResult.value = contentRepository.contentAiAdClickStatAdd(aiAdConfigId, position) },
            { errorState.value = it }
        )
    }

    fun contentAiAdUnlockDetailIsUnlocked(aiAdConfigId: String) {
        launchRequest(
            { aiAdUnlockDetailIsUnlockedResult.value = contentRepository.contentAiAdUnlockDetailIsUnlocked(aiAdConfigId) },
            { errorState.value = it }
        )
    }

    fun contentAiAdUnlockDetailAdd(aiId: String, type: String, adGroupId: String, scene: String) {
        launchRequest(
            {
                contentAiAdUnlockDetailAddResult.value =
                    contentRepository.contentAiAdUnlockDetailAdd(aiId, type, adGroupId, scene)
            },
            { errorState.value = it }
        )
    }

    fun behaviorAdd(
        triggerPoint: String,
        behaviorModule: String,
        behaviorType: String,
        behaviorTarget: String,
        behaviorTargetType: String,
        contentName: String,
        contentDetail: String,
        referer: String,
        behaviorDetail: String
    ) {
        launchRequest({
            behaviorAddResult.value = behaviorRepository.behaviorAdd(
                triggerPoint, behaviorModule, behaviorType, behaviorTarget, behaviorTargetType,
                contentName, contentDetail, referer, behaviorDetail
            )
        }, { errorState.value = it })
    }
}
