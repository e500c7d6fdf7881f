/*
 * Callbacks a member list row uses to hand its letter header and divider to listeners.
 */
package unnamed

import android.view.View
import android.widget.TextView

interface ItemViewListener {

    fun onTextViewBound(letterText: TextView, position: Int)

    fun onItemViewBound(divider: View, position: Int)
}
