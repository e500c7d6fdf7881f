/*
 * Base for the meeting module's entry point: initMeeting does nothing here, and resolveInstance
 * loads a subclass once by reflection and caches it.
 */
package com.alibaba.taurus.avmeeting.api

import android.content.Context
import unnamed.BaseModuleInterface

/**
 * 会议组件对外服务接口
 *
 * 使用单例模式
 * 提供初始化会议模块的服务
 * 在使用此类前，必须提供该类的实现类，命名规则：包名中的 api 换成 impl，类名中的 Interface 换成 Impl
 */
open class MeetingModuleInterface : BaseModuleInterface() {

    open fun initMeeting(context: Context, userConfig: UserConfig, config: CreateMeetingResp?) {}

    companion object {
        // 会议组件单例
        @Volatile
        private var instance: MeetingModuleInterface? = null

        // 是否已经loading
        private var isLoading = false

        // 动态加载获取，获取成功加载后会保存起来
        @JvmStatic
        @Synchronized
        fun resolveInstance(): MeetingModuleInterface? {
            // isLoading is set before the attempt, so after one failed load later calls skip
            // loading and keep returning null.
            if (!isLoading && instance == null) {
                isLoading = true

                try {
                    // 动态加载实现类并实例化
                    var packagePath = MeetingModuleInterface::class.java.`package`?.name?.replace("api", "impl")
                    var className = MeetingModuleInterface::class.java!!.simpleName.replace("Interface", "Impl")
                    // The loaded class must extend MeetingModuleInterface and have a no-arg
                    // constructor; otherwise the exception is printed and instance stays null.
                    Class.forName("$packagePath.$className").newInstance()?.let {
                        instance = it as MeetingModuleInterface
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            return instance
        }
    }
}
