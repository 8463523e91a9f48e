/*
 * Suspend calls to the app's HTTP API for role content, ad unlocks, intimacy, moments, the private
 * album, outfits, the harem, member packages and payments. Each method names one endpoint path and
 * passes its arguments to ApiClient.post as key-value pairs; the declared return type is the type
 * the reply is read as. Only memberSubscribe sends a whole request object, through
 * ApiClient.request. The class holds no state, so calls can come in any order except where one
 * call's input comes from another's reply, as with harem check, expand and join, or payment
 * entrance, initiation and query.
 */
package com.dortemex.echo.data.repository

import com.dortemex.echo.data.api.ApiClient
import com.dortemex.echo.data.model.remote.PaymentMethodV3Data
import com.dortemex.echo.data.model.remote.PaymentV3Data
import com.dortemex.echo.data.model.remote.chat.AIDetailsData
import com.dortemex.echo.data.model.remote.chat.DressChangeData
import com.dortemex.echo.data.model.remote.chat.IntimacyBoostData
import com.dortemex.echo.data.model.remote.harem.HaremCheckJoinData
import com.dortemex.echo.data.model.remote.harem.HaremExpandData
import com.dortemex.echo.data.model.remote.harem.HaremSleepListData
import com.dortemex.echo.data.model.remote.harem.HaremSleepUnlockData
import com.dortemex.echo.data.model.remote.member.GiftNewUserPurchaseStatusData
import com.dortemex.echo.data.model.remote.member.MemberPackageData
import com.dortemex.echo.data.model.remote.member.MemberSubscribeData
import com.dortemex.echo.data.model.remote.member.MemberSubscribeRequest
import com.dortemex.echo.data.model.remote.member.PayEntranceMethodData
import com.dortemex.echo.data.model.remote.role.AlbumListData
import com.dortemex.echo.data.model.remote.role.CharacterDetailData
import com.dortemex.echo.data.model.remote.role.IntimacyRankData
import com.dortemex.echo.data.model.remote.role.MomentsGetData
import com.dortemex.echo.data.model.remote.user.MyRoleListData
import com.dortemex.echo.data.model.remote.user.RecommendAllData
import com.dortemex.echo.data.model.remote.user.RoleListData

// 内容：角色、解锁、后宫、会员与支付
class ContentRepository {
    /**
     * Featured roles for the home page; gender is sent unchanged as the filter.
     */
    suspend fun recommendFeatured(gender: Int): List<RoleListData> =
        ApiClient.post("content/recommend/featured", "gender" to gender)

    /**
     * One page of all roles. RecommendAllData echoes current, size and total, so paging can stop
     * once the loaded count reaches total.
     */
    suspend fun recommendAll(pageNo: Int, pageSize: Int, gender: Int): RecommendAllData =
        ApiClient.post("content/recommend/all", "pageNo" to pageNo, "pageSize" to pageSize, "gender" to gender)

    /**
     * The parameter is sent under the key aiId, so it must hold an AI id.
     */
    suspend fun getAiAdConfig(aiAdConfigId: String): AIDetailsData =
        ApiClient.post("content/ai/detail", "aiId" to aiAdConfigId)

    /**
     * Also sends its parameter as aiId, like getAiAdConfig, but answers the character data instead
     * of the detail.
     */
    suspend fun characterDetail(aiAdConfigId: String): CharacterDetailData =
        ApiClient.post("content/ai/character", "aiId" to aiAdConfigId)

    suspend fun myRoleList(): List<MyRoleListData> = ApiClient.post("content/my-roles")

    suspend fun contentAiAdClickStatAdd(aiAdConfigId: String, position: String): Boolean =
        ApiClient.post("content/ai/click-stat", "aiId" to aiAdConfigId, "position" to position)

    /**
     * Answers whether the AI is already unlocked; the unlock itself is reported through
     * contentAiAdUnlockDetailAdd.
     */
    suspend fun contentAiAdUnlockDetailIsUnlocked(aiAdConfigId: String): Boolean =
        ApiClient.post("content/ai/unlock/is-unlocked", "aiId" to aiAdConfigId)

    /**
     * Reports an ad watched to unlock an AI: type "unlock" opens its chat, "continue" gives more
     * replies to the chat keyed by aiId (single, comma-joined scene AIs or a group/story room).
     */
    suspend fun contentAiAdUnlockDetailAdd(aiId: String, type: String, adGroupId: String, scene: String): Boolean =
        ApiClient.post(
            "content/ai/unlock/add",
            "aiId" to aiId, "type" to type, "adGroupId" to adGroupId, "scene" to scene
        )

    suspend fun intimacyRank(aiId: String): IntimacyRankData = ApiClient.post("content/intimacy/rank", "aiId" to aiId)

    /** What the AI calls the user (the exclusive identity). */
    suspend fun exclusiveCallNameSave(aiId: String, callName: String): Boolean =
        ApiClient.post("content/ai/call-name", "aiId" to aiId, "callName" to callName)

    /** type: "send_message" … */
    suspend fun aiIntimacyAdd(aiId: String, type: String): IntimacyBoostData =
        ApiClient.post("content/intimacy/add", "aiId" to aiId, "type" to type)

    /**
     * Sends adGroupId under the key groupId, the key the other ad unlocks here also use; the reply
     * gives the amount added and the new total.
     */
    suspend fun intimacyBoostByAd(aiId: String, adGroupId: String): IntimacyBoostData =
        ApiClient.post("content/intimacy/boost", "aiId" to aiId, "groupId" to adGroupId)

    suspend fun momentsGet(aiId: String): MomentsGetData = ApiClient.post("content/moments/get", "aiId" to aiId)

    suspend fun momentsUnlock(aiId: String, groupId: String): Boolean =
        ApiClient.post("content/moments/unlock", "aiId" to aiId, "groupId" to groupId)

    /**
     * Each AlbumListData.id in this list is the albumId that privateAlbumUnlock takes.
     */
    suspend fun privateAlbumList(aiId: String): List<AlbumListData> =
        ApiClient.post("content/album/list", "aiId" to aiId)

    suspend fun privateAlbumUnlock(aiId: String, albumId: Int, groupId: String): Boolean =
        ApiClient.post("content/album/unlock", "aiId" to aiId, "albumId" to albumId, "groupId" to groupId)

    /**
     * DressChangeData.unlocked tells whether the outfit is already open before dressChangeUnlock
     * or dressChangeSave is called.
     */
    suspend fun dressChangeGet(aiId: String): DressChangeData = ApiClient.post("content/dress/get", "aiId" to aiId)

    suspend fun dressChangeSave(aiId: String, imageUrl: String): Boolean =
        ApiClient.post("content/dress/save", "aiId" to aiId, "imageUrl" to imageUrl)

    suspend fun dressChangeUnlock(aiId: String, groupId: String): Boolean =
        ApiClient.post("content/dress/unlock", "aiId" to aiId, "groupId" to groupId)

    /**
     * The current slots. haremExpand answers the same type, so its reply can replace this one.
     */
    suspend fun haremOverview(): HaremExpandData = ApiClient.post("harem/overview")

    /**
     * Answers joined and needExpand for the AI, the inputs for choosing between haremExpand and
     * haremJoin.
     */
    suspend fun haremCheckJoin(aiId: String): HaremCheckJoinData = ApiClient.post("harem/check-join", "aiId" to aiId)

    /**
     * Answers a plain String, not a data class.
     */
    suspend fun haremJoin(aiId: String, groupId: String): String =
        ApiClient.post("harem/join", "aiId" to aiId, "groupId" to groupId)

    suspend fun haremExpand(groupId: String): HaremExpandData = ApiClient.post("harem/expand", "groupId" to groupId)

    suspend fun haremSleepList(): List<HaremSleepListData> = ApiClient.post("harem/sleep/list")

    /**
     * Unlocking a sleep entry answers its content and big image directly, so no second fetch is
     * needed.
     */
    suspend fun haremSleepUnlock(aiId: String, groupId: String): HaremSleepUnlockData =
        ApiClient.post("harem/sleep/unlock", "aiId" to aiId, "groupId" to groupId)

    /** packageCode: "coinPackage", "giftNewUser", null for the VIP packages. */
    suspend fun memberPackageList(packageCode: String? = null): List<MemberPackageData> =
        ApiClient.post("member/package/list", "packageCode" to packageCode)

    /**
     * packageId takes a MemberPackageData.id; both are Long.
     */
    suspend fun giftNewUserPurchaseStatus(packageId: Long): GiftNewUserPurchaseStatusData =
        ApiClient.post("member/gift-new-user/status", "packageId" to packageId)

    /**
     * The whole MemberSubscribeRequest is the body, and the reply class is passed explicitly; the
     * result is nullable, so callers must handle null.
     */
    suspend fun memberSubscribe(request: MemberSubscribeRequest): MemberSubscribeData? =
        ApiClient.request("member/subscribe", request, MemberSubscribeData::class.java)

    /**
     * Entrances whose entranceCode feeds initiationOfPaymentsV3.
     */
    suspend fun paymentMethodList(): List<PayEntranceMethodData> = ApiClient.post("pay/entrance/list")

    /**
     * Unlike paymentMethodList, this list is nullable.
     */
    suspend fun getPaymentMethodV3(): List<PaymentMethodV3Data>? = ApiClient.post("pay/v3/methods")

    /**
     * priceId is a Long, the same type as MemberPackageData.id; entranceCode comes from a
     * PayEntranceMethodData.
     */
    suspend fun initiationOfPaymentsV3(entranceCode: String, priceId: Long, purchaseSource: String): PaymentV3Data =
        ApiClient.post(
            "pay/v3/initiate",
            "entranceCode" to entranceCode, "priceId" to priceId, "purchaseSource" to purchaseSource
        )

    /** "false" while the order is unpaid. */
    suspend fun queryPatmentResult(orderId: String): String? = ApiClient.post("pay/v3/query", "orderId" to orderId)
}
