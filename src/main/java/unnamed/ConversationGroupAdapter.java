/*
 * Feeds an expandable list with conversation groups: a group row shows only the group title, and a
 * child row shows a conversation's highlighted title, member count, tag image or type icon, and
 * avatar. setGroups swaps in the list and refreshes the view, and every getter except
 * getGroupCount and isEmpty indexes straight into that list, so it has to be set first. Each child
 * row gets a click listener that logs a statistics event and opens the conversation, or a list of
 * child conversations for a parent one. Each child row also gets a long-press listener that offers
 * a single settings item.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description: 会话组适配器
 */
public class ConversationGroupAdapter extends BaseExpandableListAdapter {

    /**
     * The lazy group captures the text between the first <red> and the next </red>;
     * highlightKeyword repeats the same pattern string in its replaceAll.
     */
    private static final Pattern RED_TAG_PATTERN = Pattern.compile("<red>(.+?)</red>");
    private Activity activity;
    private ImageMagician imageMagician;
    /**
     * Null until setGroups is called; getGroupCount and isEmpty treat null as no groups.
     */
    private List<ConversationGroup> groupList;


    /**
     * The activity is kept for inflating rows, reading strings and starting navigation; the image
     * loader is fetched once by the "IMAGE" key and later used for tag pictures.
     */
    public ConversationGroupAdapter(Activity activity) {
        this.activity = activity;
        // 获取图片处理器
        this.imageMagician = ((ImageMagician) Doraemon.getArtifact("IMAGE"));
    }

    /**
     * The list is stored by reference, so later changes to it show only once the list is redrawn.
     */
    public void setGroups(List<ConversationGroup> groups) {
        this.groupList = groups;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // 获取群聊天组数，如果列表为空则返回0
        int i;
        if (this.groupList != null) {
            i = this.groupList.size();
        } else {
            i = 0;
        }

        return i;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // 返回组的子元数
        return this.groupList.get(groupPosition).getConversationCount();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // 获取指定位置的组
        return this.groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // 获取组的指定位置的子项目
        return this.groupList.get(groupPosition).getConversation(childPosition);
    }

    /**
     * Ids are the positions themselves; a child id is unique only within its group, so the first
     * child of groups 0 and 1 both get id 0.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * A recycled groupView must carry a GroupViewHolder in its tag, which only views inflated here
     * do.
     */
    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View groupView, ViewGroup parent) {
        // 返回组视图
        ConversationGroupAdapter.GroupViewHolder holder = null;
        // 如果会话组视图为空，则从layout xml文件中，进行加载，如 /layout/group_item_title_layout.xml
        if (groupView == null) {
            // 加载layout xml文件
            groupView = this.activity.getLayoutInflater().inflate(AppResources11.LayoutIds.group_item_title_layout, null);
            // 创建ViewHolder持有者对象
            holder = new ConversationGroupAdapter.GroupViewHolder();
            // 获取其中的TextView，并置入holder的titleView中
            holder.titleView = (TextView) groupView.findViewById(AppResources11.ViewIds.tv_title);
            // 设置holder为视图的Tag
            groupView.setTag(holder);
        } else {
            // 不为空，则直接获取它的tag
            holder = (ConversationGroupAdapter.GroupViewHolder) groupView.getTag();
        }

        // 会话组不为空的话，则为holder的titleView设置组名
        ConversationGroup group = this.groupList.get(groupPosition);
        // A null group leaves a recycled view showing the title it had before.
        if (group != null) {
            holder.titleView.setText(group.title);
        }
        // 把分组视图设成不可点击
        groupView.setClickable(false);
        return groupView;
    }

    /**
     * Every shown part of a child row (title, compound drawable, count, tag visibility, avatar,
     * both listeners) is set on every call, so nothing from a previously bound row survives
     * recycling.
     */
    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View childView, ViewGroup parent) {
        // 返回子项目视图
        ConversationGroupAdapter.ChildViewHolder holder = null;
        if (childView == null) {
            // 加载xml文件
            childView = this.activity.getLayoutInflater().inflate(AppResources11.LayoutIds.group_item_layout, null);
            // 创建ViewHolder
            holder = new ConversationGroupAdapter.ChildViewHolder();
            // 获取其中的子视图，并设置进持有者holder中
            holder.countView = (TextView) childView.findViewById(AppResources11.ViewIds.group_count);
            holder.titleView = (TextView) childView.findViewById(AppResources11.ViewIds.group_title);
            holder.tagView = (ImageView) childView.findViewById(AppResources11.ViewIds.iv_group_tag);
            holder.iconView = (AvatarImageView) childView.findViewById(AppResources11.ViewIds.session_icon);
            childView.setTag(holder);
        } else {
            // 不为空，则获取持有者
            holder = (ConversationGroupAdapter.ChildViewHolder) childView.getTag();
        }

        // 获取组中指定位置的子项目
        final DingtalkConversation data = this.groupList.get(groupPosition).getConversation(childPosition);
        // A title goes through highlightKeyword so any <red> markup is stripped and coloured; a
        // null title blanks the view.
        if (data.title != null) {
            // 高亮显示
            highlightKeyword(holder.titleView, data.title);
        } else {
            holder.titleView.setText("");
        }

        // 标识群组人数是否隐藏
        if (data.mConversation != null && ConversationUtils.isMemberCountHidden(data.mConversation)) {
            // The other branch formats the "memberCount" map entry, a string the loader stores
            // from totalMembers, into the member_count text.
            holder.countView.setText("");
        } else {
            // 设置计数的文字
            holder.countView.setText(this.activity.getString(AppResources11.StringIds.member_count, data.mConversationMap.get("memberCount")));
        }

        // 带有自己的群组标签则显示自己的
        boolean groupTagSettings = false;
        // The tag picture wins over the type icon: with a tag config and a non-empty picture URL,
        // the tag image is shown and the title's right drawable cleared; otherwise
        // groupTagSettings stays false and the branch below runs.
        if (ConversationUtils.hasGroupTagConfig(data.mExtension)) {
            String iconUrl = GroupTagManager.getInstance().getTagPic(data.mExtension);
            if (!TextHelper.isNullOrEmpty(iconUrl)) {
                groupTagSettings = true;
                // 设置群组标签
                imageMagician.setImageDrawable(holder.tagView, iconUrl, null);
                holder.tagView.setVisibility(View.VISIBLE);
                holder.titleView.setCompoundDrawables(null, null, null, null);
            }
        }

        // The icon test passes when the "tag" entry parses to 2, or hasOrgIds is true, or
        // isBizType14Group is true; && binds tighter than ||, so the null check on "tag" guards
        // only the first test.
        if (!groupTagSettings) {
            holder.tagView.setVisibility(View.GONE);
            // 满足条件时，在标题右侧显示群类型图标
            if (data.mConversationMap.get("tag") != null && NumberParser.parseInt(data.mConversationMap.get("tag")) == 2
                    || ConversationUtils.hasOrgIds(data.mConversation) || ConversationUtils.isBizType14Group(data.mConversation)) {
                // An id of 0 clears the drawable instead of loading a resource;
                // setCompoundDrawables uses the drawable's existing bounds, hence setBounds to its
                // intrinsic size first.
                int iconRes = ConversationUtils.getIconRes(data.mConversation);
                if (iconRes != 0) {
                    // 获取该图标资源
                    Drawable icon = DingtalkBase.getInstance().getApplication().getResources().getDrawable(iconRes);
                    // 设置边界的长宽
                    icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                    // 为文本TextView设置CompoundDrawables图标
                    holder.titleView.setCompoundDrawables(null, null, icon, null);
                } else {
                    holder.titleView.setCompoundDrawables(null, null, null, null);
                }
            } else {
                holder.titleView.setCompoundDrawables(null, null, null, null);
            }
        }

        String icon = IMInterface.getInterfaceImpl().getConversationIcon(data.mConversation);
        // An empty icon shows the default picture and asks GroupIconLoader for the real one. The
        // request is made only when mConversation is non-null.
        if (!TextUtils.isEmpty(icon)) {
            holder.iconView.setAvatar(null, icon);
        } else {
            // 如果为空，则设置成默认图片
            holder.iconView.setImageResource(AppResources11.DrawableIds.default_group_icon);
            // 请求加载群图标
            if (data.mConversation != null) {
                GroupIconLoader.getInstance().requestGroupIcons(data.mConversation.conversationId());
            }
        }
        // The encryption marker is applied after the avatar in both branches, with mConversation
        // passed unchecked.
        ConversationUtils.setEncryptIcon(data.mConversation, holder.iconView);

        // The statistics event is logged before the null check: the created-group event when the
        // current user owns the conversation, else the joined-group event, which also covers a
        // null mConversation.
        childView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data.mConversation != null
                        && data.mConversation.getOwnerId() == DingtalkBase.getInstance().getDDContext().getCurrentUid()) {
                    ArtifactLocator.getStatistics().uploadClickPropsWithSpmD("ClickMyCreateGroupChat");
                } else {
                    ArtifactLocator.getStatistics().uploadClickPropsWithSpmD("ClickMyJoinGroupChat");
                }

                if (data.mConversation == null) {
                    return;
                }

                // A parent conversation opens the children list with itself in the
                // "p_conversation" extra; any other has its unread count reset before navigating.
                if (data.mConversation.isParent()) {
                    Navigator navigator = (Navigator) Doraemon.getArtifact("NAVIGATOR");
                    navigator.from(activity).to("https://qr.dingtalk.com/im/children_list.html", new IntentRewriter() {
                        @Override
                        public Intent onIntentRewrite(Intent intent) {
                            intent.putExtra("p_conversation", data.mConversation);
                            return intent;
                        }
                    });
                } else {
                    // 将未阅读的消息重置成0
                    data.mConversation.resetUnreadCount();
                    ConversationNavigator.navigateToConversationWithRewriter(
                            activity,
                            data.mConversation,
                            new IntentRewriter() {
                                @Override
                                public Intent onIntentRewrite(Intent intent) {
                                    // When invoked, the rewriter first sends a local broadcast,
                                    // then adds the conversation id, the conversation and a source
                                    // marker; FLAG_ACTIVITY_CLEAR_TOP brings an existing instance
                                    // of the target activity to the top and finishes the
                                    // activities above it.
                                    LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication());
                                    // 发送广播给其他的组件
                                    Intent intent1 = new Intent("com.workapp.HOMETAB_CLICKED");
                                    broadcastManager.sendBroadcast(intent1);

                                    // 添加会话ID
                                    intent.putExtra("conversation_id", data.mConversation.conversationId());
                                    intent.putExtra("conversation", data.mConversation);
                                    intent.putExtra("im_navigator_from", "contact_group");
                                    // 设置flag
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    return intent;
                                }
                            }
                    );
                }
            }
        });

        // Shows a one-item dialog whose item opens this conversation's settings scheme; it is
        // shown only if the builder reports no dialog showing, and any exception while showing is
        // printed.
        childView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                final DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(activity);
                builder.setCancelable(true).setItems(
                        new CharSequence[]{activity.getString(AppResources11.StringIds.conversation_setting)},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ConversationNavigator.navigateToScheme(
                                        activity,
                                        ConversationUtils.getSettingsUrl(data.mConversation),
                                        data.mConversation,
                                        null
                                );
                            }
                        });
                builder.setHelperEnabled(true);
                try {
                    if (!builder.isDialogShowing()) {
                        builder.show().setCanceledOnTouchOutside(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Returning true reports the long press as consumed.
                return true;
            }
        });

        return childView;
    }// end of getChildView()

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Only the first tag's content is coloured: replaceAll strips every tag, then the first
     * occurrence of that content in the stripped text gets the blue span. For "ab<red>cd</red>e",
     * keyword is "cd", text becomes "abcde", start is 2 and the span covers 2 to 4.
     */
    public static void highlightKeyword(TextView textView, String text) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String keyword = null;
        Matcher matcher = RED_TAG_PATTERN.matcher(text);

        if (matcher.find()) {
            keyword = matcher.group(1);
        }

        // The pattern needs at least one character inside the tag, so keyword is non-empty exactly
        // when find succeeded.
        if (!TextUtils.isEmpty(keyword)) {
            // 每个标签替换为其自身的内容，内容按字面插入
            text = text.replaceAll("<red>(.+?)</red>", "$1");
            spannableStringBuilder.append(text);
            int start = text.indexOf(keyword);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(AppContext2.getContext().getResources().getColor(AppResources11.ColorIds.text_color_blue));
            // An invalid range makes setSpan throw; the exception is printed and the stripped text
            // is still shown, uncoloured.
            try {
                spannableStringBuilder.setSpan(colorSpan, start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            spannableStringBuilder.append(text);
        }

        textView.setText(spannableStringBuilder);
    }

    @Override
    public boolean isEmpty() {
        // 如果为空，或者为空list，则返回true
        return (this.groupList == null) || (this.groupList.isEmpty());
    }

    /**
     * Holds the four child-row views found at inflation, kept in the row's tag so a recycled row
     * skips findViewById.
     */
    class ChildViewHolder {
        public TextView titleView;
        public ImageView tagView;
        public TextView countView;
        public AvatarImageView iconView;
    }

    /**
     * Group rows need only the title view.
     */
    class GroupViewHolder {
        TextView titleView;
    }
}
