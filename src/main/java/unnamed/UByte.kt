/*
 * Holds an unsigned 8-bit value in a signed Byte. compareTo and toString both mask the byte with
 * 0xFF, so a stored -1 reads as 255 and compares above a stored 1.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.ExperimentalUnsignedTypes
import kotlin.PublishedApi
import kotlin.SinceKotlin
import kotlin.internal.InlineOnly

/**
 * An unsigned 8-bit integer, stored inside the signed [Byte] type.
 */
@SinceKotlin("1.3")
@ExperimentalUnsignedTypes
public inline class UByte
@PublishedApi
internal constructor(@PublishedApi internal val data: Byte) : Comparable<UByte> {

    @InlineOnly
    @Suppress("NOTHING_TO_INLINE")
    override inline operator fun compareTo(other: UByte): Int =
        (this.data.toInt() and 0xFF).compareTo(other.data.toInt() and 0xFF)

    override fun toString(): String = (data.toInt() and 0xFF).toString()

    companion object
}
