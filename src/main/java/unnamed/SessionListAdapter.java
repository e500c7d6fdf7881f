/*
 * Turns a list of DingtalkConversation items into session rows, choosing a holder type for each
 * row and reusing convert views whose holder matches that type. getView records in holderMap which
 * holder currently shows each conversation id. The updateHolder methods and refreshHolder use that
 * map to find a row for a conversation and rebind part of it without a full notify.
 * updateUserProfile and refreshConversationRow instead scan the visible range of the ListView and
 * call notifyDataSetChanged when a row matches. setItems only swaps the list reference and does
 * not notify.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserIconObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.doraemon.Doraemon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SessionListAdapter extends ListDataAdapter<DingtalkConversation> {

    public static final String TAG = SessionListAdapter.class.getSimpleName();
    private SessionItemListener listener;
    /**
     * In a non-release running mode, this flag makes getView remove each bound conversation from
     * aggregation.
     */
    private boolean homeSession;
    /**
     * Maps a conversation id to the holder last bound to it in getView. Entries move when a holder
     * is reused for another id, so findHolder sees the current owner.
     */
    private HashMap<String, SessionItemHolder> holderMap = new HashMap<String, SessionItemHolder>();
    /**
     * This value is only passed to the holder factory, so it affects holders created after it is
     * set.
     */
    private boolean showBottomLine;

    public void setShowBottomLine(boolean value) {
        showBottomLine = value;
    }


    public SessionListAdapter(Activity context, SessionItemListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setHomeSession(boolean homeSession) {
        this.homeSession = homeSession;
    }

    @Override
    public void setItems(List<DingtalkConversation> items) {
        this.items = items;
    }

    public void onEnterpriseChanged(String enterpriseId, boolean active) {
    }

    @Override
    public String getItemKey(DingtalkConversation conversation) {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The list asking for rows is the one getListView gives.
        if (parent instanceof ListView) {
            listView = (ListView) parent;
        }
        SessionItemHolder holder;
        int viewType = getItemViewType(position);
        // A recycled view whose holder was built for a different view type is dropped, so it is
        // never bound as the wrong kind of row. In that case a new holder replaces the one read
        // here.
        if (convertView != null) {
            holder = (SessionItemHolder) convertView.getTag();
            if (holder.getViewTag() != viewType) {
                convertView = null;
            }
        }

        if (convertView == null) {
            // New holders come from the factory, keyed by view type. The holder is stored as the
            // view's tag so that later reuse can read it back.
            holder = SessionItemHolderFactory.create(viewType, context, (AbsListView) parent, listener, items, showBottomLine);
            convertView = holder.createView(context.getLayoutInflater());
            convertView.setTag(holder);
        } else {
            holder = (SessionItemHolder) convertView.getTag();
        }

        holder.setPosition(position);
        holder.setViewTag(viewType);

        DingtalkConversation conversation = items.get(position);
        if (conversation.mConversation != null) {
            String cid = conversation.mConversation.conversationId();
            // The holder's previous id is unmapped only if that id still points at this holder,
            // because another holder may already own it.
            if (holderMap.containsKey(holder.getCidTag()) && holderMap.get(holder.getCidTag()) == holder) {
                holderMap.remove(holder.getCidTag());
            }

            // When the holder moves to a different, non-empty id, onRecycle runs before it takes
            // the new id.
            if (!TextUtils.isEmpty(cid) && !cid.equals(holder.getCidTag())) {
                holder.onRecycle();
            }

            holder.setCidTag(cid);
            // The newest holder for an id wins. findHolder also compares the holder's cid tag, so
            // a stale entry yields null.
            holderMap.put(cid, holder);

            // This step runs only outside release mode and only for the home session.
            if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE && homeSession ) {
                AggregationManager.getInstance().removeFromAggregation(conversation.mConversation);
            }
        }

        holder.setConversation(conversation);
        bindHolder(holder, conversation);

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, a null item gives type 2, and a tag-twenty-one conversation gives 5
        // whatever its displayType. Any other item returns its own displayType. getView hands this
        // number to SessionItemHolderFactory to pick the holder.
        DingtalkConversation conversation = getItem(position);
        if(conversation == null) {
            return 2; //default
        }

        if (ConversationTypes.isTagTwentyOneConversation(conversation.mConversation)) {
            return 5;
        }

        return conversation.displayType;
    }

    private void bindHolder(SessionItemHolder holder, DingtalkConversation conversation) {
        if (conversation != null) {
            // When both exist, the title view is tagged with the conversation id before onBind
            // runs.
            if (holder.titleView != null) {
                if (conversation.mConversation != null) {
                    holder.titleView.setTag(conversation.mConversation.conversationId());
                }

            }
            holder.onBind(conversation);
        }
    }

    /**
     * The whole row is rebound only if the conversation currently has a mapped holder. Otherwise
     * the call does nothing and nothing is queued.
     */
    public void refreshHolder(DingtalkConversation conversation) {
        SessionItemHolder holder = findHolder(conversation);
        if (holder != null) {
            bindHolder(holder, conversation);
        }
    }

    public void updateHolderInfo(DingtalkConversation conversation) {
        SessionItemHolder holder = findHolder(conversation);
        if (holder != null) {
            holder.bindConversation(conversation);
        }
    }

    public void updateHolderState(DingtalkConversation conversation) {
        SessionItemHolder holder = findHolder(conversation);
        if (holder != null) {
            holder.bindTime(conversation);
        }
    }

    public void updateHolderStatus(DingtalkConversation conversation) {
        SessionItemHolder holder = findHolder(conversation);
        if (holder != null) {
            holder.bindExtraInfo(conversation);
        }
    }

    public void updateHolderTitle(DingtalkConversation conversation) {
        SessionItemHolder holder = findHolder(conversation);
        if (holder != null) {
            holder.bindAvatar(conversation);
        }
    }

    public void updateHolderAvatar(DingtalkConversation conversation) {
        SessionItemHolder holder = findHolder(conversation);
        if (holder != null) {
            holder.bindUnreadBadge(conversation);
        }
    }

    public void updateHolderMedia(DingtalkConversation conversation) {
        SessionItemHolder holder = findHolder(conversation);
        if (holder != null) {
            holder.updateTopVisibility(conversation);
        }
    }

    public void updateHolderExtra(DingtalkConversation conversation) {
        SessionItemHolder holder = findHolder(conversation);
        if (holder != null) {
            holder.bindData(conversation);
        }
    }

    public void onConversationSelected(String cid) {
    }

    /**
     * Returns null for a null conversation or inner conversation, for an unmapped id, or for a
     * holder whose cid tag no longer equals the id.
     */
    private SessionItemHolder findHolder(DingtalkConversation conversation) {
        if (conversation != null
                && conversation.mConversation != null) {
            SessionItemHolder holder = holderMap.get(conversation.mConversation.conversationId());
            if(holder != null) {
                String cid1 = holder.getCidTag();
                if(cid1 != null) {
                    String cid2 = conversation.mConversation.conversationId();
                    if(cid1.equals(cid2)) {
                        return holder;
                    }
                }
            }
        }

        return null;
    }

    public void updateUserProfile(UserProfileObject userProfile) {
        if (getListView() == null) {
            return;
        }

        // Adapter positions are list positions minus header rows. For example, visible rows 3 to 8
        // with one header map to items 2 to 7. A negative value, which occurs when only headers
        // are visible, is clamped to 0.
        int firstPosition = getListView().getFirstVisiblePosition() - getListView().getHeaderViewsCount();
        int lastPosition = getListView().getLastVisiblePosition() - getListView().getHeaderViewsCount();

        if (firstPosition < 0) {
            firstPosition = 0;
        }

        if (lastPosition < 0) {
            lastPosition = 0;
        }
        // If either end lies past the data, for example after the item list shrank, nothing is
        // updated.
        if (firstPosition >= getCount() || lastPosition >= getCount()) {
            return;
        }
        boolean needNotify = false;
        for (int i = firstPosition; i <= lastPosition; ++i) {
            DingtalkConversation item = getItem(i);
            if (item == null || item.mConversation == null) {
                continue;
            }
            // For a row whose uid matches, the first icon entry is created if absent and then
            // overwritten in place with the new avatar, nick and alias.
            if (userProfile.uid == ConversationUtils.getUidFromCid(item.mConversation.conversationId())) {
                if (item.mediaIdList == null) {
                    item.mediaIdList = new ArrayList<UserIconObject>();
                }

                if (item.mediaIdList.size() == 0) {
                    item.mediaIdList.add(new UserIconObject());
                }

                ContactInterface profileService = ContactInterface.getInterfaceImpl();
                item.mediaIdList.get(0).mediaId = userProfile.avatarMediaId;
                item.mediaIdList.get(0).nick = userProfile.nick;
                item.mediaIdList.get(0).name = profileService.getAlias(userProfile);
                needNotify = true;
            }

            // A row whose latest message came from this user is also redrawn, even when its icon
            // data was not touched.
            if (item.mConversation.latestMessage() != null && item.mConversation.latestMessage().senderId() == userProfile.uid) {
                needNotify = true;
            }
        }
        // A single notify covers every matched row.
        if (needNotify) {
            notifyDataSetChanged();
        }
    }

    public void refreshConversationRow(String cid) {
        if (getListView() == null) {
            return;
        }

        boolean needNotify = false;
        int lastPosition;
        // Unlike updateUserProfile, a negative last position here returns early instead of being
        // clamped to 0.
        int position = getListView().getLastVisiblePosition() - getListView().getHeaderViewsCount();
        int firstPosition = getListView().getFirstVisiblePosition() - getListView().getHeaderViewsCount();

        if (position < 0) {
            return;
        }

        if (position >= getCount() || firstPosition >= getCount()) {
            return;
        }

        if (firstPosition < 0) {
            firstPosition = 0;
        }

        for (int i = firstPosition; i <= position; ++i) {
            DingtalkConversation item = getItem(i);
            if (item == null) {
                continue;
            }
            if (item.mConversation.conversationId() == null) {
                continue;
            }
            // Only rows in the visible range are checked. Any match triggers a full
            // notifyDataSetChanged rather than a rebind of one holder.
            if (item.mConversation.conversationId().equals(cid)) {
                needNotify = true;
            }
        }

        if (needNotify) {
            notifyDataSetChanged();
        }
    }
}
