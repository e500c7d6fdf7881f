/*
 * Receives a single String value through onValue.
 */
package unnamed

interface ValueListener {
    fun onValue(value: String)
}
