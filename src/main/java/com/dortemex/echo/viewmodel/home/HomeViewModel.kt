/*
 * Serves the home screen's requests. Each method hands launchRequest two blocks: a success block
 * that stores the repository's answer in that method's own LiveData, and a failure block that
 * writes errorState, so callers observe results instead of receiving them. Gender changes go
 * through a lazily built UserRepository. The featured list and the paged list come from the
 * inherited contentRepository.
 */
package com.dortemex.echo.viewmodel.home

import androidx.lifecycle.MutableLiveData
import com.dortemex.echo.data.model.remote.user.RecommendAllData
import com.dortemex.echo.data.model.remote.user.RoleListData
import com.dortemex.echo.data.repository.UserRepository
import com.dortemex.echo.viewmodel.RoleActionViewModel

/**
 * 首页：精选、全部、性别切换、角色解锁与入宫。每个请求把结果写进自己的 LiveData，失败写 errorState。
 */
class HomeViewModel : RoleActionViewModel() {
    /**
     * Built on the first updateGender call; the two recommend methods never touch it.
     */
    private val userRepository by lazy { UserRepository() }

    val updateGenderResult = MutableLiveData<Boolean>()
    val recommendFeaturedResult = MutableLiveData<List<RoleListData>>()
    val recommendAllResult = MutableLiveData<RecommendAllData>()

    /** gender: 1 male, 2 female. */
    fun updateGender(gender: Int) {
        launchRequest({ updateGenderResult.value = userRepository.updateGender(gender) }, { errorState.value = it })
    }

    fun recommendFeatured(gender: Int) {
        launchRequest(
            { recommendFeaturedResult.value = contentRepository.recommendFeatured(gender) },
            { errorState.value = it }
        )
    }

    fun recommendAll(pageNo: Int, pageSize: Int, gender: Int) {
        launchRequest(
            { recommendAllResult.value = contentRepository.recommendAll(pageNo, pageSize, gender) },
            { errorState.value = it }
        )
    }
}
