/*
 * Binds one group-member row of a list from a shared MemberArgs and a position. bind first records
 * the member, then clears the row and fetches the profile, which may arrive later through a
 * callback. It then fills text, role, letter header, divider and checkbox. Header and divider
 * depend on the neighbouring rows in args.members, grouped by sortType, so the list must already
 * be in display order. Listeners in args.observers run last and see the final views.
 */
package unnamed

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import com.alibaba.android.dingtalk.userbase.ContactInterface
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView
import com.alibaba.android.dingtalkbase.widgets.PersonStatusView

class MemberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val checkBox: CheckBox = itemView.findViewById<CheckBox>(R.id.cb)!!
    private val divider: View = itemView.findViewById<View>(R.id.divider)!!
    private val avatarView: AvatarImageView = itemView.findViewById<AvatarImageView>(R.id.iv_avatar)!!
    private val statusView: PersonStatusView = itemView.findViewById<PersonStatusView>(R.id.dd_user_status)!!
    private val orgText: TextView = itemView.findViewById<TextView>(R.id.tv_org)!!
    private val nameText: TextView = itemView.findViewById<TextView>(R.id.tv_name)!!
    private val roleText: TextView = itemView.findViewById<TextView>(R.id.tv_role)!!
    private val robotText: TextView = itemView.findViewById<TextView>(R.id.tv_robot)!!
    private val letterText: TextView = itemView.findViewById<TextView>(R.id.tv_letter)!!
    private val inactiveText: TextView = itemView.findViewById<TextView>(R.id.tv_inactive)!!

    /**
     * This is set first in bind. resetViews and the profile callback read it, and the callback
     * reads whatever member the holder holds when the callback fires.
     */
    private lateinit var mMember: MemberItem

    fun bind(position: Int, args: MemberArgs) {
        // This must come before resetViews, which looks up the profile by mMember.uid.
        mMember = args.members[position]

        resetViews()

        if (args.sortType == 1) {
            val memberPinyin = mMember.pinyin
            // This runs after resetViews, so when a cached profile was shown synchronously, this
            // pinyin replaces any text showProfile put in orgText.
            if (!TextUtils.isEmpty(memberPinyin) && ConversationUtils.getOrgIdOfConversation(args.conversation) == 0L) {
                orgText.setText(memberPinyin)
            }
        }

        // Visibility is decided once here from the text at this moment. Text that a later
        // asynchronous profile callback sets does not pass through this check.
        orgText.visibility = if (orgText.text.length == 0) View.GONE else View.VISIBLE
        robotText.visibility = if (mMember.selected) View.VISIBLE else View.GONE
        avatarView.setCircleAvatar(mMember.avatarUrl, mMember.orgName, null)
        nameText.setText(mMember.avatarUrl)
        val rank = mMember.rank
        // Rank 1 shows the owner label, rank 2 shows the admin label, and any other rank hides the
        // role.
        if (rank == 1L) {
            roleText.visibility = View.VISIBLE
            roleText.setText(R.string.conversation_owner)
        } else if (rank == 2L) {
            roleText.visibility = View.VISIBLE
            roleText.setText(R.string.dt_im_conversation_setting_admin_title)
        } else {
            roleText.visibility = View.GONE
        }
        updateLetter(args, position)
        updateDivider(args, position)
        updateCheckBox(args)

        // Listeners run after the row's own updates, so a visibility they set on the letter or
        // divider overrides the values computed above.
        for (listener in args.observers) {
            listener.onTextViewBound(letterText, position)
            listener.onItemViewBound(divider, position)
        }
    }

    // Returns true when the touch point lies outside the letter header.
    fun isOutsideLetter(e: MotionEvent): Boolean {
        // The event is in the parent's coordinates. Subtracting the row's left and top makes the
        // point relative to the row, the same space as letterText's bounds.
        val x = e.x - itemView.left
        val y = e.y - itemView.top
        val translationX = letterText.translationX
        val translationY = letterText.translationY
        // Translation is not part of left, right, top or bottom, so it is added here. For example,
        // with top 0, bottom 40 and translationY 20, the hit band is y 20 to 60.
        return !(x >= letterText.left + translationX && x <= letterText.right + translationX &&
                y >= letterText.top + translationY && y <= letterText.bottom + translationY)
    }

    private fun resetViews() {
        // A recycled holder keeps the previous member's views, so status, org text and the
        // inactive label are cleared before the new profile is applied.
        orgText.text = ""
        statusView.setText("")
        inactiveText.visibility = View.GONE
        statusView.visibility = View.GONE

        val contactService = ContactInterface.getInterfaceImpl()
        val profile = contactService.getUserProfile(mMember.uid)
        if (profile != null) {
            showProfile(profile)
        } else {
            ContactInterface.getInterfaceImpl().getUserProfile(mMember.uid, object : DataListener2<UserProfileObject> {
                override fun onDataReceived(data: UserProfileObject?) {
                    onProfileReceived(data)
                }

                fun onProfileReceived(profile: UserProfileObject?) {
                    val uid = mMember.uid
                    // The holder may have been rebound to another member before the reply arrives.
                    // The uid check drops a profile for a member that is no longer shown.
                    if (profile != null && uid == profile.uid) {
                        showProfile(profile)
                    }
                }

                override fun onException(code: String?, reason: String?) {
                    ImLogger.logWithTag("MemberViewHolder", "getUserProfile failed, code=$code, reason=$reason")
                }

                override fun onProgress(data: Any?, progress: Int) {}
            })
        }
    }

    private fun showProfile(profile: UserProfileObject?) {
        // The inactive label and the local-contact org text appear only for a non-null profile
        // that NumberParser.isTrue does not report as active. setPersonStatus is called for every
        // profile, null included.
        if (profile != null && !NumberParser.isTrue(profile.isActive)) {
            inactiveText.visibility = View.VISIBLE
            if (profile.isMyLocalContact) {
                orgText.text = AppContext2.getString(R.string.in_my_local_contact)
            }
        }
        ConversationUtils.setPersonStatus(statusView, profile)
    }

    private fun updateLetter(args: MemberArgs, position: Int) {
        var isDisplayMaster = false
        var currentPinyinChar = '#'
        // When sortType is 2, the header is the whole pinyin, or the "others" string when pinyin
        // is empty. Otherwise selected members share the robot mark, and every other member gets
        // the first letter of mobile from TextHelper.firstLetterUpper, with '#' as the fallback.
        if (args.sortType == 2) {
            val pinyin = if (TextUtils.isEmpty(mMember.pinyin)) AppContext2.getString(R.string.dt_im_grouo_member_others) else mMember.pinyin
            letterText.text = pinyin
        } else {
            if (mMember.selected) {
                letterText.setText(R.string.dt_im_robot_robotmark)
            } else {
                currentPinyinChar = TextHelper.firstLetterUpper(mMember.mobile, '#')
                letterText.setText(currentPinyinChar.toString())
            }
        }
        // On the first row, the header is hidden only outside multi-choice, for rank 1, when
        // sortType is 1 or the pinyin is empty. In every other case it is shown.
        if (position <= 0) {
            if (!args.isMultiChoice) {
                if (mMember.rank == 1L) {
                    isDisplayMaster = if (args.sortType == 1) {
                        true
                    } else {
                        TextUtils.isEmpty(mMember.pinyin)
                    }
                }
            }
            letterText.visibility = if (isDisplayMaster) View.GONE else View.VISIBLE
        } else {
            // On later rows, the header is hidden when this row is in the previous row's group.
            // For example, if both mobiles give 'A', the header is hidden; 'A' then 'B' shows it.
            val previousObject = args.members[position - 1]
            var isPreviousSameItem = false
            if (args.sortType == 2) {
                isPreviousSameItem = TextUtils.equals(previousObject.pinyin, mMember.pinyin)
            } else {
                val isCurrentRobot = mMember.selected
                val isPreviousRobot = previousObject.selected
                if (isCurrentRobot && isPreviousRobot) {
                    isPreviousSameItem = true
                } else if (!isCurrentRobot && !isPreviousRobot) {
                    val prePinyinChar = TextHelper.firstLetterUpper(previousObject.mobile, '#')
                    isPreviousSameItem = prePinyinChar == currentPinyinChar
                }
            }
            letterText.visibility = if (isPreviousSameItem) View.GONE else View.VISIBLE
        }
    }

    private fun updateCheckBox(args: MemberArgs) {
        val checkedType: Int
        var isDisable = false
        var isRequestSelect = false
        var isHasSelected = false
        // Equality of this identity decides membership in selectedUsers and uncheckedUsers in the
        // branch without chooseControl.
        val identity = MemberHelper2.toIdentityObject(mMember)
        val chooseControl = args.chooseControl
        if (chooseControl != null) {
            isDisable = chooseControl.isDisable(identity)
            isRequestSelect = chooseControl.isRequestSelect(identity)
            isHasSelected = chooseControl.isHasSelected(identity)
        } else {
            // Without chooseControl the state comes from args' own collections. Membership uses
            // equality on the identity built by MemberHelper2.toIdentityObject.
            isRequestSelect = identity in args.selectedUsers
            isDisable = identity in args.uncheckedUsers
            isHasSelected = args.isChecked(mMember.uid)
        }
        // The order sets priority: disabled beats requested, which beats already-selected. For
        // example, an identity in both selectedUsers and uncheckedUsers shows as unchecked and
        // disabled.
        if (isDisable) {
            checkedType = 0
        } else if (isRequestSelect) {
            checkedType = 2
        } else if (isHasSelected) {
            checkedType = 1
        } else {
            checkedType = 3
        }
        // The four states give unchecked and disabled (0), checked and enabled (1), checked and
        // disabled (2), and unchecked and enabled (3).
        when (checkedType) {
            0 -> {
                checkBox.isChecked = false
                checkBox.isEnabled = false
            }
            1 -> {
                checkBox.isChecked = true
                checkBox.isEnabled = true
            }
            2 -> {
                checkBox.isChecked = true
                checkBox.isEnabled = false
            }
            else -> {
                checkBox.isChecked = false
                checkBox.isEnabled = true
            }
        }
        // The checkbox is shown only when chooseMode is 0. Its checked and enabled state is still
        // set in every mode.
        checkBox.visibility = if (args.chooseMode == 0) View.VISIBLE else View.GONE
    }

    private fun updateDivider(args: MemberArgs, position: Int) {
        var isNextSameItem = false
        // The last row has no next row, so the flag stays false and its divider is always hidden.
        if (position < args.members.size - 1) {
            val nextObject = args.members[position + 1]
            if (args.sortType == 2) {
                isNextSameItem = TextUtils.equals(nextObject.pinyin, mMember.pinyin)
            } else {
                // If either row is selected, they count as one group only when both are selected.
                // A robot row next to a non-robot row gets no divider.
                if (mMember.selected || nextObject.selected) {
                    isNextSameItem = mMember.selected && nextObject.selected
                } else {
                    val currentPinyinChar = TextHelper.firstLetterUpper(mMember.mobile, '#')
                    val nextPinyinChar = TextHelper.firstLetterUpper(nextObject.mobile, '#')
                    isNextSameItem = nextPinyinChar == currentPinyinChar
                }
            }
        }
        // This is the reverse of the header rule: the divider is shown inside a group and hidden
        // at a group's end.
        divider.visibility = if (isNextSameItem) View.VISIBLE else View.GONE
    }

    companion object
}
