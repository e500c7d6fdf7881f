/*
 * Binds the "@all" entry row: bind counts members whose selected flag is false and formats that
 * count into the row's text, and the row is made clickable and focusable once at construction.
 */
package unnamed

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

/**
 * "@所有人" 入口行 ViewHolder，显示未选中成员的人数
 */
class AtAllViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * The !! throws at construction if the row layout lacks this view id.
     */
    private val textView: TextView = itemView.findViewById<TextView>(AppResources11.ViewIds.tv_at_all)!!

    init {
        itemView.isClickable = true
        itemView.isFocusable = true
    }

    /**
     * 绑定数据，刷新显示的人数文案
     *
     * @param args 成员展示参数，用于统计人数
     */
    fun bind(args: MemberArgs) {
        val context = AppContext2.getContext()
        val count = countUnselected(args)
        textView.text = context.getString(AppResources11.StringIds.at_all_format, count)
    }

    /**
     * 统计未选中的成员数量（排除已选中）
     */
    private fun countUnselected(args: MemberArgs): Int {
        return args.members.count { !it.selected }
    }
}
