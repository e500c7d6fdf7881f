/*
 * A process-wide registry, reached through one lazily created instance, that maps a Class to a
 * service object.
 */
package com.alibaba.wukong.im.context

import android.content.Context
import java.util.concurrent.ConcurrentHashMap

class IMModule private constructor() {

    companion object {
        val instance:IMModule by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            IMModule()
        }
    }

    private var mContext:Context?=null
    private val mServiceCache:ConcurrentHashMap<Class<*>,Any> = ConcurrentHashMap()


    @Synchronized
    internal fun init(context: Context){
        mContext=context
    }

    fun <T> getService(clazz:Class<T>):T?{
        return mServiceCache[clazz] as T?
    }


    /**
     * Registering again under the same class replaces the earlier service.
     */
    fun <T> registerService(clazz:Class<T>,any:Any){
        mServiceCache.put(clazz,any)
    }


}
