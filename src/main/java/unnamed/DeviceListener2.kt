/*
 * Single callback notified with the new integer state after a change.
 */
package unnamed

interface DeviceListener2 {
    fun onChanged(newState: Int)
}
