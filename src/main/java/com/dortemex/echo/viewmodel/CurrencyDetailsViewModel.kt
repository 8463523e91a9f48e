/*
 * Loads one page of coin flow records through UserRepository and publishes the page to
 * coinFlowPageResult; any failure passed to the error handler goes into errorState.
 */
package com.dortemex.echo.viewmodel

import androidx.lifecycle.MutableLiveData
import com.dortemex.echo.common.base.BaseViewModel
import com.dortemex.echo.data.model.remote.coin.CoinFlowPageData
import com.dortemex.echo.data.repository.UserRepository

class CurrencyDetailsViewModel : BaseViewModel() {
    private val userRepository by lazy { UserRepository() }
    val coinFlowPageResult = MutableLiveData<CoinFlowPageData>()

    /**
     * Each successful call replaces the previous page in the LiveData instead of appending to it,
     * and a null bizType or scene is forwarded unchanged.
     */
    fun coinFlowPage(pageNum: Int, pageSize: Int, bizType: String? = null, scene: String? = null) {
        launchRequest(
            { coinFlowPageResult.value = userRepository.coinFlowPage(pageNum, pageSize, bizType, scene) },
            { errorState.value = it }
        )
    }
}
