package com.dortemex.echo.viewmodel

import androidx.lifecycle.MutableLiveData
import com.dortemex.echo.common.base.BaseViewModel
import com.dortemex.echo.data.api.MessageListRequest
import com.dortemex.echo.data.model.remote.chat.ChatCompletionsData
import com.dortemex.echo.data.model.remote.chat.ChatHistoryData
import com.dortemex.echo.data.model.remote.chat.ChatRoomData
import com.dortemex.echo.data.model.remote.chat.ChatRoomDetailData
import com.dortemex.echo.data.repository.BehaviorRepository
import com.dortemex.echo.data.repository.ChatRepository
import com.dortemex.echo.data.repository.ContentRepository
import com.dortemex.echo.data.repository.SceneRepository
import com.dortemex.echo.data.repository.SystemRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 两人场景聊天（三人场景沿用，见 ThereChatViewModel）。回复是流式的：每段到达时写入
 * chatCompletionsChunk，结束后整段写入 chatCompletionsFullResult，保存的记录写入 finalChatRecord。
 */
open class TwoChatViewModel : BaseViewModel() {
    private val sceneRepository by lazy { SceneRepository() }
    private val chatRepository by lazy { ChatRepository() }
    private val contentRepository by lazy { ContentRepository() }
    private val systemRepository by lazy { SystemRepository() }
    private val behaviorRepository by lazy { BehaviorRepository() }

    val aiChatAddResult = MutableLiveData<ChatRoomData>()
    val aiChatDetailResult = MutableLiveData<ChatRoomDetailData>()
    val getAiHistoryInfoResult = MutableLiveData<ChatHistoryData>()
    val chatCompletionsChunk = MutableLiveData<String>()
    val chatCompletionsFullResult = MutableLiveData<ChatCompletionsData>()
    val finalChatRecord = MutableLiveData<ChatCompletionsData>()
    val contentAiAdUnlockDetailAddResult = MutableLiveData<Boolean>()
    val submitUserFeedbackResult = MutableLiveData<Boolean>()
    val behaviorAddResult = MutableLiveData<String>()

    /** aiIds: the scene's AI ids joined by commas. */
    fun aiChatAdd(sceneId: String, aiIds: String) {
        launchRequest({ aiChatAddResult.value = sceneRepository.aiChatAdd(sceneId, aiIds) }, { errorState.value = it })
    }

    fun aiChatDetail(chatId: String) {
        launchRequest({ aiChatDetailResult.value = sceneRepository.aiChatDetail(chatId) }, { errorState.value = it })
    }

    fun getAiHistoryInfo(pageNo: Int, pageSize: Int, chatId: String) {
        launchRequest(
            { getAiHistoryInfoResult.value = chatRepository.getAiHistoryInfo(pageNo, pageSize, chatId) },
            { errorState.value = it }
        )
    }

    /** recordId: the round a hand-off reply joins, "" for a new round. */
    fun chatCompletions(
        aiId: String,
        messages: List<MessageListRequest>,
        chatId: String,
        recordId: String,
        sceneType: String
    ) {
        launchRequest({
            val result = chatRepository.chatCompletions(aiId, messages, chatId, recordId, sceneType) { piece ->
                withContext(Dispatchers.Main) { chatCompletionsChunk.value = piece }
            }
            chatCompletionsFullResult.value = result
            finalChatRecord.value = result
        }, { errorState.value = it })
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

    fun submitUserFeedback(aiTask: String, interactiveScene: String, chatCelebrity: String) {
        launchRequest(
            { submitUserFeedbackResult.value = systemRepository.submitUserFeedback(aiTask, interactiveScene, chatCelebrity) },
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
