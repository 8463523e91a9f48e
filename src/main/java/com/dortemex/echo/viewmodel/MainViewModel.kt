/*
 * Wraps remote system, user, behavior and content calls and publishes each outcome through
 * observable LiveData fields. Every public method hands launchRequest two lambdas: the first calls
 * a repository and writes its answer into that method's own LiveData, and the second copies the
 * failure into the errorState inherited from BaseViewModel. Observers therefore watch one result
 * field per call plus the shared errorState. Results are written with the value setter, which
 * LiveData allows only on the main thread, so the success lambda must run there.
 */
package com.dortemex.echo.viewmodel

import androidx.lifecycle.MutableLiveData
import com.dortemex.echo.common.base.BaseViewModel
import com.dortemex.echo.common.utils.LogUtil
import com.dortemex.echo.data.model.remote.SystemUpdateData
import com.dortemex.echo.data.model.remote.member.MemberPackageData
import com.dortemex.echo.data.model.remote.user.UserInfoData
import com.dortemex.echo.data.repository.BehaviorRepository
import com.dortemex.echo.data.repository.ContentRepository
import com.dortemex.echo.data.repository.SystemRepository
import com.dortemex.echo.data.repository.UserRepository

class MainViewModel : BaseViewModel() {
    /**
     * Created on first access, so a repository is never built unless one of its calls is made.
     */
    private val systemRepository by lazy { SystemRepository() }

    private val userRepository by lazy { UserRepository() }

    private val behaviorRepository by lazy { BehaviorRepository() }

    private val contentRepository by lazy { ContentRepository() }

    /**
     * The type admits null, so observers must handle a null emission whenever the repository
     * returns no update data.
     */
    val versionUpdateResult = MutableLiveData<SystemUpdateData?>()
    val closeAppResult = MutableLiveData<String>()
    val userInfoResult = MutableLiveData<UserInfoData?>()
    val queryPatmentResult = MutableLiveData<String>()
    val behaviorAddResult = MutableLiveData<String>()
    val submitUserFeedbackResult = MutableLiveData<Boolean>()
    val closeVersionUpdateResult = MutableLiveData<Boolean>()
    /**
     * Holds only the latest list, because each memberPackageList call replaces the value rather
     * than appending to it.
     */
    val newUserGiftPackageResult = MutableLiveData<List<MemberPackageData>>()
    /**
     * A null packageCode, which is the default, is passed straight through to the repository.
     */
    fun memberPackageList(packageCode: String? = null) {
        launchRequest(
            {
                newUserGiftPackageResult.value = contentRepository.memberPackageList(packageCode)
            }, {
                errorState.value = it
            })
    }

    fun versionUpdate(
        versionCode: String,
        versionName: String,
        adId: Int,
        platform: String
    ) {
        launchRequest(
            {
                versionUpdateResult.value = systemRepository.versionUpdate(versionCode, versionName, adId, platform)
            }, { it ->
                errorState.value = it
            }
        )
    }

    fun closeApp() {
        launchRequest(
            {
                LogUtil.d("TAG", "退出应用3")
                closeAppResult.value = systemRepository.closeApp()
            }, { it ->
                errorState.value = it
            }
        )
    }

    /**
     * All nine values are forwarded by name, so reordering these parameters cannot send a value to
     * the wrong argument.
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
        launchRequest(
            {
                behaviorAddResult.value = behaviorRepository.behaviorAdd(
                    triggerPoint = triggerPoint,
                    behaviorModule = behaviorModule,
                    behaviorType = behaviorType,
                    behaviorTarget = behaviorTarget,
                    behaviorTargetType = behaviorTargetType,
                    contentName = contentName,
                    contentDetail = contentDetail,
                    referer = referer,
                    behaviorDetail = behaviorDetail
                )
            }, { it ->
                errorState.value = it
            }
        )
    }

    /**
     * A failed request leaves submitUserFeedbackResult unchanged and sets errorState instead, so
     * observers of the Boolean see only successful outcomes.
     */
    fun submitUserFeedback(
        aiTask: String,
        interactiveScene: String,
        chatCelebrity: String
    ) {
        launchRequest(
            {
                submitUserFeedbackResult.value = systemRepository.submitUserFeedback(aiTask, interactiveScene, chatCelebrity)
            }, { it ->
                errorState.value = it
            }
        )
    }

    /**
     * Each call starts its own request, and nothing here suppresses a duplicate while an earlier
     * one is still pending.
     */
    fun closeVersionUpdate(tksyVersionUpdateSubChannelId: String) {
        launchRequest(
            {
                closeVersionUpdateResult.value = systemRepository.closeVersionUpdate(tksyVersionUpdateSubChannelId)
            }, { it ->
                errorState.value = it
            }
        )
    }

}
