/*
 * Sends the create, unlock, story and behavior requests for the square screens. Each public method
 * starts one request through the inherited launchRequest, calls one repository, and stores the
 * returned value in its matching LiveData field for observers. Any failure goes to the shared
 * errorState instead. Because the result field is only assigned after the repository call returns,
 * it keeps its previous value when a request fails. The methods share only these fields, and none
 * of them needs another to run first.
 */
package com.dortemex.echo.viewmodel.square

import androidx.lifecycle.MutableLiveData
import com.dortemex.echo.common.base.BaseViewModel
import com.dortemex.echo.data.api.BindingsItem
import com.dortemex.echo.data.model.remote.chat.AIDetailsData
import com.dortemex.echo.data.model.remote.square.CustomRoleCreateData
import com.dortemex.echo.data.model.remote.square.MultiSceneCreateData
import com.dortemex.echo.data.model.remote.square.StoryChatRoomData
import com.dortemex.echo.data.model.remote.square.StoryDetailData
import com.dortemex.echo.data.model.remote.square.StoryEnterData
import com.dortemex.echo.data.repository.BehaviorRepository
import com.dortemex.echo.data.repository.ChatRepository
import com.dortemex.echo.data.repository.ContentRepository
import com.dortemex.echo.data.repository.SceneRepository
import com.dortemex.echo.data.repository.SquareRepository
import com.dortemex.echo.data.repository.SystemRepository
import java.io.File

class CreateViewModel : BaseViewModel() {

    /**
     * The repositories are lazy, so each one is built on first use. A screen that calls only the
     * story methods never creates, for example, the behavior or system repository.
     */
    private val squareRepository by lazy { SquareRepository() }
    private val systemRepository by lazy { SystemRepository() }
    private val contentRepository by lazy { ContentRepository() }
    private val chatRepository by lazy { ChatRepository() }
    private val sceneRepository by lazy { SceneRepository() }
    private val behaviorRepository by lazy { BehaviorRepository() }

    /**
     * Each result field is public and mutable, but only its matching method below writes it.
     * Results are set with the value setter rather than posted, so the request block must run on
     * the main thread.
     */
    val customRoleUnlockResult = MutableLiveData<Boolean>()
    val customRoleCreateResult = MutableLiveData<CustomRoleCreateData>()
    val customRoleListResult = MutableLiveData<List<CustomRoleCreateData>>()
    /**
     * Holds the string returned by uploadImage. It is replaced on every successful upload.
     */
    val bgImageUrl = MutableLiveData<String>()
    val intimacyListResult = MutableLiveData<List<AIDetailsData>>()
    val multiSceneCreateResult = MutableLiveData<MultiSceneCreateData>()
    val storyChatRoomResult = MutableLiveData<StoryChatRoomData>()
    val storyDetailResult = MutableLiveData<StoryDetailData>()
    val storyEnterResult = MutableLiveData<StoryEnterData>()
    val storySelectRolesResult = MutableLiveData<Boolean>()

    /**
     * The two unlock calls both return Boolean, so they use separate fields. That way an observer
     * can tell which unlock finished.
     */
    val multiSceneUnlockCreateResult = MutableLiveData<Boolean>()
    val multiSceneUnlockEnterResult = MutableLiveData<Boolean>()
    val behaviorAddResult = MutableLiveData<String>()

    /**
     * Passes the repository's Boolean through as it is. A false result is published like a true
     * one and is not sent to errorState.
     */
    fun customRoleUnlock(groupId: String) {
        launchRequest(
            request = { customRoleUnlockResult.value = squareRepository.customRoleUnlock(groupId) },
            onError = { errorState.value = it }
        )
    }

    fun customRoleCreate(bgImgUrl: String, roleName: String, gender: Int, roleSetting: String, openingLine: String) {
        launchRequest(
            request = {
                customRoleCreateResult.value =
                    squareRepository.customRoleCreate(bgImgUrl, roleName, gender, roleSetting, openingLine)
            },
            onError = { errorState.value = it }
        )
    }

    /**
     * The file is handed to the repository as it is. This method does no existence or size check
     * first.
     */
    fun uploadImage(file: File) {
        launchRequest(
            request = { bgImageUrl.value = systemRepository.uploadImage(file) },
            onError = { errorState.value = it }
        )
    }

    fun customRoleList() {
        launchRequest(
            request = { customRoleListResult.value = squareRepository.customRoleList() },
            onError = { errorState.value = it }
        )
    }

    /**
     * A null gender is passed through unchanged, not replaced by a default.
     */
    fun intimacyList(celebrity: String, gender: Int?) {
        launchRequest(
            request = { intimacyListResult.value = sceneRepository.intimacyList(celebrity, gender) },
            onError = { errorState.value = it }
        )
    }

    /**
     * The description and id list are forwarded without checking for an empty list or duplicate
     * ids.
     */
    fun multiSceneCreate(sceneDesc: String, aiIds: List<String>) {
        launchRequest(
            request = {
                multiSceneCreateResult.value =
                    squareRepository.multiSceneCreate(sceneDesc, aiIds)
            },
            onError = { errorState.value = it }
        )
    }

    fun storyChatRoom(roomId: String) {
        launchRequest(
            request = { storyChatRoomResult.value = squareRepository.storyChatRoom(roomId) },
            onError = { errorState.value = it }
        )
    }

    fun storyDetail(storyId: String) {
        launchRequest(
            request = { storyDetailResult.value = squareRepository.storyDetail(storyId) },
            onError = { errorState.value = it }
        )
    }

    fun storyEnter(storyId: String) {
        launchRequest(
            request = { storyEnterResult.value = squareRepository.storyEnter(storyId) },
            onError = { errorState.value = it }
        )
    }

    /**
     * The role ids and bindings are forwarded unchanged. Nothing here checks that they agree with
     * each other or with the story.
     */
    fun storySelectRoles(storyId: String, selectedRoleIds: List<String>, bindings: List<BindingsItem>, groupId: String) {
        launchRequest(
            request = {
                storySelectRolesResult.value =
                    squareRepository.storySelectRoles(storyId, selectedRoleIds, bindings, groupId)
            },
            onError = { errorState.value = it }
        )
    }

    fun multiSceneUnlockCreate(groupId: String) {
        launchRequest(
            request = {
                multiSceneUnlockCreateResult.value = squareRepository.multiSceneUnlockCreate(groupId)
            },
            onError = { errorState.value = it }
        )
    }

    /**
     * Same flow as multiSceneUnlockCreate with a different repository call. Its Boolean lands in a
     * separate field.
     */
    fun multiSceneUnlockEnter(groupId: String) {
        launchRequest(
            request = {
                multiSceneUnlockEnterResult.value = squareRepository.multiSceneUnlockEnter(groupId)
            },
            onError = { errorState.value = it }
        )
    }

    /**
     * All nine parameters are Strings, so swapping two arguments still compiles. Callers must keep
     * this exact order.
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
        // The arguments go to the repository in declaration order. The string it returns is
        // published to behaviorAddResult.
        launchRequest(
            request = {
                behaviorAddResult.value = behaviorRepository.behaviorAdd(
                    triggerPoint, behaviorModule, behaviorType,
                    behaviorTarget, behaviorTargetType, contentName,
                    contentDetail, referer, behaviorDetail
                )
            },
            onError = { errorState.value = it }
        )
    }
}
