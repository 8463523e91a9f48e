package com.dortemex.echo.viewmodel.role

import androidx.lifecycle.MutableLiveData
import com.dortemex.echo.common.base.BaseViewModel
import com.dortemex.echo.data.model.remote.role.AlbumListData
import com.dortemex.echo.data.repository.BehaviorRepository
import com.dortemex.echo.data.repository.ContentRepository

/**
 * 私密相册
 */
class AlbumViewModel : BaseViewModel() {
    private val contentRepository by lazy { ContentRepository() }
    private val behaviorRepository by lazy { BehaviorRepository() }

    val privateAlbumListResult = MutableLiveData<List<AlbumListData>>()
    val privateAlbumUnlockResult = MutableLiveData<Boolean>()
    val behaviorAddResult = MutableLiveData<String>()

    fun privateAlbumList(aiId: String) {
        launchRequest({ privateAlbumListResult.value = contentRepository.privateAlbumList(aiId) }, { errorState.value = it })
    }

    /** groupId: the ad group whose reward ads unlock the photo. */
    fun privateAlbumUnlock(aiId: String, albumId: Int, groupId: String) {
        launchRequest(
            { privateAlbumUnlockResult.value = contentRepository.privateAlbumUnlock(aiId, albumId, groupId) },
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
