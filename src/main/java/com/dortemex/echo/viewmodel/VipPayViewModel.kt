/*
 * Runs the VIP payment screen's remote calls: listing payment methods, starting a payment,
 * checking a payment by order id and recording a user behavior event. Each public method passes
 * launchRequest two lambdas. The first stores the repository result in the LiveData for that call.
 * The second puts the failure into the errorState it inherits. The code does not enforce any order
 * between these calls, so the caller must supply the orderId used by the payment query.
 */
package com.dortemex.echo.viewmodel

import androidx.lifecycle.MutableLiveData
import com.dortemex.echo.common.base.BaseViewModel
import com.dortemex.echo.data.model.remote.PaymentMethodV3Data
import com.dortemex.echo.data.model.remote.PaymentV3Data
import com.dortemex.echo.data.repository.BehaviorRepository
import com.dortemex.echo.data.repository.ContentRepository

class VipPayViewModel : BaseViewModel() {

    /**
     * Created on first use, so constructing the view model alone builds no repository.
     */
    private val contentRepository by lazy { ContentRepository() }

    private val behaviorRepository by lazy { BehaviorRepository() }

    /**
     * Nullable, so observers must handle a null list as well as an empty one.
     */
    val paymentMethodResult = MutableLiveData<List<PaymentMethodV3Data>?>()
    val initiationOfPaymentResult = MutableLiveData<PaymentV3Data>()
    val queryPatmentResult = MutableLiveData<String?>()
    val behaviorAddResult = MutableLiveData<String?>()


    /**
     * Each call replaces the previous value, so observers see only the latest method list.
     */
    fun getPaymentMethod() {
        launchRequest({
            paymentMethodResult.value = contentRepository.getPaymentMethodV3()
        }) {
            errorState.value = it
        }
    }

    /**
     * All three arguments reach initiationOfPaymentsV3 unchanged and in the same order.
     */
    fun initiationOfPayment(entranceCode: String, priceId: Long, purchaseSource: String) {
        launchRequest({ initiationOfPaymentResult.value = contentRepository.initiationOfPaymentsV3(entranceCode,priceId,purchaseSource) }) {
            errorState.value = it
        }
    }

    /**
     * Shares its name with the LiveData property, which Kotlin allows because one is a function
     * and one a property. Each query overwrites the last result whatever the orderId.
     */
    fun queryPatmentResult(orderId: String) {
        launchRequest({ queryPatmentResult.value = contentRepository.queryPatmentResult(orderId) }) {
            errorState.value = it
        }
    }

    /**
     * All nine strings are passed by name, so reordering parameters here cannot silently swap
     * values.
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

}
