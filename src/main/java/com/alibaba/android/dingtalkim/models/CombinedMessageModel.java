/*
 * Groups chat messages into one display unit that can be folded or expanded. Messages are kept in
 * a list to preserve order, and their ids in a set for containsMessage lookups. Both add methods
 * update the two together and ignore input once isFull is true. Capacity comes from getCapacity,
 * which returns 1 here, so a plain instance holds at most one message and only an overriding
 * subclass can group more.
 */
package com.alibaba.android.dingtalkim.models;

import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CombinedMessageModel {
    public static enum DisplayState {
        FOLD,
        EXPAND,
    }

    /**
     * Display order of the messages. The first element supplies getTopCreatedAt.
     */
    protected final List<Message> messages = new ArrayList<Message>();
    /**
     * Membership index by message id, written only by the add methods. getMessages returns the
     * live list, so changes made through that list do not reach this set.
     */
    protected final Set<Long> messageIds = new HashSet<>();
    protected DisplayState displayState = DisplayState.FOLD;

    /**
     * position follows ArrayList.add rules and must lie between 0 and getSize(), or an
     * IndexOutOfBoundsException is thrown. A null message or a full group is ignored without
     * error.
     */
    public void insertMessage(int position, Message msg){
        if (null != msg && !isFull()) {
            messages.add(position, msg);
            messageIds.add(msg.messageId());
        }
    }

    public void addMessage(Message msg) {
        if (null != msg && !isFull()) {
            messages.add(msg);
            messageIds.add(msg.messageId());
        }
    }

    /**
     * Maximum number of messages accepted. With 1, the first add fills the group and every later
     * add is dropped.
     */
    public int getCapacity() {
        return 1;
    }

    public DisplayState getDisplayState() {
        return displayState;
    }

    public void setDisplayState(DisplayState displayState) {
        this.displayState = displayState;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public Message getFirstMessage() {
        return messages.isEmpty() ? null : messages.get(0);
    }

    public Message getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size()-1);
    }

    public boolean containsMessage(Message msg) {
        return msg == null ? false : messageIds.contains(msg.messageId());
    }

    public boolean isFull() {
        return messages.size() >= getCapacity();
    }

    public int getSize() {
        return messages.size();
    }

    /**
     * Creation time of the first message, or 0 when the group is empty.
     */
    public long getTopCreatedAt() {
        Message top = getFirstMessage();
        return null == top ? 0L : top.createdAt();
    }

    /**
     * Combines the message hashes in list order with the 17/37 scheme, and an empty group hashes
     * to 0. displayState is left out, which still agrees with equals, because equal groups have
     * equal messages.
     */
    @Override
    public int hashCode() {
        int hashcode = 0;
        if (!messages.isEmpty()) {
            hashcode = 17;
            for (Message msg : messages) {
                if (null != msg) {
                    hashcode = 37 * hashcode + msg.hashCode();
                }
            }
        }
        return hashcode;
    }

    /**
     * Two groups are equal only when they share a display state and hold pairwise equal messages
     * in the same order. The same messages folded and expanded therefore compare as different.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CombinedMessageModel)) {
            return false;
        }
        CombinedMessageModel other = (CombinedMessageModel) o;
        if (this.displayState != other.displayState) {
            return false;
        }
        if (this.messages == null || other.messages == null ||
                this.messages.size() != other.messages.size()){
            return false;
        }
        for (int i = 0, size = messages.size(); i < size; i++) {
            Message thismsg = this.messages.get(i);
            Message othermsg = other.messages.get(i);
            // The XOR is true when exactly one side is null, which makes the groups unequal. Both
            // null counts as a match.
            if (thismsg == null ^ othermsg == null) {
                return false;
            }
            if (thismsg != null) {
                if (!thismsg.equals(othermsg)) {
                    return false;
                }
            }
        }
        return true;
    }
}
