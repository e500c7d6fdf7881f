/*
 * Shows a list of message recipients passed in the intent and lets the user prune it before
 * confirming. The list is reordered so that contacts come before group conversations, and
 * RecipientAdapter renders it with a divider where the type changes. Each row's remove icon
 * deletes that entry and refreshes the count in the title. Confirming broadcasts the remaining
 * recipients through LocalBroadcastManager with action action_message_forward_recipient_updated
 * and closes the screen. With no recipients in the intent the activity finishes at once.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkbase.widgets.views.MotionTrackListView;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.base.model.MessageRecipientDataObject;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppResources11;
import unnamed.ConversationUtils;
import unnamed.DataListener2;

public class MessageRecipientsSelectResultActivity extends IMBaseActivity {

    /**
     * Working list shared by the adapter, the remove handlers and the confirm broadcast; it stays
     * null only when loadRecipients failed, in which case the activity finishes.
     */
    private List<MessageRecipientDataObject> recipients;

    private MotionTrackListView listView;
    private RecipientAdapter adapter;
    private final int confirmMenuId = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources11.LayoutIds.activity_message_recipients_select);

        if (loadRecipients()) {
            initList();
        } else {
            finish();
        }
    }

    private void sendResultAndFinish() {
        // The list is copied into a new ArrayList because putParcelableArrayListExtra takes an
        // ArrayList while recipients is declared as a List. Receivers get the list as it stands
        // after removals, which may be empty.
        Intent intent = new Intent("action_message_forward_recipient_updated");
        intent.putParcelableArrayListExtra("conversation", new ArrayList<MessageRecipientDataObject>(recipients));
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, confirmMenuId, 0, AppResources11.StringIds.sure).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for the confirm item and passes every other id, including home, to the
        // superclass.
        boolean result = true;
        switch (item.getItemId()) {
            case confirmMenuId:
                sendResultAndFinish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private boolean loadRecipients() {
        boolean result = true;
        // Returns false only when the extra is missing or empty. Null entries are skipped, and
        // each type keeps its original order: [G1, C1, G2, C2] becomes [C1, C2, G1, G2]. Any type
        // other than GROUP_CONVERSATION counts as a contact. If every entry is null, the result is
        // still true and the list is empty.
        ArrayList<MessageRecipientDataObject> dataList = getIntent().getParcelableArrayListExtra("intent_key_message_recipients");
        if (dataList == null || dataList.isEmpty()) {
            result = false;
        } else {
            recipients = new ArrayList<MessageRecipientDataObject>();
            List<MessageRecipientDataObject> contactList = new ArrayList<MessageRecipientDataObject>();
            List<MessageRecipientDataObject> conversationList = new ArrayList<MessageRecipientDataObject>();
            for (MessageRecipientDataObject messageRecipientDataObject : dataList) {
                if (messageRecipientDataObject != null) {
                    if (messageRecipientDataObject.getType() == MessageRecipientDataObject.MessageDataType.GROUP_CONVERSATION) {
                        conversationList.add(messageRecipientDataObject);
                    } else {
                        contactList.add(messageRecipientDataObject);
                    }
                }
            }
            recipients.addAll(contactList);
            recipients.addAll(conversationList);
        }
        return result;
    }

    private void initList() {
        listView = (MotionTrackListView) findViewById(AppResources11.ViewIds.list_view);
        listView.setDividerHeight(0);
        adapter = new RecipientAdapter();
        listView.setAdapter(adapter);

        // The title shows the recipient count; the remove handler rebuilds it from the same string
        // after each removal.
        setTitle(getString(AppResources11.StringIds.dt_im_trans_to_multiple_select_result_title, String.valueOf(recipients.size())));
    }

    /**
     * Caches the row's subviews in the convert view's tag so that recycled rows skip findViewById.
     */
    class ViewHolder {
        AvatarImageView avatar;
        TextView nick;
        ImageView removeIcon;
        View dividerLine;
        View deptDivider;
    }

    public class RecipientAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return recipients == null ? 0 : recipients.size();
        }

        @Override
        public Object getItem(int position) {
            return recipients == null ? null : recipients.get(position);
        }

        /**
         * With a count of 2, every type ordinal returned below must be 0 or 1 for rows to be
         * recycled correctly.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // The do-while(false) is a breakable block. A position out of range or a null entry
            // yields -1, which equals AdapterView.ITEM_VIEW_TYPE_IGNORE.
            int result = -1;
            do {
                if (recipients == null || position < 0 || position >= recipients.size()) {
                    break;
                }
                MessageRecipientDataObject data = recipients.get(position);
                if (data == null) {
                    break;
                }
                result = data.getType().ordinal();
            } while (false);
            return result;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (recipients != null) {
                int type = getItemViewType(position);
                // The next row's type decides the divider. With types [contact, contact, group],
                // row 1 sees a different next type and shows deptDivider, while the last row
                // compares with itself and hides it.
                int nextType = type;
                if (position < getCount() -1) {
                    nextType = getItemViewType(position + 1);
                }
                final MessageRecipientDataObject model = recipients.get(position);
                // Rows are inflated without a parent the first time and reused afterward, so every
                // field set below must be reset on each bind.
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    convertView = LayoutInflater.from(MessageRecipientsSelectResultActivity.this).inflate(AppResources11.LayoutIds.item_message_recipients_select_result, null);
                    viewHolder.avatar = (AvatarImageView) convertView.findViewById(AppResources11.ViewIds.tv_avatar);
                    viewHolder.nick = (TextView) convertView.findViewById(AppResources11.ViewIds.tv_nick);
                    viewHolder.deptDivider = convertView.findViewById(AppResources11.ViewIds.divider_dept_employee);
                    viewHolder.removeIcon = (ImageView) convertView.findViewById(AppResources11.ViewIds.icon_remove);
                    viewHolder.dividerLine = convertView.findViewById(AppResources11.ViewIds.divider_line);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }

                if (model != null && viewHolder != null) {
                    if (MessageRecipientDataObject.MessageDataType.CONTACT.ordinal() == type && model.getData() instanceof UserIdentityObject) {
                        UserIdentityObject userIdentityObject = (UserIdentityObject) model.getData();
                        viewHolder.avatar.setCircleAvatar(userIdentityObject.nick, userIdentityObject.mediaId, null);
                        // Text and tag are cleared first because a recycled row may still hold
                        // another user's name or pending uid. The display name wins over the nick;
                        // with neither, the profile is fetched asynchronously.
                        viewHolder.nick.setText("");
                        viewHolder.nick.setTag(null);
                        if (!TextUtils.isEmpty(userIdentityObject.displayName)) {
                            viewHolder.nick.setText(userIdentityObject.displayName);
                        } else if (!TextUtils.isEmpty(userIdentityObject.nick)) {
                            viewHolder.nick.setText(userIdentityObject.nick);
                        } else {
                            // The uid stored in the tag lets the callback detect that the row was
                            // rebound to someone else in the meantime; it writes the nick only if
                            // the tag still equals the returned uid.
                            viewHolder.nick.setTag(userIdentityObject.uid);
                            final ViewHolder nickHolder = viewHolder;
                            // The listener is wrapped through EventButler.newCallback with this
                            // activity before getUserProfile receives it; progress and errors are
                            // ignored.
                            ContactInterface.getInterfaceImpl().getUserProfile(userIdentityObject.uid,
                                    ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new DataListener2<UserProfileObject>() {
                                        @Override
                                        public void onDataReceived(UserProfileObject data) {
                                            if (data != null && nickHolder.nick.getTag() != null && (Long) nickHolder.nick.getTag() == data.uid) {
                                                nickHolder.nick.setText(data.nick);
                                            }
                                        }

                                        @Override
                                        public void onProgress(Object userProfileObject, int i) {

                                        }

                                        @Override
                                        public void onException(String s, String s1) {

                                        }
                                    }, DataListener2.class, MessageRecipientsSelectResultActivity.this));
                        }
                    } else if (MessageRecipientDataObject.MessageDataType.GROUP_CONVERSATION.ordinal() == type && model.getData() instanceof DingtalkConversation) {
                        DingtalkConversation conversation = (DingtalkConversation) model.getData();
                        // Group rows take their avatar and title from ConversationUtils, with
                        // listView passed along with the avatar view.
                        ConversationUtils.setConversationAvatar(viewHolder.avatar, conversation, listView);
                        viewHolder.nick.setText(ConversationUtils.getTitleOfDisplay(conversation));
                    }
                    if (type != nextType) {
                        viewHolder.deptDivider.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.deptDivider.setVisibility(View.GONE);
                    }

                    // A new listener is set on every bind so it captures this row's current
                    // position and model. It checks the captured position against the current size
                    // and then removes by object rather than by index. It then refreshes the title
                    // count and calls notifyDataSetChanged so that positions and dividers are
                    // recomputed.
                    viewHolder.removeIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (position >= 0 && position < recipients.size()) {
                                recipients.remove(model);
                                setTitle(getString(AppResources11.StringIds.dt_im_trans_to_multiple_select_result_title, String.valueOf(recipients.size())));
                                notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
            return convertView;
        }
    }
}
