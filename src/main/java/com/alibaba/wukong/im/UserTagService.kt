/*
 * Lets callers add and remove a UserTagListener for tag update callbacks.
 */
package com.alibaba.wukong.im

interface UserTagService {
    fun registerUserTagListener(listener: UserTagListener)

    fun unRegisterUserTagListener(listener: UserTagListener)
}
