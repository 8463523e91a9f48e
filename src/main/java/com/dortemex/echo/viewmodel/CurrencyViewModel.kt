/*
 * Fetches the coin balance, member packages and payment methods, each through its own
 * launchRequest call, and publishes each result to a separate LiveData. All three requests report
 * failures into the shared errorState, so an observer of that field cannot tell which request
 * failed. No request depends on another's result.
 */
package com.dortemex.echo.viewmodel

import androidx.lifecycle.MutableLiveData
import com.dortemex.echo.common.base.BaseViewModel
import com.dortemex.echo.data.model.remote.coin.CoinBalanceData
import com.dortemex.echo.data.model.remote.member.MemberPackageData
import com.dortemex.echo.data.model.remote.member.PayEntranceMethodData
import com.dortemex.echo.data.repository.ContentRepository
import com.dortemex.echo.data.repository.UserRepository

class CurrencyViewModel : BaseViewModel() {
    /**
     * Both repositories are built lazily, on the first request that uses them, so calling only
     * coinBalance never creates ContentRepository.
     */
    private val userRepository by lazy { UserRepository() }
    private val contentRepository by lazy { ContentRepository() }

    /**
     * Each LiveData is set only inside the success block of its request.
     */
    val coinBalanceResult = MutableLiveData<CoinBalanceData>()
    val memberPackageListResult = MutableLiveData<List<MemberPackageData>>()
    val paymentMethodListResult = MutableLiveData<List<PayEntranceMethodData>>()

    fun coinBalance() {
        launchRequest(
            { coinBalanceResult.value = userRepository.coinBalance() },
            { errorState.value = it }
        )
    }

    /**
     * A null packageCode is passed to the repository as is.
     */
    fun memberPackageList(packageCode: String? = null) {
        launchRequest(
            { memberPackageListResult.value = contentRepository.memberPackageList(packageCode) },
            { errorState.value = it }
        )
    }

    fun paymentMethodList() {
        launchRequest(
            { paymentMethodListResult.value = contentRepository.paymentMethodList() },
            { errorState.value = it }
        )
    }
}
