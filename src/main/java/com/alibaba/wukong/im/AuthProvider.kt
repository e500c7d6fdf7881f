package com.alibaba.wukong.im

/**
 * Tells the IM SDK whether media requests carry authentication (IMEngine.setAuthProvider).
 */
interface AuthProvider {
    fun useAuth(): Boolean
}
