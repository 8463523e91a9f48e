/*
 * Extends BaseViewModel with a lazily built UserRepository and updateUserInfoResult, a LiveData
 * holding a String.
 */
package com.dortemex.echo.viewmodel

import androidx.lifecycle.MutableLiveData
import com.dortemex.echo.common.base.BaseViewModel
import com.dortemex.echo.data.repository.UserRepository

class GenderSelectViewModel : BaseViewModel() {

    private val userRepository by lazy { UserRepository() }

    val updateUserInfoResult = MutableLiveData<String>()
}
