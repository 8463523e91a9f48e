/*
 * Wraps eight remote calls across four repositories for the harem screens. Each method hands its
 * request to the inherited launchRequest and returns nothing. A successful result is written into
 * that method's own LiveData. Every failure goes to the single inherited errorState, so an
 * errorState observer cannot tell which call failed. Repositories are built lazily on first use,
 * so a screen that only calls content methods never constructs the others. Callers must observe
 * the matching LiveData to receive results.
 */
package com.dortemex.echo.viewmodel.harem

import androidx.lifecycle.MutableLiveData
import com.dortemex.echo.common.base.BaseViewModel
import com.dortemex.echo.data.model.remote.chat.AIDetailsData
import com.dortemex.echo.data.model.remote.chat.ChatTtsData
import com.dortemex.echo.data.model.remote.harem.HaremExpandData
import com.dortemex.echo.data.model.remote.harem.HaremSleepListData
import com.dortemex.echo.data.model.remote.harem.HaremSleepUnlockData
import com.dortemex.echo.data.repository.BehaviorRepository
import com.dortemex.echo.data.repository.ChatRepository
import com.dortemex.echo.data.repository.ContentRepository
import com.dortemex.echo.data.repository.SceneRepository

/**
 * 后宫
 */
class HaremViewModel : BaseViewModel() {
    // 内容
    private val contentRepository by lazy { ContentRepository() }

    // 场景
    private val sceneRepository by lazy { SceneRepository() }

    // 行为
    private val behaviorRepository by lazy { BehaviorRepository() }

    // 聊天
    private val chatRepository by lazy { ChatRepository() }

    /**
     * Each LiveData keeps only its latest value, so a repeated call overwrites the earlier result
     * and an observer that attaches later sees just the last one.
     */
    val haremJoinResult = MutableLiveData<String>()
    val haremExpandResult = MutableLiveData<HaremExpandData>()
    /**
     * Same payload type as haremExpandResult but a separate holder, so expand and overview results
     * reach different observers.
     */
    val haremOverviewResult = MutableLiveData<HaremExpandData>()
    val intimacyListResult = MutableLiveData<List<AIDetailsData>>()
    val haremSleepListResult = MutableLiveData<List<HaremSleepListData>>()
    val haremSleepUnlockResult = MutableLiveData<HaremSleepUnlockData>()
    val behaviorAddResult = MutableLiveData<String>()
    val chatTtsResult = MutableLiveData<ChatTtsData>()

    fun haremJoin(aiId: String, groupId: String) {
        // Assigning value rather than posting it must happen on the main thread, so this relies on
        // launchRequest invoking call there.
        launchRequest(
            request = {
                contentRepository.haremJoin(aiId, groupId)
                    .let { haremJoinResult.value = it }
            },
            onError = { errorState.value = it }
        )
    }

    fun haremExpand(groupId: String) {
        launchRequest(
            request = {
                contentRepository.haremExpand(groupId)
                    .let { haremExpandResult.value = it }
            },
            onError = { errorState.value = it }
        )
    }

    fun haremOverview() {
        launchRequest(
            request = {
                contentRepository.haremOverview()
                    .let { haremOverviewResult.value = it }
            },
            onError = { errorState.value = it }
        )
    }

    /**
     * gender is forwarded unchanged, including null, to the scene repository.
     */
    fun intimacyList(celebrity: String, gender: Int?) {
        launchRequest(
            request = {
                sceneRepository.intimacyList(celebrity, gender)
                    .let { intimacyListResult.value = it }
            },
            onError = { errorState.value = it }
        )
    }

    fun haremSleepList() {
        launchRequest(
            request = {
                contentRepository.haremSleepList()
                    .let { haremSleepListResult.value = it }
            },
            onError = { errorState.value = it }
        )
    }

    fun haremSleepUnlock(aiId: String, groupId: String) {
        launchRequest(
            request = {
                contentRepository.haremSleepUnlock(aiId, groupId)
                    .let { haremSleepUnlockResult.value = it }
            },
            onError = { errorState.value = it }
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
        // All nine strings are forwarded positionally in declaration order, so swapping two
        // arguments at a call site still compiles but sends the wrong fields.
        launchRequest(
            request = {
                behaviorRepository.behaviorAdd(
                    triggerPoint,
                    behaviorModule,
                    behaviorType,
                    behaviorTarget,
                    behaviorTargetType,
                    contentName,
                    contentDetail,
                    referer,
                    behaviorDetail
                ).let { behaviorAddResult.value = it }
            },
            onError = { errorState.value = it }
        )
    }

    /**
     * This is the only method that uses the chat repository, and its result is delivered solely
     * through chatTtsResult.
     */
    fun chatTts(aiAdConfigId: String, text: String, aiMsgId: String, ttsType: String) {
        launchRequest(
            request = {
                chatRepository.chatTts(aiAdConfigId, text, aiMsgId, ttsType)
                    .let { chatTtsResult.value = it }
            },
            onError = { errorState.value = it }
        )
    }
}
