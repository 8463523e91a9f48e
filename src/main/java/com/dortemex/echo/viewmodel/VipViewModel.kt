/*
 * Loads member packages, submits VIP subscriptions and records behavior events for the VIP screen.
 * Every request goes through launchRequest. Its first lambda writes the repository result into one
 * LiveData, and its second forwards any failure to the inherited errorState. subscribeVip builds
 * its request before launching, filling two fields itself: a fixed 0 and the application's package
 * name from App.instance. Results are kept per LiveData, so a later call of the same method
 * replaces what observers last saw.
 */
package com.dortemex.echo.viewmodel

import androidx.lifecycle.MutableLiveData
import com.dortemex.echo.App
import com.dortemex.echo.common.base.BaseViewModel
import com.dortemex.echo.data.model.remote.member.MemberPackageData
import com.dortemex.echo.data.model.remote.member.MemberSubscribeData
import com.dortemex.echo.data.model.remote.member.MemberSubscribeRequest
import com.dortemex.echo.data.repository.BehaviorRepository
import com.dortemex.echo.data.repository.ContentRepository

class VipViewModel : BaseViewModel() {

    /**
     * Lazy, so no repository is built until the first request needs one.
     */
    private val contentRepository by lazy { ContentRepository() }

    private val behaviorRepository by lazy { BehaviorRepository() }

    /**
     * Nullable, so observers must handle null apart from an empty package list.
     */
    val memberPackageListResult = MutableLiveData<List<MemberPackageData>?>()
    val behaviorAddResult = MutableLiveData<String?>()
    /**
     * Nullable, so a subscription result without data still reaches observers as null.
     */
    val subscribeVipResult = MutableLiveData<MemberSubscribeData?>()


    /**
     * Takes no arguments, so each call reloads the full list and replaces the previous value.
     */
    fun memberPackageList() {
        launchRequest({ memberPackageListResult.value = contentRepository.memberPackageList() }) {
            errorState.value = it
        }
    }

    /**
     * Same forwarding as the payment view model, but results are posted to this model's own
     * behaviorAddResult.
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
        launchRequest({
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
        }) {
            errorState.value = it
        }
    }

    /**
     * Builds a subscription request for the given member package and submits it.
     *
     * @param memberPackageId 会员包ID
     * @param accountType 账号类型：mail：邮箱地址 phone：手机号码，human_body_collection：体验馆ID;iccid_id:ICCID唯一标识
     * @param subject 与支付渠道交互的所传商品描述
     * @param channel 渠道＆场景
     * @param callbackUrl 支付成功后页面跳转的url
     * @param sourceType 来源类型：APP, OFFICIAL_WEBSITE，Pad，
     * @param currentType 产品类型：购买各个节目使用type枚举代码
     * @param sourceChannelId 来源渠道
     * @param sourceSubChannelId 来源子渠道
     */
    fun subscribeVip(
        memberPackageId: Int,
        accountType: String,
        subject: String,
        channel: Int,
        callbackUrl: String,
        sourceType: String,
        currentType: String,
        sourceChannelId: String,
        sourceSubChannelId: String,
        productCommission: String,
        purchaseSource: String
    ) {
        // Arguments are positional, so they must follow MemberSubscribeRequest's parameter order
        // exactly. Adding a field there shifts every later value. The second slot is always 0, and
        // the package name comes from App.instance, which must be set before this runs.
        val memberSubscribeRequest = MemberSubscribeRequest(memberPackageId,
            0,
            accountType,
            subject,
            channel,
            callbackUrl,
            App.instance.packageName,
            sourceType,
            currentType,
            sourceChannelId,
            sourceSubChannelId,
            productCommission,
            purchaseSource
        )

        // The request object is complete before launch, so the values sent are those given at the
        // time of the call.
        launchRequest({ subscribeVipResult.value = contentRepository.memberSubscribe(memberSubscribeRequest) }) {
            errorState.value = it
        }
    }
}
