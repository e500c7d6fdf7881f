/*
 * Shows the entries in args.headers as the first rows and args.members after them, reading both
 * lists live from the shared MemberArgs so the item count follows their current sizes. A header
 * row's view type is its MemberHeader type and a member row's is 0. onCreateViewHolder builds an
 * at-all, select-all or member holder from that type, and onBindViewHolder binds each holder
 * against args.
 */
package unnamed

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.alibaba.android.dingtalkim.chat.member.adapter.MemberHeader

class MemberRecyclerAdapter(context: Context, args: MemberArgs) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val args: MemberArgs
    private val context: Context
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        // Any type other than AT_ALL and SELECT_ALL, including the 0 used for member rows, gets a
        // member row layout.
        if (viewType == MemberHeader.AT_ALL.type) {
            val inflate = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.header_at_all, viewGroup, false)
            viewHolder = AtAllViewHolder(inflate)
        } else if (viewType == MemberHeader.SELECT_ALL.type) {
            val inflate = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.header_check, viewGroup, false)
            viewHolder = CheckBoxViewHolder(inflate)
        } else {
            val inflate = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.im_member_item, viewGroup, false)
            viewHolder = MemberViewHolder(inflate)
        }
        return viewHolder
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is AtAllViewHolder) {
            viewHolder.bind(args)
        } else if (viewHolder is CheckBoxViewHolder) {
            viewHolder.bind(args)
        } else if (viewHolder is MemberViewHolder) {
            // Header rows come first, so the member index is the position minus their count, e.g.
            // 2 headers and position 5 bind member 3.
            viewHolder.bind(position - args.headers.size, args)
        }

    }

    override fun getItemCount(): Int {
        return args.headers.size + args.members.size
    }

    override fun getItemViewType(position: Int): Int {
        val header = getHeaderAt(position)
        return if (header != null) header.type else 0
    }

    fun getHeaderAt(position: Int): MemberHeader? {
        return if (position < args.headers.size) args.headers[position] else null
    }

    fun getMemberAt(index: Int): MemberItem? {
        val pos = index - args.headers.size
        // Returns null for header positions and for positions beyond the last member, e.g. with 2
        // headers and 4 members, indices 0, 1 and 6 give null.
        return if (pos in 0..(args.members.size - 1)) args.members[pos] else null
    }

    init {
        this.context = context
        this.args = args
    }
}
