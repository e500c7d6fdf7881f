package com.alibaba.wukong.im

/**
 * A listener of the IM SDK's own state, registered through IMEngine.registerListener.
 */
interface IMListener
