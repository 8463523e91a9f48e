/*
 * Backs the one-to-one chat screen and the group and story chat rooms, on top of
 * RoleActionViewModel's shared calls. Each method starts one launchRequest that puts the
 * repository's answer into its own LiveData, or the failure into errorState. One-to-one calls go
 * through ChatRepository and the inherited contentRepository, keyed by the AI's id. Gift options
 * come from SystemRepository, and group and story rooms use SquareRepository keyed by roomId.
 */
package com.dortemex.echo.viewmodel.chat

import androidx.lifecycle.MutableLiveData
import com.dortemex.echo.data.api.MessageListRequest
import com.dortemex.echo.data.model.remote.chat.AIDetailsData
import com.dortemex.echo.data.model.remote.chat.ChatCompletionsData
import com.dortemex.echo.data.model.remote.chat.ChatHistoryData
import com.dortemex.echo.data.model.remote.chat.ChatMessageData
import com.dortemex.echo.data.model.remote.chat.ChatModeUnlockData
import com.dortemex.echo.data.model.remote.chat.ChatTtsData
import com.dortemex.echo.data.model.remote.chat.DressChangeData
import com.dortemex.echo.data.model.remote.chat.IntimacyBoostData
import com.dortemex.echo.data.model.remote.chat.MultiChatRoomData
import com.dortemex.echo.data.model.remote.chat.StoryChatHistoryData
import com.dortemex.echo.data.model.remote.role.AlbumListData
import com.dortemex.echo.data.model.remote.square.StoryChatRoomData
import com.dortemex.echo.data.model.remote.system.GiftConfigData
import com.dortemex.echo.data.repository.ChatRepository
import com.dortemex.echo.data.repository.SquareRepository
import com.dortemex.echo.data.repository.SystemRepository
import com.dortemex.echo.viewmodel.RoleActionViewModel

/**
 * 聊天：单人聊天（模式、换装、礼物、亲密度、语音、灵感回复、入宫），以及群聊与剧情聊天。
 */
class ChatViewModel : RoleActionViewModel() {
    /**
     * Lazy, so a screen that never opens a room does not create SquareRepository.
     */
    private val chatRepository by lazy { ChatRepository() }
    private val systemRepository by lazy { SystemRepository() }
    private val squareRepository by lazy { SquareRepository() }

    val getAiAdConfigResult = MutableLiveData<AIDetailsData>()
    val getAiHistoryInfoResult = MutableLiveData<ChatHistoryData>()
    /**
     * Unlike TwoChatViewModel, there is no chunk LiveData: the reply is stored only once the call
     * returns.
     */
    val chatCompletionsFullResult = MutableLiveData<ChatCompletionsData>()
    /**
     * These two share a type but are separate LiveData, so a message-driven gain and an ad boost
     * reach different observers.
     */
    val aiIntimacyAddResult = MutableLiveData<IntimacyBoostData>()
    val intimacyBoostByAdResult = MutableLiveData<IntimacyBoostData>()
    val chatInspireRepliesResult = MutableLiveData<List<String>>()
    /**
     * Get, save and unlock each have their own LiveData though all carry the same type, so an
     * observer can tell which request answered.
     */
    val chatModeGetResult = MutableLiveData<ChatModeUnlockData>()
    val chatModeSaveResult = MutableLiveData<ChatModeUnlockData>()
    val chatModeUnlockResult = MutableLiveData<ChatModeUnlockData>()
    val chatTtsResult = MutableLiveData<ChatTtsData>()
    val dressChangeGetResult = MutableLiveData<DressChangeData>()
    val dressChangeSaveResult = MutableLiveData<Boolean>()
    val dressChangeUnlockResult = MutableLiveData<Boolean>()
    val privateAlbumListResult = MutableLiveData<List<AlbumListData>>()
    val giftConfigListResult = MutableLiveData<GiftConfigData>()
    val multiChatRoomResult = MutableLiveData<MultiChatRoomData>()
    val multiChatHistoryResult = MutableLiveData<List<ChatMessageData>>()
    val multiChatSendResult = MutableLiveData<ChatMessageData>()
    /**
     * Nullable, unlike chatInspireRepliesResult, so observers must handle a null list.
     */
    val multiChatInspireRepliesResult = MutableLiveData<List<String>?>()
    val storyChatRoomResult = MutableLiveData<StoryChatRoomData>()
    val storyChatHistoryResult = MutableLiveData<List<StoryChatHistoryData>>()
    val storyChatSendResult = MutableLiveData<ChatMessageData>()
    val storyChatInspireRepliesResult = MutableLiveData<List<String>?>()

    /**
     * aiAdConfigId is the key shared by the one-to-one calls down to chatInspireReplies.
     */
    fun getAiAdConfig(aiAdConfigId: String) {
        launchRequest(
            { getAiAdConfigResult.value = contentRepository.getAiAdConfig(aiAdConfigId) },
            { errorState.value = it }
        )
    }

    /**
     * The same repository call as TwoChatViewModel's, here keyed by aiAdConfigId instead of a chat
     * id.
     */
    fun getAiHistoryInfo(pageNo: Int, pageSize: Int, aiAdConfigId: String) {
        launchRequest(
            { getAiHistoryInfoResult.value = chatRepository.getAiHistoryInfo(pageNo, pageSize, aiAdConfigId) },
            { errorState.value = it }
        )
    }

    /** messages: the whole conversation, the new user message last. */
    fun chatCompletions(aiAdConfigId: String, messages: List<MessageListRequest>) {
        // Nothing here appends the reply to messages; the caller builds the next list.
        launchRequest(
            { chatCompletionsFullResult.value = chatRepository.chatCompletions(aiAdConfigId, messages) },
            { errorState.value = it }
        )
    }

    /** type: "send_message" … */
    fun aiIntimacyAdd(aiAdConfigId: String, type: String) {
        launchRequest(
            { aiIntimacyAddResult.value = contentRepository.aiIntimacyAdd(aiAdConfigId, type) },
            { errorState.value = it }
        )
    }

    fun intimacyBoostByAd(aiAdConfigId: String, adGroupId: String) {
        launchRequest(
            { intimacyBoostByAdResult.value = contentRepository.intimacyBoostByAd(aiAdConfigId, adGroupId) },
            { errorState.value = it }
        )
    }

    fun chatInspireReplies(aiAdConfigId: String) {
        launchRequest(
            { chatInspireRepliesResult.value = chatRepository.chatInspireReplies(aiAdConfigId) },
            { errorState.value = it }
        )
    }

    /**
     * aiId is an Int for the three mode calls, while the other one-to-one calls take it as a
     * String.
     */
    fun chatModeGet(aiId: Int) {
        launchRequest({ chatModeGetResult.value = chatRepository.chatModeGet(aiId) }, { errorState.value = it })
    }

    /** mode: 1 normal, 2 love, 3 unlimited. */
    fun chatModeSave(aiId: Int, mode: Int) {
        launchRequest({ chatModeSaveResult.value = chatRepository.chatModeSave(aiId, mode) }, { errorState.value = it })
    }

    /**
     * groupId and unlockType go through unchanged. The new state comes back in
     * chatModeUnlockResult, not chatModeGetResult, so a screen showing the mode must observe both.
     */
    fun chatModeUnlock(aiId: Int, groupId: String, unlockType: Int) {
        launchRequest(
            { chatModeUnlockResult.value = chatRepository.chatModeUnlock(aiId, groupId, unlockType) },
            { errorState.value = it }
        )
    }

    /**
     * The fourth argument is fixed to "chat", and msgId is passed along with the text.
     */
    fun chatTts(aiId: String, text: String, msgId: String) {
        launchRequest(
            { chatTtsResult.value = chatRepository.chatTts(aiId, text, msgId, "chat") },
            { errorState.value = it }
        )
    }

    fun dressChangeGet(aiId: String) {
        launchRequest(
            { dressChangeGetResult.value = contentRepository.dressChangeGet(aiId) },
            { errorState.value = it }
        )
    }

    /**
     * Only a Boolean comes back, so the screen must keep the chosen imageUrl itself to show it.
     */
    fun dressChangeSave(aiId: String, imageUrl: String) {
        launchRequest(
            { dressChangeSaveResult.value = contentRepository.dressChangeSave(aiId, imageUrl) },
            { errorState.value = it }
        )
    }

    /**
     * As with dressChangeSave, the answer is a Boolean; groupId goes through unchanged.
     */
    fun dressChangeUnlock(aiId: String, groupId: String) {
        launchRequest(
            { dressChangeUnlockResult.value = contentRepository.dressChangeUnlock(aiId, groupId) },
            { errorState.value = it }
        )
    }

    fun privateAlbumList(aiId: String) {
        launchRequest(
            { privateAlbumListResult.value = contentRepository.privateAlbumList(aiId) },
            { errorState.value = it }
        )
    }

    /**
     * No AI id is sent, so one result serves any chat.
     */
    fun giftConfigList() {
        launchRequest({ giftConfigListResult.value = systemRepository.giftConfigList() }, { errorState.value = it })
    }

    fun multiChatRoom(roomId: String) {
        launchRequest({ multiChatRoomResult.value = squareRepository.multiChatRoom(roomId) }, { errorState.value = it })
    }

    /**
     * page and pageSize pass through; each result replaces the last page rather than adding to it.
     */
    fun multiChatHistory(roomId: String, page: Int, pageSize: Int) {
        launchRequest(
            { multiChatHistoryResult.value = squareRepository.multiChatHistory(roomId, page, pageSize) },
            { errorState.value = it }
        )
    }

    /** targetRoleName: the role addressed with @, empty for any. */
    fun multiChatSend(roomId: String, content: String, targetRoleName: String?) {
        // The sent message comes back in multiChatSendResult; the history is not reloaded here.
        launchRequest(
            { multiChatSendResult.value = squareRepository.multiChatSend(roomId, content, targetRoleName) },
            { errorState.value = it }
        )
    }

    /**
     * roleId may be null and is passed through unchanged.
     */
    fun multiChatInspireReplies(roomId: String, roleId: String?) {
        launchRequest(
            { multiChatInspireRepliesResult.value = squareRepository.multiChatInspireReplies(roomId, roleId) },
            { errorState.value = it }
        )
    }

    fun storyChatRoom(roomId: String) {
        launchRequest({ storyChatRoomResult.value = squareRepository.storyChatRoom(roomId) }, { errorState.value = it })
    }

    /**
     * Unlike multiChatHistory, there is no page number, only a size.
     */
    fun storyChatHistory(roomId: String, size: Int) {
        launchRequest(
            { storyChatHistoryResult.value = squareRepository.storyChatHistory(roomId, size) },
            { errorState.value = it }
        )
    }

    /** roleId: the story role to answer, null for the next one. */
    fun storyChatSend(roomId: String, content: String, roleId: String?) {
        // The answer lands in storyChatSendResult, which has the same type as multiChatSendResult
        // but is its own LiveData.
        launchRequest(
            { storyChatSendResult.value = squareRepository.storyChatSend(roomId, content, roleId) },
            { errorState.value = it }
        )
    }

    /**
     * Writes storyChatInspireRepliesResult, which is nullable like the group version.
     */
    fun storyChatInspireReplies(roomId: String, roleId: String?) {
        launchRequest(
            { storyChatInspireRepliesResult.value = squareRepository.storyChatInspireReplies(roomId, roleId) },
            { errorState.value = it }
        )
    }
}
