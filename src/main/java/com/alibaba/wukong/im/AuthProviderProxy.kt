/*
 * Exposes one lazily created AuthProvider, built under synchronization, whose useAuth always
 * returns false.
 */
package com.alibaba.wukong.im

/**
 * Auth provider proxy.
 */
class AuthProviderProxy private constructor() : AuthProvider {

    companion object {
        /**
         * Singleton
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AuthProviderProxy() }
    }

    override fun useAuth(): Boolean {
        return false
    }
}
