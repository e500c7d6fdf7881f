@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import kotlin.LazyThreadSafetyMode
import kotlin.SafePublicationLazyImpl
import kotlin.SynchronizedLazyImpl
import kotlin.UnsafeLazyImpl

open class LazyKt {
    companion object {
        /**
         * Creates a new instance of the [Lazy] that uses the specified initialization function [initializer]
         * and the default thread-safety mode [LazyThreadSafetyMode.SYNCHRONIZED].
         */
        @JvmStatic
        fun <T> lazy(initializer: () -> T): Lazy<T> = SynchronizedLazyImpl(initializer) as Lazy<T>

        /**
         * Creates a new instance of the [Lazy] that uses the specified initialization function [initializer]
         * and the thread-safety mode specified by the [mode] parameter.
         */
        @JvmStatic
        fun <T> lazy(mode: LazyThreadSafetyMode, initializer: () -> T): Lazy<T> =
            when (mode) {
                // The initializer runs at most once, under a lock.
                LazyThreadSafetyMode.SYNCHRONIZED -> SynchronizedLazyImpl(initializer) as Lazy<T>
                // The initializer may run on several threads at once. The first value published
                // wins.
                LazyThreadSafetyMode.PUBLICATION -> SafePublicationLazyImpl(initializer) as Lazy<T>
                // There is no synchronization, so use it only from a single thread.
                LazyThreadSafetyMode.NONE -> UnsafeLazyImpl(initializer) as Lazy<T>
            }
    }
}
