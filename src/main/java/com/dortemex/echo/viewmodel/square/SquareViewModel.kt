/*
 * Drives the square tab: tag options and tag click reports, the popularity and guess-you-like
 * lists, paged multi-scene listings, story lists, and the permission and unlock requests for
 * creating a custom role or a multi-scene. It also starts a scene group chat and loads the
 * intimacy list. Each public method wraps one repository call in launchRequest. On success it
 * writes that call's own LiveData; on failure it writes errorState, which every method shares, so
 * an error alone does not say which request failed. Two overlapping calls to the same method leave
 * whichever answer was written last.
 */
package com.dortemex.echo.viewmodel.square

import androidx.lifecycle.MutableLiveData
import com.dortemex.echo.data.model.remote.chat.AIDetailsData
import com.dortemex.echo.data.model.remote.square.CustomCreatePermissionData
import com.dortemex.echo.data.model.remote.square.GroupChatBean
import com.dortemex.echo.data.model.remote.square.MultiSceneCreateData
import com.dortemex.echo.data.model.remote.square.MultiSceneCreatePermissionData
import com.dortemex.echo.data.model.remote.square.MultiSceneMyCustomData
import com.dortemex.echo.data.model.remote.square.MultiScenePageData
import com.dortemex.echo.data.model.remote.square.PlazaPopularityData
import com.dortemex.echo.data.model.remote.square.PlazaTagOptionsData
import com.dortemex.echo.data.model.remote.square.StoryListData
import com.dortemex.echo.data.repository.SceneRepository
import com.dortemex.echo.data.repository.SquareRepository
import com.dortemex.echo.viewmodel.RoleActionViewModel

/**
 * 广场：标签、人气榜、多人场景、剧情故事、自建角色与场景、入宫与角色解锁。
 */
class SquareViewModel : RoleActionViewModel() {
    /**
     * Both repositories are built lazily. Only intimacyList uses sceneRepository; every other call
     * here goes to squareRepository.
     */
    private val squareRepository by lazy { SquareRepository() }
    private val sceneRepository by lazy { SceneRepository() }

    val plazaTagOptionsResult = MutableLiveData<List<PlazaTagOptionsData>>()
    val tagReportClickResult = MutableLiveData<Boolean>()
    /**
     * A MutableList, unlike the other list results, so whoever observes it can change the
     * delivered list in place.
     */
    val plazaPopularityResult = MutableLiveData<MutableList<PlazaPopularityData>>()
    val plazaGuessYouLikeResult = MutableLiveData<List<PlazaPopularityData>>()
    val multiSceneListResult = MutableLiveData<MultiScenePageData>()
    val storyListResult = MutableLiveData<List<StoryListData>>()
    /**
     * The permission answer and customRoleUnlock's Boolean are separate requests with separate
     * LiveData, and nothing here links them, so the caller decides when to unlock after reading
     * the permission.
     */
    val customCreatePermissionResult = MutableLiveData<CustomCreatePermissionData>()
    val customRoleUnlockResult = MutableLiveData<Boolean>()
    /**
     * The same pattern for multi-scenes: this permission, multiSceneUnlockCreate's Boolean and the
     * user's own scenes from multiSceneMyCustom each arrive separately.
     */
    val multiSceneCreatePermissionResult = MutableLiveData<MultiSceneCreatePermissionData>()
    val multiSceneMyCustomResult = MutableLiveData<MultiSceneMyCustomData>()
    val multiSceneUnlockCreateResult = MutableLiveData<Boolean>()
    val multiSceneStartResult = MutableLiveData<MultiSceneCreateData>()
    val intimacyListResult = MutableLiveData<List<AIDetailsData>>()

    /** type: "popularity", "multi_scene" or "story". */
    fun plazaTagOptions(type: String) {
        launchRequest(
            { plazaTagOptionsResult.value = squareRepository.plazaTagOptions(type) },
            { errorState.value = it }
        )
    }

    fun tagReportClick(tagId: String) {
        launchRequest(
            { tagReportClickResult.value = squareRepository.tagReportClick(tagId) },
            { errorState.value = it }
        )
    }

    /**
     * tagId is an Int here and in the other list calls, but a String in tagReportClick, so callers
     * convert between the two.
     */
    fun plazaPopularity(tagId: Int, page: Int, size: Int) {
        launchRequest(
            { plazaPopularityResult.value = squareRepository.plazaPopularity(tagId, page, size) },
            { errorState.value = it }
        )
    }

    fun plazaGuessYouLike() {
        launchRequest(
            { plazaGuessYouLikeResult.value = squareRepository.plazaGuessYouLike() },
            { errorState.value = it }
        )
    }

    fun multiSceneList(tagId: Int, page: Int, size: Int) {
        launchRequest(
            { multiSceneListResult.value = squareRepository.multiSceneList(tagId, page, size) },
            { errorState.value = it }
        )
    }

    fun storyList(tagId: Int) {
        launchRequest({ storyListResult.value = squareRepository.storyList(tagId) }, { errorState.value = it })
    }

    fun customCreatePermission() {
        launchRequest(
            { customCreatePermissionResult.value = squareRepository.customCreatePermission() },
            { errorState.value = it }
        )
    }

    fun customRoleUnlock(groupId: String) {
        launchRequest(
            { customRoleUnlockResult.value = squareRepository.customRoleUnlock(groupId) },
            { errorState.value = it }
        )
    }

    fun multiSceneCreatePermission() {
        launchRequest(
            { multiSceneCreatePermissionResult.value = squareRepository.multiSceneCreatePermission() },
            { errorState.value = it }
        )
    }

    fun multiSceneMyCustom() {
        launchRequest(
            { multiSceneMyCustomResult.value = squareRepository.multiSceneMyCustom() },
            { errorState.value = it }
        )
    }

    fun multiSceneUnlockCreate(groupId: String) {
        launchRequest(
            { multiSceneUnlockCreateResult.value = squareRepository.multiSceneUnlockCreate(groupId) },
            { errorState.value = it }
        )
    }

    /** Opens a group chat of the scene with the chosen roles; the result carries its room id. */
    fun multiSceneStart(groupChatBean: GroupChatBean) {
        launchRequest(
            { multiSceneStartResult.value = squareRepository.multiSceneStart(groupChatBean) },
            { errorState.value = it }
        )
    }

    /**
     * The middle argument to intimacyList is always null from here. A null minAffinity is passed
     * on as is, leaving any lower bound to the repository.
     */
    fun intimacyList(sceneType: String, minAffinity: String?) {
        launchRequest(
            { intimacyListResult.value = sceneRepository.intimacyList(sceneType, null, minAffinity) },
            { errorState.value = it }
        )
    }
}
