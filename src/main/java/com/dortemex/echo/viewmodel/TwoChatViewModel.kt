/*
 * Runs the two- and three-person scene chats. aiChatAdd creates a chat for a scene, and
 * aiChatDetail and getAiHistoryInfo load it. chatCompletions streams a reply, and
 * submitUserFeedback sends a form. Each request writes its own LiveData and sends failures to
 * errorState.
 */
package com.dortemex.echo.viewmodel

import androidx.lifecycle.MutableLiveData
import com.dortemex.echo.data.api.MessageListRequest
import com.dortemex.echo.data.model.remote.chat.ChatCompletionsData
import com.dortemex.echo.data.model.remote.chat.ChatHistoryData
import com.dortemex.echo.data.model.remote.chat.ChatRoomData
import com.dortemex.echo.data.model.remote.chat.ChatRoomDetailData
import com.dortemex.echo.data.repository.ChatRepository
import com.dortemex.echo.data.repository.SceneRepository
import com.dortemex.echo.data.repository.SystemRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 两人场景聊天（三人场景沿用，见 ThereChatViewModel）。回复是流式的：每段到达时写入
 * chatCompletionsChunk，结束后整段写入 chatCompletionsFullResult，保存的记录写入 finalChatRecord。
 */
open class TwoChatViewModel : RoleActionViewModel() {
    private val sceneRepository by lazy { SceneRepository() }
    private val chatRepository by lazy { ChatRepository() }
    private val systemRepository by lazy { SystemRepository() }

    val aiChatAddResult = MutableLiveData<ChatRoomData>()
    val aiChatDetailResult = MutableLiveData<ChatRoomDetailData>()
    val getAiHistoryInfoResult = MutableLiveData<ChatHistoryData>()
    /**
     * Holds only the newest piece, so observers must append each one themselves to build the text.
     */
    val chatCompletionsChunk = MutableLiveData<String>()
    val chatCompletionsFullResult = MutableLiveData<ChatCompletionsData>()
    val finalChatRecord = MutableLiveData<ChatCompletionsData>()
    val submitUserFeedbackResult = MutableLiveData<Boolean>()

    /** aiIds: the scene's AI ids joined by commas. */
    fun aiChatAdd(sceneId: String, aiIds: String) {
        launchRequest({ aiChatAddResult.value = sceneRepository.aiChatAdd(sceneId, aiIds) }, { errorState.value = it })
    }

    fun aiChatDetail(chatId: String) {
        launchRequest({ aiChatDetailResult.value = sceneRepository.aiChatDetail(chatId) }, { errorState.value = it })
    }

    /**
     * Paging values pass through unchanged; the result replaces getAiHistoryInfoResult rather than
     * adding to it.
     */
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
            // The repository calls this suspend block once per piece.
            // withContext(Dispatchers.Main) is needed because setting value off the main thread
            // throws, and setValue hands every piece to active observers.
            val result = chatRepository.chatCompletions(aiId, messages, chatId, recordId, sceneType) { piece ->
                withContext(Dispatchers.Main) { chatCompletionsChunk.value = piece }
            }
            // Set only after the stream returns, so observers see every chunk first, and both
            // LiveData get the same object. If the stream fails, errorState gets the error and
            // chunks already delivered stay.
            chatCompletionsFullResult.value = result
            finalChatRecord.value = result
        }, { errorState.value = it })
    }

    fun submitUserFeedback(aiTask: String, interactiveScene: String, chatCelebrity: String) {
        launchRequest(
            {
                submitUserFeedbackResult.value =
                    systemRepository.submitUserFeedback(aiTask, interactiveScene, chatCelebrity)
            },
            { errorState.value = it }
        )
    }
}
