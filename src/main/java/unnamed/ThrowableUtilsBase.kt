package unnamed

import java.lang.reflect.InvocationTargetException

open class ThrowableUtilsBase {
    companion object {
        /**
         * Adds [exception] to the list of suppressed exceptions of this exception.
         */
        @JvmStatic
        @Throws(IllegalAccessException::class, InvocationTargetException::class)
        fun Throwable.addSuppressed(exception: Throwable) {
            // Callers must handle the IllegalAccessException and InvocationTargetException
            // declared above.
            IMPLEMENTATIONS.addSuppressed(this, exception)
        }
    }
}
