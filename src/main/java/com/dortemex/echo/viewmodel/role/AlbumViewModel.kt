/*
 * Loads and unlocks a role's private album through the inherited contentRepository. Each answer
 * lands in its own LiveData, and a failure goes only to errorState.
 */
package com.dortemex.echo.viewmodel.role

import androidx.lifecycle.MutableLiveData
import com.dortemex.echo.data.model.remote.role.AlbumListData
import com.dortemex.echo.viewmodel.RoleActionViewModel

/**
 * 私密相册
 */
class AlbumViewModel : RoleActionViewModel() {
    val privateAlbumListResult = MutableLiveData<List<AlbumListData>>()
    /**
     * Holds the answer of the last unlock to finish. As a LiveData it keeps that value for later
     * observers until the next unlock replaces it.
     */
    val privateAlbumUnlockResult = MutableLiveData<Boolean>()

    fun privateAlbumList(aiId: String) {
        launchRequest(
            { privateAlbumListResult.value = contentRepository.privateAlbumList(aiId) },
            { errorState.value = it }
        )
    }

    /** groupId: the ad group whose reward ads unlock the photo. */
    fun privateAlbumUnlock(aiId: String, albumId: Int, groupId: String) {
        launchRequest(
            { privateAlbumUnlockResult.value = contentRepository.privateAlbumUnlock(aiId, albumId, groupId) },
            { errorState.value = it }
        )
    }
}
