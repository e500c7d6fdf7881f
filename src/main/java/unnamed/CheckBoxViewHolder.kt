package unnamed

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox

class CheckBoxViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val checkBox: CheckBox

    /**
     * The row takes clicks and focus. The checkbox takes neither and only mirrors
     * args.isAllSelected2().
     */
    init {
        checkBox = itemView.findViewById<CheckBox>(R.id.checkbox)!!
        itemView.isClickable = true
        itemView.isFocusable = true
        checkBox.isClickable = false
        checkBox.isFocusable = false
    }

    fun bind(args: MemberArgs) {
        checkBox.isChecked = args.isAllSelected2()
    }
}
