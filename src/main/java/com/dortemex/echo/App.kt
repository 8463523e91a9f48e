package com.dortemex.echo

import android.app.Application

open class App : Application() {

    companion object {
        lateinit var instance: App
            private set

        private var vip = false

        fun isVIP(): Boolean = vip

        /** No risk on the account: the free reward-ad unlock is offered. */
        fun isNoRisk(): Boolean = true
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
    }
}
