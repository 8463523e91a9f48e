package com.dortemex.echo

import android.app.Application
import com.dortemex.echo.common.utils.FontManager
import com.dortemex.echo.common.utils.LogUtil
import com.dortemex.echo.config.AppDataManager
import com.dortemex.echo.data.model.remote.user.UserInfoData
import com.dortemex.echo.data.repository.UserRepository
import com.dortemex.echo.viewmodel.ads.AdsViewModel
import com.umeng.commonsdk.UMConfigure
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

open class App : Application() {

    companion object {
        private const val TAG = "App"

        lateinit var instance: App
            private set

        /** The one ad model of the process; every screen's ad delegates report to it. */
        val adsViewModel: AdsViewModel by lazy { AdsViewModel() }

        /** The signed-in user, from the backend's user info once it has loaded. */
        var userInfo: UserInfoData = UserInfoData()

        /** Set by the main screen once it is up; IntersTimer starts only after that. */
        var canStartIntersTimer = false

        fun isVIP(): Boolean = userInfo.vip

        /** No risk on the account: the free reward-ad unlock is offered. */
        fun isNoRisk(): Boolean = !userInfo.riskUser
    }

    private val appScope = MainScope()

    override fun onCreate() {
        super.onCreate()
        instance = this
        UMConfigure.preInit(this, getString(R.string.um_appkey), getString(R.string.channel))
        FontManager.preload(this)
        appScope.launch {
            try {
                AppDataManager.load()
                userInfo = UserRepository().findUserInfo()
            } catch (e: Exception) {
                LogUtil.e(TAG, "loading app data failed", e)
            }
        }
    }
}
