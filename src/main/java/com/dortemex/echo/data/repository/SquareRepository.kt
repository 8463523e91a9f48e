/*
 * Wraps the square endpoints as suspend calls: tag options and click reports, the popularity list
 * and recommendations, multi-person scenes and their chat rooms, stories with their role choice
 * and chat, and user-made roles. Nearly every method forwards its arguments as name/value pairs to
 * ApiClient.post under a fixed path and returns that call's result typed as declared.
 * multiSceneStart instead hands a whole GroupChatBean to ApiClient.request and names its result
 * class explicitly. The class keeps no fields, so each call stands alone and any ordering between
 * them lies with the callers.
 */
package com.dortemex.echo.data.repository

import com.dortemex.echo.data.api.ApiClient
import com.dortemex.echo.data.api.BindingsItem
import com.dortemex.echo.data.model.remote.chat.ChatMessageData
import com.dortemex.echo.data.model.remote.chat.MultiChatRoomData
import com.dortemex.echo.data.model.remote.chat.StoryChatHistoryData
import com.dortemex.echo.data.model.remote.square.CustomCreatePermissionData
import com.dortemex.echo.data.model.remote.square.CustomRoleCreateData
import com.dortemex.echo.data.model.remote.square.GroupChatBean
import com.dortemex.echo.data.model.remote.square.MultiSceneCreateData
import com.dortemex.echo.data.model.remote.square.MultiSceneCreatePermissionData
import com.dortemex.echo.data.model.remote.square.MultiSceneMyCustomData
import com.dortemex.echo.data.model.remote.square.MultiScenePageData
import com.dortemex.echo.data.model.remote.square.PlazaPopularityData
import com.dortemex.echo.data.model.remote.square.PlazaTagOptionsData
import com.dortemex.echo.data.model.remote.square.StoryChatRoomData
import com.dortemex.echo.data.model.remote.square.StoryDetailData
import com.dortemex.echo.data.model.remote.square.StoryEnterData
import com.dortemex.echo.data.model.remote.square.StoryListData

// 广场：标签、人气榜、多人场景与群聊、剧情故事、自建角色
class SquareRepository {
    /** type: "popularity", "multi_scene" or "story". */
    suspend fun plazaTagOptions(type: String): List<PlazaTagOptionsData> =
        ApiClient.post("plaza/tag/options", "type" to type)

    /**
     * tagId is sent as a String here, while the list calls below take tagId as an Int.
     */
    suspend fun tagReportClick(tagId: String): Boolean = ApiClient.post("plaza/tag/click", "tagId" to tagId)

    /**
     * Paging goes by page and size, and the result is a MutableList, so a caller may append
     * further pages to it directly.
     */
    suspend fun plazaPopularity(tagId: Int, page: Int, size: Int): MutableList<PlazaPopularityData> =
        ApiClient.post("plaza/popularity", "tagId" to tagId, "page" to page, "size" to size)

    /**
     * Takes no arguments, so the request carries no fields from the caller.
     */
    suspend fun plazaGuessYouLike(): List<PlazaPopularityData> = ApiClient.post("plaza/guess-you-like")

    suspend fun multiSceneList(tagId: Int, page: Int, size: Int): MultiScenePageData =
        ApiClient.post("multi-scene/list", "tagId" to tagId, "page" to page, "size" to size)

    /**
     * Takes no arguments; the two unlock calls below each take a groupId and answer only a
     * Boolean.
     */
    suspend fun multiSceneCreatePermission(): MultiSceneCreatePermissionData =
        ApiClient.post("multi-scene/create/permission")

    suspend fun multiSceneUnlockCreate(groupId: String): Boolean =
        ApiClient.post("multi-scene/unlock/create", "groupId" to groupId)

    suspend fun multiSceneUnlockEnter(groupId: String): Boolean =
        ApiClient.post("multi-scene/unlock/enter", "groupId" to groupId)

    /**
     * aiIds travels as one field holding the whole list, not as one pair per id.
     */
    suspend fun multiSceneCreate(sceneDesc: String, aiIds: List<String>): MultiSceneCreateData =
        ApiClient.post("multi-scene/create", "sceneDesc" to sceneDesc, "aiIds" to aiIds)

    suspend fun multiSceneMyCustom(): MultiSceneMyCustomData = ApiClient.post("multi-scene/my-custom")

    /**
     * Unlike its neighbours, this passes the whole GroupChatBean to ApiClient.request instead of
     * name/value pairs, and names MultiSceneCreateData as the result class, the same type
     * multiSceneCreate answers.
     */
    suspend fun multiSceneStart(groupChatBean: GroupChatBean): MultiSceneCreateData =
        ApiClient.request("multi-scene/start", groupChatBean, MultiSceneCreateData::class.java)

    suspend fun multiChatRoom(roomId: String): MultiChatRoomData = ApiClient.post("multi-chat/room", "roomId" to roomId)

    /** Newest first. */
    suspend fun multiChatHistory(roomId: String, page: Int, pageSize: Int): List<ChatMessageData> =
        ApiClient.post("multi-chat/history", "roomId" to roomId, "page" to page, "pageSize" to pageSize)

    /** targetRoleName: the role addressed with @, empty for any. */
    suspend fun multiChatSend(roomId: String, content: String, targetRoleName: String?): ChatMessageData =
        ApiClient.post("multi-chat/send", "roomId" to roomId, "content" to content, "targetRoleName" to targetRoleName)

    /**
     * The result may be null as well as a list of strings, so callers must check for null; roleId
     * may also be null.
     */
    suspend fun multiChatInspireReplies(roomId: String, roleId: String?): List<String>? =
        ApiClient.post("multi-chat/inspire", "roomId" to roomId, "roleId" to roleId)

    /**
     * Takes only the tag; unlike the scene and popularity lists, it sends no page or size.
     */
    suspend fun storyList(tagId: Int): List<StoryListData> = ApiClient.post("story/list", "tagId" to tagId)

    suspend fun storyDetail(storyId: String): StoryDetailData = ApiClient.post("story/detail", "storyId" to storyId)

    /**
     * The chosen role ids, the BindingsItem list and the groupId all go in one request; the
     * Boolean is the call's only result.
     */
    suspend fun storySelectRoles(
        storyId: String,
        selectedRoleIds: List<String>,
        bindings: List<BindingsItem>,
        groupId: String
    ): Boolean = ApiClient.post(
        "story/select-roles",
        "storyId" to storyId, "selectedRoleIds" to selectedRoleIds, "bindings" to bindings, "groupId" to groupId
    )

    suspend fun storyEnter(storyId: String): StoryEnterData = ApiClient.post("story/enter", "storyId" to storyId)

    /**
     * Keyed by roomId, as the story chat calls below are, while storyDetail and storyEnter take
     * the storyId.
     */
    suspend fun storyChatRoom(roomId: String): StoryChatRoomData = ApiClient.post("story/chat/room", "roomId" to roomId)

    /** The latest size messages, newest first. */
    suspend fun storyChatHistory(roomId: String, size: Int): List<StoryChatHistoryData> =
        ApiClient.post("story/chat/history", "roomId" to roomId, "size" to size)

    /** roleId: the story role to answer, null for the next one. */
    suspend fun storyChatSend(roomId: String, content: String, roleId: String?): ChatMessageData =
        ApiClient.post("story/chat/send", "roomId" to roomId, "content" to content, "roleId" to roleId)

    /**
     * Same shape as multiChatInspireReplies under the story path; the result may be null.
     */
    suspend fun storyChatInspireReplies(roomId: String, roleId: String?): List<String>? =
        ApiClient.post("story/chat/inspire", "roomId" to roomId, "roleId" to roleId)

    suspend fun customCreatePermission(): CustomCreatePermissionData = ApiClient.post("custom-role/permission")

    /**
     * Takes a groupId like the multi-scene unlock calls and answers only a Boolean.
     */
    suspend fun customRoleUnlock(groupId: String): Boolean = ApiClient.post("custom-role/unlock", "groupId" to groupId)

    /**
     * gender goes as an Int with no check of its value here; all five arguments are passed to
     * ApiClient.post unchanged.
     */
    suspend fun customRoleCreate(
        bgImgUrl: String,
        roleName: String,
        gender: Int,
        roleSetting: String,
        openingLine: String
    ): CustomRoleCreateData = ApiClient.post(
        "custom-role/create",
        "bgImgUrl" to bgImgUrl, "roleName" to roleName, "gender" to gender,
        "roleSetting" to roleSetting, "openingLine" to openingLine
    )

    /**
     * Answers a list of the same CustomRoleCreateData type that customRoleCreate returns.
     */
    suspend fun customRoleList(): List<CustomRoleCreateData> = ApiClient.post("custom-role/list")
}
