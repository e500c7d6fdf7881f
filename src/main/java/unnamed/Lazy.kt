package unnamed

/**
 * Represents a value with lazy initialization.
 *
 * To create an instance of [Lazy] use the [LazyKt.lazy] function.
 */
interface Lazy<out T> {
    /**
     * Gets the lazily initialized value of the current Lazy instance.
     */
    val value: T
}
