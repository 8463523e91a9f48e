/*
 * Fetches and updates the profile page's data by sending each request through the inherited
 * launchRequest and publishing the outcome to a matching LiveData that the UI observes. Each
 * public method pairs one repository call with one result field. On success the block stores the
 * returned value, and on failure onError writes the shared errorState. The methods do not depend
 * on one another and can be called in any order, and each field holds only its latest value.
 */
package com.dortemex.echo.viewmodel.mine

import androidx.lifecycle.MutableLiveData
import com.dortemex.echo.common.base.BaseViewModel
import com.dortemex.echo.data.model.remote.coin.CoinBalanceData
import com.dortemex.echo.data.model.remote.square.CustomCreatePermissionData
import com.dortemex.echo.data.model.remote.system.BannerConfigData
import com.dortemex.echo.data.model.remote.user.MyRoleListData
import com.dortemex.echo.data.model.remote.user.UserInfoData
import com.dortemex.echo.data.repository.BehaviorRepository
import com.dortemex.echo.data.repository.ContentRepository
import com.dortemex.echo.data.repository.SquareRepository
import com.dortemex.echo.data.repository.SystemRepository
import com.dortemex.echo.data.repository.UserRepository
import java.io.File

/**
 * desc: 个人主页ViewModel
 */
class MineViewModel : BaseViewModel() {

    /**
     * Kotlin's lazy creates each repository on first use, at most once per ViewModel, so a screen
     * that calls only some methods never builds the other repositories.
     */
    private val behaviorRepository: BehaviorRepository by lazy { BehaviorRepository() }
    private val userRepository: UserRepository by lazy { UserRepository() }
    private val contentRepository: ContentRepository by lazy { ContentRepository() }
    private val systemRepository: SystemRepository by lazy { SystemRepository() }
    private val squareRepository: SquareRepository by lazy { SquareRepository() }

    /** 用户信息 **/
    val userInfoResult = MutableLiveData<UserInfoData>()

    /** 我的角色列表 **/
    val myRoleListResult = MutableLiveData<List<MyRoleListData>>()

    /** banner配置 **/
    val bannerListResult = MutableLiveData<List<BannerConfigData>>()

    /** 更新用户昵称 **/
    val userInfoUpdateResult = MutableLiveData<Boolean>()

    /** 上传图片 **/
    val uploadImageResult = MutableLiveData<String>()

    /** 更新头像 **/
    val updateAvatarResult = MutableLiveData<String>()

    /** 行为添加 **/
    val behaviorAddResult = MutableLiveData<String>()

    /** 自建广场创建权益 **/
    val customCreatePermissionResult = MutableLiveData<CustomCreatePermissionData>()

    /** 角色解锁的结果 */
    val customRoleUnlockResult = MutableLiveData<Boolean>()

    /** 积分余额 **/
    val coinBalanceResult = MutableLiveData<CoinBalanceData>()


    /**
     * 获取当前用户信息
     */
    fun findUserInfo() {
        // The block's work can be copied for new requests: call the repository, then assign the
        // result with also, which returns the same value. Assigning LiveData.value is only allowed
        // on the main thread, so the block has to run there.
        launchRequest(
            request = { userRepository.findUserInfo().also { userInfoResult.value = it } },
            onError = { errorState.value = it }
        )
    }

    /**
     * 获取我的角色列表
     */
    fun getMyRoleList() {
        // A later call replaces the stored list rather than adding to it, and an observer that
        // subscribes afterwards receives only the most recent list.
        launchRequest(
            request = { contentRepository.myRoleList().also { myRoleListResult.value = it } },
            onError = { errorState.value = it }
        )
    }

    /**
     * 轮播图列表
     * @param bannerPosition 轮播图位置，默认 【mine】
     */
    fun bannerList(bannerPosition: String? = "mine") {
        // The default applies only when the argument is omitted. An explicit null is passed on to
        // the repository unchanged.
        launchRequest(
            request = { systemRepository.bannerList(bannerPosition).also { bannerListResult.value = it } },
            onError = { errorState.value = it }
        )
    }

    /**
     * 添加用户行为
     * @param triggerPoint 触发点
     * @param behaviorModule 行为模块
     * @param behaviorType 行为类型
     * @param behaviorTarget 行为目标
     * @param behaviorTargetType 行为目标类型
     * @param contentName 内容名称
     * @param contentDetail 内容详情
     * @param referer 来源
     * @param behaviorDetail 行为明细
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
        // The nine arguments are passed by position, so their order here must match the repository
        // method's parameter order.
        launchRequest(
            request = {
                behaviorRepository.behaviorAdd(
                    triggerPoint,
                    behaviorModule,
                    behaviorType,
                    behaviorTarget,
                    behaviorTargetType,
                    contentName,
                    contentDetail,
                    referer,
                    behaviorDetail
                ).also {
                    // Because value is set on every success, an observer is notified each time a
                    // behavior is recorded, even when the string it receives is the same as
                    // before.
                    behaviorAddResult.value = it
                }
            },
            onError = { errorState.value = it }
        )
    }

    /**
     * 更新用户昵称
     * @param userNickname 昵称
     */
    fun userInfoUpdate(userNickname: String?) {
        // The nickname may be null and is forwarded as is. The Boolean result is published whether
        // it is true or false.
        launchRequest(
            request = { userRepository.userInfoUpdate(userNickname).also { userInfoUpdateResult.value = it } },
            onError = { errorState.value = it }
        )
    }

    /**
     * 上传图片
     * @param file 要上传的图片文件
     */
    fun uploadImage(file: File) {
        // Only the repository's string result is published here. Nothing in this class passes it
        // on to updateAvatar, so the caller must chain the two calls itself.
        launchRequest(
            request = { systemRepository.uploadImage(file).also { uploadImageResult.value = it } },
            onError = { errorState.value = it }
        )
    }

    /**
     * 更新头像
     * @param avatarUrl 头像地址
     */
    fun updateAvatar(avatarUrl: String) {
        launchRequest(request = {
            userRepository.updateAvatar(avatarUrl).also {
                // Errors from every method go to the same errorState, so an observer cannot tell
                // which request failed.
                updateAvatarResult.value = it
            }
        }, onError = {
            errorState.value = it
        })
    }

    /**
     *  积分余额
     */
    fun coinBalance() {
        launchRequest(request = {
            userRepository.coinBalance().also {
                // The balance is fetched only when this method is called, and it is not refreshed
                // after other calls.
                coinBalanceResult.value = it
            }
        }, onError = {
            errorState.value = it
        })
    }

    /**
     * 自建广场创建权益
     */
    fun customCreatePermission() {
        // The permission data is published exactly as the square repository returns it.
        launchRequest(
            request = { squareRepository.customCreatePermission().also { customCreatePermissionResult.value = it } },
            onError = { errorState.value = it }
        )
    }

    /**
     * 角色解锁
     * @param groupId 分组id
     */
    fun customRoleUnlock(groupId: String) {
        // The groupId is forwarded unchanged, and the Boolean outcome is published without any
        // check here.
        launchRequest(
            request = { squareRepository.customRoleUnlock(groupId).also { customRoleUnlockResult.value = it } },
            onError = { errorState.value = it }
        )
    }
}
