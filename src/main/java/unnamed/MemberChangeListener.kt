/*
 * Receives the check-state changes that MemberArgs sends to its listeners.
 */
package unnamed

interface MemberChangeListener {
    fun onSelectionCleared()

    fun onAllChecked()

    fun onChecked(uid: Long)

    fun onUnchecked(uid: Long)
}
