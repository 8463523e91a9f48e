/*
 * Gson models of story mode: a story's list entry and detail, its cast of roles, the room that
 * entering opens, and that room's header. roomId links them: a StoryListData with roomId 0 has no
 * room yet, StoryEnterData returns the room, and StoryChatRoomData describes it.
 */
package com.dortemex.echo.data.model.remote.square

import com.google.gson.annotations.SerializedName

/**
 * A story of the square; roomId is 0 until the user has entered it.
 */
data class StoryListData(
    @SerializedName("storyId")
    val storyId: Int = 0,
    @SerializedName("storyName")
    val storyName: String? = null,
    @SerializedName("coverUrl")
    val coverUrl: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("tags")
    val tags: List<String> = ArrayList(),
    @SerializedName("roomId")
    val roomId: Int = 0
)

/**
 * unlocked and roleList are nullable. roleList is a MutableList and the actor fields of RoleList
 * are var, so the cast can be changed in place.
 */
data class StoryDetailData(
    @SerializedName("storyId")
    val storyId: Int = 0,
    @SerializedName("storyName")
    val storyName: String? = null,
    @SerializedName("coverUrl")
    val coverUrl: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("unlocked")
    val unlocked: Boolean? = null,
    @SerializedName("roleList")
    val roleList: MutableList<RoleList>? = null
)

/**
 * A story role and who plays it: actorType "USER" (the user) or "AI" (actorAiId), null if unset.
 */
data class RoleList(
    @SerializedName("roleId")
    val roleId: Int = 0,
    @SerializedName("roleName")
    val roleName: String? = null,
    @SerializedName("roleDescription")
    val roleDescription: String? = null,
    @SerializedName("actorType")
    var actorType: String? = null,
    @SerializedName("actorAiId")
    var actorAiId: Int = 0,
    @SerializedName("actorDisplayName")
    var actorDisplayName: String? = null,
    @SerializedName("avatarUrl")
    var avatarUrl: String? = null
)

/**
 * The reply to entering a story; roomId is the room its chat runs in.
 */
data class StoryEnterData(
    @SerializedName("roomId")
    val roomId: Int = 0
)

/**
 * Header of a story room: the story's name, its description and the background image.
 */
data class StoryChatRoomData(
    @SerializedName("roomId")
    val roomId: Int = 0,
    @SerializedName("storyId")
    val storyId: Int = 0,
    @SerializedName("storyName")
    val storyName: String? = null,
    @SerializedName("storyDescription")
    val storyDescription: String? = null,
    @SerializedName("bgImgUrl")
    val bgImgUrl: String? = null
)
