package com.dortemex.echo

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.dortemex.echo.common.utils.FontManager
import com.dortemex.echo.common.utils.LogUtil
import com.dortemex.echo.config.AppDataManager
import com.dortemex.echo.data.model.remote.user.UserInfoData
import com.dortemex.echo.data.repository.UserRepository
import com.dortemex.echo.manage.NewUserGiftManage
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
    private var startedActivities = 0

    override fun onCreate() {
        super.onCreate()
        instance = this
        UMConfigure.preInit(this, getString(R.string.um_appkey), getString(R.string.channel))
        FontManager.preload(this)
        registerActivityLifecycleCallbacks(GiftPopupCallbacks())
        appScope.launch {
            try {
                AppDataManager.load()
                userInfo = UserRepository().findUserInfo()
            } catch (e: Exception) {
                LogUtil.e(TAG, "loading app data failed", e)
            }
        }
    }

    /** Tells NewUserGiftManage when the app goes to the background, comes back, and resumes a screen. */
    private inner class GiftPopupCallbacks : ActivityLifecycleCallbacks {
        override fun onActivityStarted(activity: Activity) {
            if (startedActivities++ == 0) NewUserGiftManage.onAppForeground(activity)
        }

        override fun onActivityStopped(activity: Activity) {
            if (--startedActivities == 0) NewUserGiftManage.onAppBackground()
        }

        override fun onActivityResumed(activity: Activity) {
            NewUserGiftManage.onActivityResumed(activity)
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }
}
