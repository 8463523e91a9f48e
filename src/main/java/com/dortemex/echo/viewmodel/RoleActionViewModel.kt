/*
 * Every method follows one shape: launchRequest runs the repository call and stores its return
 * value in the matching LiveData with value, or hands the failure to errorState from
 * BaseViewModel. Because value is setValue, the success block has to finish on the main thread.
 * RankingViewModel, TwoChatViewModel and ChatViewModel extend it, adding their own requests and
 * reusing contentRepository.
 */
package com.dortemex.echo.viewmodel

import androidx.lifecycle.MutableLiveData
import com.dortemex.echo.common.base.BaseViewModel
import com.dortemex.echo.data.model.remote.harem.HaremCheckJoinData
import com.dortemex.echo.data.model.remote.harem.HaremExpandData
import com.dortemex.echo.data.model.remote.role.CharacterDetailData
import com.dortemex.echo.data.repository.BehaviorRepository
import com.dortemex.echo.data.repository.ContentRepository

/**
 * The calls the role screens share: behaviour reports, a role's profile, unlocking an AI's chat with
 * a reward ad and joining the harem. Each request writes its own LiveData; a failure goes to errorState.
 */
open class RoleActionViewModel : BaseViewModel() {
    /**
     * Protected and lazy: created on the first request that needs it, and shared with subclasses.
     */
    protected val contentRepository by lazy { ContentRepository() }
    private val behaviorRepository by lazy { BehaviorRepository() }

    /**
     * Each result LiveData holds only the latest response. A new call overwrites it, and an
     * observer added later still receives that last value.
     */
    val behaviorAddResult = MutableLiveData<String>()
    val characterDetailResult = MutableLiveData<CharacterDetailData>()
    val contentAiAdClickStatAddResult = MutableLiveData<Boolean>()
    val aiAdUnlockDetailIsUnlockedResult = MutableLiveData<Boolean>()
    val contentAiAdUnlockDetailAddResult = MutableLiveData<Boolean>()
    val haremCheckJoinResult = MutableLiveData<HaremCheckJoinData>()
    val haremJoinResult = MutableLiveData<String>()
    val haremExpandResult = MutableLiveData<HaremExpandData>()
    val exclusiveCallNameSaveResult = MutableLiveData<Boolean>()

    /**
     * The nine strings reach the repository in the same order. Swapping two arguments still
     * compiles but sends them under the wrong names.
     */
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

    fun characterDetail(aiAdConfigId: String) {
        launchRequest(
            { characterDetailResult.value = contentRepository.characterDetail(aiAdConfigId) },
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
            {
                aiAdUnlockDetailIsUnlockedResult.value =
                    contentRepository.contentAiAdUnlockDetailIsUnlocked(aiAdConfigId)
            },
            { errorState.value = it }
        )
    }

    /**
     * Reports a watched reward ad: type "unlock" opens the AI's chat, "continue" gives the chat keyed
     * by aiId more replies. scene: where the ad was watched ("featured", "continue_chat" …).
     */
    fun contentAiAdUnlockDetailAdd(aiId: String, type: String, adGroupId: String, scene: String) {
        // Success only sets the Boolean; refreshing any unlock state is left to the observer.
        launchRequest(
            {
                contentAiAdUnlockDetailAddResult.value =
                    contentRepository.contentAiAdUnlockDetailAdd(aiId, type, adGroupId, scene)
            },
            { errorState.value = it }
        )
    }

    /**
     * haremJoin needs a groupId and haremExpand takes only that id, so no AI id is sent when
     * expanding.
     */
    fun haremCheckJoin(aiId: String) {
        launchRequest(
            { haremCheckJoinResult.value = contentRepository.haremCheckJoin(aiId) },
            { errorState.value = it }
        )
    }

    fun haremJoin(aiId: String, groupId: String) {
        launchRequest({ haremJoinResult.value = contentRepository.haremJoin(aiId, groupId) }, { errorState.value = it })
    }

    fun haremExpand(groupId: String) {
        launchRequest({ haremExpandResult.value = contentRepository.haremExpand(groupId) }, { errorState.value = it })
    }

    /**
     * The name is sent as given; no trimming or empty check happens here.
     */
    fun exclusiveCallNameSave(aiId: String, callName: String) {
        launchRequest(
            { exclusiveCallNameSaveResult.value = contentRepository.exclusiveCallNameSave(aiId, callName) },
            { errorState.value = it }
        )
    }
}
