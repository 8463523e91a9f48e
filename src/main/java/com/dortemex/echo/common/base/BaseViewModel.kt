package com.dortemex.echo.common.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {
    /** Message of a failed request (network, parsing). */
    val errorState = MutableLiveData<String>()

    /** Business errors answered by the backend (400, 601, 602, 603, 606, 607, 609 …). */
    val apiException = MutableLiveData<ApiException>()

    /**
     * Runs request on the main thread's scope, so it may set LiveData values. A business error
     * goes to apiException; any other failure is handed to onError with its message.
     */
    fun launchRequest(request: suspend () -> Unit, onError: (String) -> Unit) {
        viewModelScope.launch {
            try {
                request()
            } catch (e: CancellationException) {
                throw e
            } catch (e: ApiException) {
                apiException.value = e
            } catch (e: Exception) {
                onError(e.message ?: e.toString())
            }
        }
    }
}
