/*
 * createFailure wraps a throwable in Result.Failure and returns it as Any. throwOnFailure rethrows
 * the wrapped exception from such a value and returns normally for anything else.
 */
@file:JvmName("ResultKt")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.PublishedApi
import kotlin.Result
import kotlin.SinceKotlin

@PublishedApi
@SinceKotlin("1.3")
internal fun createFailure(exception: Throwable): Any =
    Result.Failure(exception)

/**
 * Throws exception if the result is failure.
 */
@PublishedApi
@SinceKotlin("1.3")
internal fun throwOnFailure(value: Any?) {
    if (value is Result.Failure) throw value.exception
}
