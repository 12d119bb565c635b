// Stand-in for the AppLovin SDK entry point (com.applovin.sdk.AppLovinSdk): keeps the mediation
// provider and reports the SDK initialized at once; its ads are served locally, with no network.
package com.applovin.sdk

import android.content.Context

class AppLovinSdk private constructor(val context: Context) {
    private var mediationProvider = ""

    /**
     * The SDK's listener is passed a configuration object; this one takes no argument.
     */
    fun interface SdkInitializationListener {
        fun onSdkInitialized()
    }

    fun setMediationProvider(provider: String) {
        mediationProvider = provider
    }

    fun initializeSdk(listener: SdkInitializationListener) {
        listener.onSdkInitialized()
    }

    companion object {
        private var sdk: AppLovinSdk? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): AppLovinSdk =
            sdk ?: AppLovinSdk(context.applicationContext).also { sdk = it }
    }
}
