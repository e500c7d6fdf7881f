/*
 * Pairs a contact Staff with a chat Conversation, either of which may be null, as one value whose
 * equality and hash depend on both fields together.
 */
package com.alibaba.taurus.im.share.bean;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.wukong.im.Conversation;

@Keep
public class ChatContactBean {
    private Staff staff;

    public Staff getStaff() {
        return staff;
    }

    public void setStaff(Staff staff) {
        this.staff = staff;
    }

    private Conversation conversation;

    public Conversation getConversation() {
        return conversation;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null || obj.getClass() != ChatContactBean.class) {
            return false;
        }
        ChatContactBean rhs = (ChatContactBean) obj;
        // If exactly one side has a null staff, the beans differ; two nulls count as a match.
        if (rhs.staff == null && this.staff != null || rhs.staff != null && this.staff == null) {
            return false;
        }
        if (rhs.staff != null && !rhs.staff.equals(this.staff)) {
            return false;
        }

        // The conversation is compared by the same rule, so two beans with equal staff but only
        // one conversation are unequal.
        if (rhs.conversation == null && this.conversation != null || rhs.conversation != null && this.conversation == null) {
            return false;
        }
        if (rhs.conversation != null && !rhs.conversation.equals(this.conversation)) {
            return false;
        }
        // By this point both fields already match pairwise, so each remaining case returns true.
        if (rhs.conversation == null && this.staff == null ||
                (rhs.conversation != null && rhs.conversation.equals(this.conversation)) ||
                (rhs.staff != null && rhs.staff.equals(this.staff))) {
            return true;
        }

        return false;

    }

    @Override
    public int hashCode() {
        // Null fields hash as 0 and are folded together with the usual 31 multiplier, so equal
        // beans yield the same hash.
        int result = staff != null ? staff.hashCode() : 0;
        result = 31 * result + (conversation != null ? conversation.hashCode() : 0);
        return result;
    }
}
