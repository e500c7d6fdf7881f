package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;

import java.util.List;

/**
 * One row of the conversation list (SessionListAdapter): it inflates its layout once, is bound to
 * a conversation, and refreshes parts of itself (title, time, avatar, unread badge, top mark,
 * extras) when only those changed. The row kinds override the parts they show.
 */
public abstract class SessionItemHolder {

    protected final Activity activity;
    protected final AbsListView parent;
    protected final SessionItemListener listener;
    protected final List<DingtalkConversation> items;
    protected View rootView;
    protected TextView titleView;
    protected int position;
    protected DingtalkConversation conversationData;
    private int viewTag;
    private String cidTag;

    public SessionItemHolder(Activity activity, AbsListView parent, SessionItemListener listener, List<DingtalkConversation> items) {
        this.activity = activity;
        this.parent = parent;
        this.listener = listener;
        this.items = items;
    }

    protected abstract int getLayoutResId();

    protected abstract void bindViews(View view);

    public View createView(LayoutInflater inflater) {
        rootView = inflater.inflate(getLayoutResId(), parent, false);
        bindViews(rootView);
        return rootView;
    }

    public int getViewTag() {
        return viewTag;
    }

    public void setViewTag(int viewTag) {
        this.viewTag = viewTag;
    }

    public String getCidTag() {
        return cidTag;
    }

    public void setCidTag(String cidTag) {
        this.cidTag = cidTag;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setConversation(DingtalkConversation conversation) {
        this.conversationData = conversation;
    }

    /** The row is about to show another conversation. */
    public void onRecycle() {
    }

    /** Binds every part of the row. */
    protected void onBind(DingtalkConversation conversation) {
        bindData(conversation);
    }

    /** The title and content. */
    public void bindConversation(DingtalkConversation conversation) {
    }

    public void bindTime(DingtalkConversation conversation) {
    }

    /** The marks and tags beside the title (status, mute, group tag). */
    public void bindExtraInfo(DingtalkConversation conversation) {
    }

    public void bindAvatar(DingtalkConversation conversation) {
    }

    public void bindUnreadBadge(DingtalkConversation conversation) {
    }

    public void updateTopVisibility(DingtalkConversation conversation) {
    }

    /** Every part at once. */
    public void bindData(DingtalkConversation conversation) {
        bindConversation(conversation);
        bindTime(conversation);
        bindExtraInfo(conversation);
        bindAvatar(conversation);
        bindUnreadBadge(conversation);
        updateTopVisibility(conversation);
    }
}
