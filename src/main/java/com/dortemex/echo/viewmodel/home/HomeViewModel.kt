package com.dortemex.echo.viewmodel.home

import androidx.lifecycle.MutableLiveData
import com.dortemex.echo.common.base.BaseViewModel
import com.dortemex.echo.data.model.remote.harem.HaremCheckJoinData
import com.dortemex.echo.data.model.remote.harem.HaremExpandData
import com.dortemex.echo.data.model.remote.user.RecommendAllData
import com.dortemex.echo.data.model.remote.user.RoleListData
import com.dortemex.echo.data.repository.BehaviorRepository
import com.dortemex.echo.data.repository.ContentRepository
import com.dortemex.echo.data.repository.UserRepository

/**
 * 首页：精选、全部、性别切换、角色解锁与入宫。每个请求把结果写进自己的 LiveData，失败写 errorState。
 */
class HomeViewModel : BaseViewModel() {
    private val userRepository by lazy { UserRepository() }
    private val contentRepository by lazy { ContentRepository() }
    private val behaviorRepository by lazy { BehaviorRepository() }

    val updateGenderResult = MutableLiveData<Boolean>()
    val recommendFeaturedResult = MutableLiveData<List<RoleListData>>()
    val recommendAllResult = MutableLiveData<RecommendAllData>()
    val contentAiAdClickStatAddResult = MutableLiveData<Boolean>()
    val aiAdUnlockDetailIsUnlockedResult = MutableLiveData<Boolean>()
    val contentAiAdUnlockDetailAddResult = MutableLiveData<Boolean>()
    val haremCheckJoinResult = MutableLiveData<HaremCheckJoinData>()
    val haremJoinResult = MutableLiveData<String>()
    val haremExpandResult = MutableLiveData<HaremExpandData>()
    val behaviorAddResult = MutableLiveData<String>()

    /** gender: 1 male, 2 female. */
    fun updateGender(gender: Int) {
        launchRequest({ updateGenderResult.value = userRepository.updateGender(gender) }, { errorState.value = it })
    }

    fun recommendFeatured(gender: Int) {
        launchRequest({ recommendFeaturedResult.value = contentRepository.recommendFeatured(gender) }, { errorState.value = it })
    }

    fun recommendAll(pageNo: Int, pageSize: Int, gender: Int) {
        launchRequest(
            { recommendAllResult.value = contentRepository.recommendAll(pageNo, pageSize, gender) },
            { errorState.value = it }
        )
    }

    fun contentAiAdClickStatAdd(aiAdConfigId: String, position: String) {
        launchRequest(
            { contentAiAdClickStatAddResult.value = contentRepository.contentAiAdClickStatAdd(aiAdConfigId, position) },
            { errorState.value = it }
        )
    }

    fun contentAiAdUnlockDetailIsUnlocked(aiAdConfigId: String) {
        launchRequest(
            { aiAdUnlockDetailIsUnlockedResult.value = contentRepository.contentAiAdUnlockDetailIsUnlocked(aiAdConfigId) },
            { errorState.value = it }
        )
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

    fun haremCheckJoin(aiId: String) {
        launchRequest({ haremCheckJoinResult.value = contentRepository.haremCheckJoin(aiId) }, { errorState.value = it })
    }

    fun haremJoin(aiId: String, groupId: String) {
        launchRequest({ haremJoinResult.value = contentRepository.haremJoin(aiId, groupId) }, { errorState.value = it })
    }

    fun haremExpand(groupId: String) {
        launchRequest({ haremExpandResult.value = contentRepository.haremExpand(groupId) }, { errorState.value = it })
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
