/*
 * Lists existing conversations as rows to pick from, each with a highlighted title, member count,
 * a tag picture or group-type icon, an avatar and an optional checkbox. The selection state lives
 * outside the adapter: recipientsView holds the picked recipients, cidSet holds cids that are
 * already taken, and chooseControl decides which rows are disabled or already selected.
 * addRecipient and removeRecipient change recipientsView and then call notifyDataSetChanged, so
 * getView redraws every checkbox from that state. Checkboxes appear only after setRecipientsView
 * has been given a non-null view, so the setters should run before the list is first drawn.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.IChooseControl;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.base.model.MessageRecipientDataObject;
import com.alibaba.android.dingtalkim.base.view.MessageRecipientsView;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;

import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 选择已有会话列表adapter
 */
public class ConversationSelectAdapter extends BaseListAdapter {
    public static final String TAG = ConversationSelectAdapter.class.getSimpleName();

    /**
     * Image loader taken from the artifact registry when the adapter is built; only tag pictures
     * use it.
     */
    private ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
    /**
     * The reluctant (.+?) makes each match end at the nearest closing tag, and the + means an
     * empty pair "<red></red>" never matches.
     */
    private static final Pattern RED_PATTERN = Pattern.compile("<red>(.+?)</red>");
    private MessageRecipientsView recipientsView;
    /**
     * Display cids that show as checked and locked; a null set means there are none.
     */
    private HashSet<String> cidSet;
    private IChooseControl chooseControl;

    public ConversationSelectAdapter(Activity context) {
        super(context);
    }

    public void setCidSet(HashSet<String> cidSet) {
        this.cidSet = cidSet;
    }

    /**
     * Only swaps the list reference and does not call notifyDataSetChanged, so the caller must
     * notify.
     */
    @Override
    public void setItems(List items) {
        this.items = items;
    }

    /**
     * The key is the display cid, the same value that getView looks up in cidSet and
     * recipientsView.
     */
    public String getItemKey(Object obj) {
        DingtalkConversation conversation = (DingtalkConversation) obj;
        return getConversationCid(conversation);
    }
    
    public void setChooseControl(IChooseControl control) {
        this.chooseControl = control;
    }

    /**
     * With no choose control nothing is disabled, so isEnabled then allows every row.
     */
    public boolean isDisable(DingtalkConversation conversation) {
        if (conversation == null || chooseControl == null) {
            return false;
        }
        return chooseControl.isDisable(conversation);
    }

    public boolean isHasSelected(DingtalkConversation conversation){
        if (conversation == null || chooseControl == null) {
            return false;
        }
        return chooseControl.isHasSelected(conversation);
    }

    public boolean isRecipientSelected(DingtalkConversation conversation) {
        if (conversation == null || recipientsView == null) {
            return false;
        }
        return recipientsView.containsRecipient(ConversationUtils.getCidOfDisplay(conversation));
    }

    public void addRecipient(DingtalkConversation conversation) {
        if (conversation != null && recipientsView != null) {
            // fromConversation may return null; in that case nothing is added and the list is not
            // redrawn.
            MessageRecipientDataObject selectUserObject = MessageRecipientDataObject.fromConversation(conversation);
            if (selectUserObject != null) {
                recipientsView.addRecipient(selectUserObject);
                ConversationSelectAdapter.this.notifyDataSetChanged();
            }
        }
    }

    public void removeRecipient(DingtalkConversation conversation) {
        if (conversation != null && recipientsView != null) {
            MessageRecipientDataObject selectUserObject = MessageRecipientDataObject.fromConversation(conversation);
            if (selectUserObject != null) {
                recipientsView.removeRecipient(selectUserObject.getId());
                ConversationSelectAdapter.this.notifyDataSetChanged();
            }
        }
    }

    public String getConversationCid(DingtalkConversation conversation) {
        return ConversationUtils.getCidOfDisplay(conversation);
    }


    /**
     * Only the text inside the first <red>…</red> pair is coloured. For "a<red>bc</red>d" the tags
     * are stripped to give "abcd", name is "bc", start is 1, and the span covers 1 to 3.
     */
    public void highlightKeyword(TextView titleView, String keyWord) {
        SpannableStringBuilder sps = new SpannableStringBuilder();

        String name = null;
        Matcher matcher = RED_PATTERN.matcher(keyWord);
        if (matcher.find()) {
            String value = matcher.group(1);
            name = value;
        }
        // If there is no tagged run, the text is shown unchanged, tags included.
        if (!TextUtils.isEmpty(name)) {
            // Every tagged run is replaced by its own text, inserted literally.
            keyWord = keyWord.replaceAll("<red>(.+?)</red>", "$1");
            sps.append(keyWord);
            // indexOf finds the first place the name occurs in the stripped text, not necessarily
            // where the tag was.
            int start = keyWord.indexOf(name);

            ForegroundColorSpan colorSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.text_color_blue));
            // If setSpan throws, the stack trace is printed and the title is shown without colour.
            try {
                sps.setSpan(colorSpan, start, start + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            sps.append(keyWord);
        }

        titleView.setText(sps);
    }

    /**
     * Disabled rows cannot be clicked in the list.
     */
    @Override
    public boolean isEnabled(int position) {
        DingtalkConversation dingtalkConversation = (DingtalkConversation) getItem(position);
        return !isDisable(dingtalkConversation);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupHolder holder;
        // Each new row caches its child views in a holder stored as the view's tag, so recycled
        // rows skip findViewById.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.group_item_layout, null);
            holder = new GroupHolder();
            holder.countView = (TextView) convertView.findViewById(R.id.group_count);
            holder.titleView = (TextView) convertView.findViewById(R.id.group_title);
            holder.tagView = (ImageView) convertView.findViewById(R.id.iv_group_tag);
            holder.avatarView = (AvatarImageView) convertView.findViewById(R.id.session_icon);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cell_checkbox);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        DingtalkConversation conversation = (DingtalkConversation) getItem(position);
        // A null title leaves the text that the recycled row already had.
        if (conversation.title != null) {
            highlightKeyword(holder.titleView, conversation.title);
        }
        // The count comes from the "memberCount" map entry; a hidden count shows an empty string.
        if (ConversationUtils.isMemberCountHidden(conversation.mConversation)) {
            holder.countView.setText("");
        } else {
            holder.countView.setText(activity.getString(R.string.member_count, conversation.mConversationMap.get("memberCount")));
        }

        // The tag picture wins over the type icon, and the title's compound drawables are cleared
        // while the picture is shown.
        boolean showTagIcon = false;
        if (ConversationUtils.hasGroupTagConfig(conversation.mExtension)) {
            String url = GroupTagManager.getInstance().getTagPic(conversation.mExtension);
            if (!TextHelper.isNullOrEmpty(url)) {
                showTagIcon = true;
                imageMagician.setImageDrawable(holder.tagView, url, null);
                holder.tagView.setVisibility(View.VISIBLE);
                holder.titleView.setCompoundDrawables(null, null, null, null);
            }
        }
        // With no tag picture the tag view is hidden and the title may get a type icon on its
        // right.
        if (!showTagIcon) {
            holder.tagView.setVisibility(View.GONE);
            // && binds tighter than ||, so the tag value is parsed only when it is present. Any
            // one of the four conditions (tag 2, ids, sub-biz or service group: the groups getIconResId
            // has an icon for) asks for a title icon.
            if (conversation.mConversationMap.get("tag") != null && NumberParser.toInt(conversation.mConversationMap.get("tag")) == 2 ||
                    ConversationUtils.isIdsGroup(conversation.mConversation.tag(), conversation.mConversation.extension()) ||
                    ConversationUtils.isSubBizGroup(conversation.mConversation.tag(), conversation.mConversation.extension()) ||
                    ConversationUtils.isServiceGroup(conversation.mConversation.tag(), conversation.mConversation.extension())) {
                // When the resource id is 0, the title's compound drawables are left as they were.
                int resId = ConversationUtils.getIconRes(conversation.mConversation);
                if (resId != 0) {
                    Drawable drawable = DingtalkBase.getInstance().getApplication().getResources().getDrawable(resId);
                    // setCompoundDrawables draws nothing without bounds, so the intrinsic size is
                    // set first.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    holder.titleView.setCompoundDrawables(null, null, drawable, null);
                }
            } else {
                holder.titleView.setCompoundDrawables(null, null, null, null);
            }
        }

        // The avatar key comes from the conversation object if there is one, otherwise from the
        // "groupIcon" map entry, and stays empty if both are null.
        String avatarKey = "";
        if(conversation.mConversation != null){
            avatarKey = IMInterface.getInterfaceImpl().getConversationIcon(conversation.mConversation);
        }else if(conversation.mConversationMap != null){
            avatarKey = conversation.mConversationMap.get("groupIcon");
        }
        // The default icon is set before loading so that a failed or empty key still shows
        // something.
        holder.avatarView.setDefaultRes(R.drawable.default_group_icon);
        GroupAvatarUtils.setGroupAvatar(holder.avatarView, avatarKey);
        ConversationUtils.setEncryptIcon(conversation.mConversation, holder.avatarView);

        // The first matching case wins: a cid in cidSet is checked and locked, then an
        // already-selected conversation is checked and locked, then a disabled one is unchecked
        // and locked, and any other row reflects recipientsView. So a cid in cidSet stays checked
        // even if chooseControl disables it.
        holder.checkBox.setVisibility(recipientsView != null ? View.VISIBLE : View.GONE);
        if (recipientsView != null) {
            String cid = ConversationUtils.getCidOfDisplay(conversation);
            if (cidSet != null && cidSet.contains(cid)) {
                holder.checkBox.setChecked(true);
                holder.checkBox.setEnabled(false);
                // Every branch sets the enabled state of both the row and the checkbox, because
                // recycled rows keep whatever state was set last.
                convertView.setEnabled(false);
            } else if (isHasSelected(conversation)) {
                holder.checkBox.setChecked(true);
                holder.checkBox.setEnabled(false);
                convertView.setEnabled(false);
            } else if (isDisable(conversation)) {
                holder.checkBox.setChecked(false);
                holder.checkBox.setEnabled(false);
                convertView.setEnabled(false);
            } else {
                convertView.setEnabled(true);
                holder.checkBox.setEnabled(true);
                holder.checkBox.setChecked(recipientsView.containsRecipient(cid));
            }
        }

        return convertView;
    }

    public void setRecipientsView(MessageRecipientsView view) {
        this.recipientsView = view;
    }

    public class GroupHolder {
        public TextView countView;
        public TextView titleView;
        public ImageView tagView;
        public AvatarImageView avatarView;
        public CheckBox checkBox;
    }
}
