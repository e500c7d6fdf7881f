/*
 * Adapter for the wrapping row of emotion reactions under a topic message. setData copies the
 * topic's sample emotions into its own list and merges in the current user's local replies.
 * getItemCount then adds a "more" cell when the topic reports more emotion names, plus a trailing
 * add cell whenever the list is non-empty. Each emotion cell shows the emotion, clickable
 * nicknames of the reacting users and, when fewer users are listed than reacted, a count link.
 * Missing nicknames are fetched and the cell is rebound when they arrive; the add cell opens the
 * emotion picker and the more cell opens the topic page.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkim.topic.object.TopicInteractionObject;
import com.alibaba.android.dingtalkim.topic.object.TopicSampleEmotionsObject;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Topic交流回复列表的Adapter
 */
public class TopicInteractionAdapter extends RecyclerView.Adapter implements View.OnClickListener{
    private Activity activity;
    private Message message;
    private TopicInteractionObject topicObject;
    /**
     * Own copy of the sample emotions, including entries added locally for the current user;
     * cleared on every setData.
     */
    private List<TopicSampleEmotionsObject> emotions;

    public TopicInteractionAdapter(Activity activity) {
        this.activity = activity;
        emotions = new ArrayList<>();
    }

    /**
     * 使用topic数据更新
     */
    public void setData(Message message, TopicInteractionObject topicObject) {
        this.message = message;
        this.topicObject = topicObject;

        // Clearing before the null check means a null topic or null sampleEmotions leaves the list
        // empty, so getItemCount returns zero.
        emotions.clear();
        if (topicObject != null && topicObject.sampleEmotions != null) {
            // 填充数据至内部List
            emotions.addAll(topicObject.sampleEmotions);

            // 如果有自己的回复信息，则返回结果包含自己的，跳过。如果没有自己的回复信息，则从本地的消息数据中，判断是否有自己的回复
            try {
                // Failures while merging local replies are only logged, so the copied server list
                // is still shown.
                appendSelfInteraction(message);
            } catch (Throwable e) {
                ImLogger.logWithTag(null, TextHelper.concat("appendSelfInteraction failed, error=", e.getMessage()));
            }
        }
    }

    /**
     * 补充自己的回复进去，以便于实时显示
     */
    private void appendSelfInteraction(Message message) {
        // The returned names list is consumed in place: each name matched to an existing sample is
        // removed, so the second loop sees only names the server list lacks. Example: samples
        // smile with uids [5], replied names [smile, heart], current uid 9 gives smile uids [9, 5]
        // and a new heart entry with uids [9] and count 1.
        List<String> repliedEmotionNames = GroupTopicUtils.getRepliedEmotionNames(message);
        if (!CollectionUtils5.isEmpty(repliedEmotionNames)) {
            UserEngineInterface userEngine = UserEngineInterface.getInterfaceImpl();
            long currentUid = userEngine.getCurrentUid();

            for (TopicSampleEmotionsObject sample : this.emotions) {
                if (sample == null || sample.uids == null) {
                    continue;
                }

                // List.remove drops one occurrence, so each replied name matches at most the first
                // sample with that name; the uid is added only if it is not already present.
                if (repliedEmotionNames.remove(sample.name) && !sample.uids.contains(currentUid)) {
                    // 已有该表情但列表中没有自己，则把自己加到最前面
                    sample.uids.add(0, currentUid);
                }
            }

            for (String emotionName : repliedEmotionNames) {
                // 创建自己的回复
                TopicSampleEmotionsObject sampleEmotion = new TopicSampleEmotionsObject();
                sampleEmotion.name = emotionName;
                sampleEmotion.uids = new ArrayList<>(1);
                sampleEmotion.uids.add(currentUid);
                sampleEmotion.count = 1;
                // 添加自己的回复
                this.emotions.add(sampleEmotion);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((InteractionViewHolder) holder, position);
    }

    /**
     * 创建item的holder
     */
    public InteractionViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(AppResources11.LayoutIds.item_topic_interaction, parent, false);
        return new InteractionViewHolder(view);
    }

    /**
     * 绑定数据到item上
     */
    public void bindItem(InteractionViewHolder holder, int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        // The position is stored as the view tag so onClick can tell which cell was tapped.
        holder.textView.setTag(position);
        holder.reset();

        // Positions past the emotion list are the extra cells: the last is the add button, and the
        // one before it, present only when more names exist, is the more button. Example: 3
        // emotions with more names gives count 5, so position 3 is more and position 4 is add.
        if (position >= emotions.size()) {
            // 最后一个，加按钮
            if (position == getItemCount()-1) {
                holder.bindAddButton();
            } else {
                holder.bindMoreButton();
            }
        } else {
            // 正常数据，直接填充数据即可
            TopicSampleEmotionsObject emotion = emotions.get(position);
            holder.bindEmotion(emotion, null);
        }
    }

    @Override
    public int getItemCount() {
        // An empty emotion list yields zero items, so neither the more cell nor the add cell
        // appears.
        int count = emotions.size();
        if (count > 0) {
            // Only the value 1 adds the more cell; any other value leaves it out.
            if (topicObject != null && topicObject.mHasMoreEmotionNames == 1) {
                // 有更多表情，则+1
                count++;
            }
            // 加号
            count++;
        }
        return count;
    }

    @Override
    public void onClick(View v) {
        // Emotion cells get no click listener on the text view, since their spans handle taps, so
        // this is reached from the add and more cells through the tag set in bindItem.
        Object emotionPositionTag = v.getTag();
        if (emotionPositionTag instanceof Integer) {
            int emotionPosition = (int) emotionPositionTag;
            // The last position is the add cell and opens the emotion picker anchored to the
            // tapped view; any other position, in practice the more cell, opens the topic page.
            if (emotionPosition == getItemCount() - 1) {
                // 弹出表情列表
                InteractionMenuPopup popup = new InteractionMenuPopup(activity, message);
                popup.showAt(v, Dimens.dimen2);
            } else if (topicObject != null && message != null) {
                // Here the topic id comes from the topic object, and the message id fills both
                // messageId and replyMessageId.
                InteractionParams params = new InteractionParams(MessageUtils.getConversationId(message), topicObject.mTopicId);
                params.source = "emotion";
                params.messageId = message.messageId();
                params.senderId = message.senderId();
                params.createdAt = message.createdAt();
                params.replyMessageId = message.messageId();
                TopicPageOpener.openTopicPage(activity, params);
            }
        }
    }

    /**
     * Holder
     */
    class InteractionViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;
        /**
         * Emotion currently bound to this holder; the profile callback compares against it to skip
         * stale results after recycling.
         */
        private TopicSampleEmotionsObject emotion;

        InteractionViewHolder(View itemView) {
            super(itemView);
            this.textView = (TextView) itemView.findViewById(AppResources11.ViewIds.tv);
            // LinkMovementMethod is what lets the ClickableSpans in the text receive taps; long
            // click is turned off on the text view.
            this.textView.setMovementMethod(new LinkMovementMethod());
            this.textView.setLongClickable(false);
        }

        /**
         * 刷新重置状态的时候，由于会进入adapter的获取item缓存池，那么其他item（表情，添加按钮等）设置的样式会导致当前item显示样式错乱
         */
        private void reset() {
            emotion = null;
            textView.setText(null);
            textView.setOnClickListener(null);
            textView.setCompoundDrawables(null, null, null, null);
            // Text color, padding and compound drawables go back to the emotion-cell defaults,
            // since the add and more cells change them.
            textView.setTextColor(AppContext2.getColor2(AppResources11.ColorIds.ui_common_level2_base_color));

            textView.setPadding(Dimens.dimen8, Dimens.dimen4, Dimens.dimen8, Dimens.dimen4);
            // The background depends on whether the message was sent by the current user.
            boolean isFromMine = message != null && message.senderId() == UserEngineInterface.getInterfaceImpl().getCurrentUid();
            ViewCompat.setBackground(textView, AppContext2.getDrawable3(isFromMine ? AppResources11.DrawableIds.item_topic_interaction_to_background : AppResources11.DrawableIds.item_topic_interaction_from_background));
        }

        /**
         * 绑定添加按钮
         */
        private void bindAddButton() {
            IconFontDrawable icon = new IconFontDrawable(
                    AppContext2.getString(AppResources11.StringIds.icon_facestore),
                    AppContext2.getColor2(AppResources11.ColorIds.ui_common_level3_base_color));
            // A compound drawable needs explicit bounds to be drawn; the icon is sized to a
            // square.
            icon.setBounds(0, 0, Dimens.dimen20, Dimens.dimen20);

            textView.setOnClickListener(TopicInteractionAdapter.this);
            textView.setCompoundDrawables(icon, null, null, null);
            textView.setPadding(Dimens.dimen8, Dimens.dimen2, Dimens.dimen8, Dimens.dimen2);
        }

        /**
         * 绑定更多按钮
         */
        private void bindMoreButton() {
            IconFontDrawable icon = new IconFontDrawable(
                    AppContext2.getString(AppResources11.StringIds.icon_next_arrow),
                    AppContext2.getColor2(AppResources11.ColorIds.ui_common_theme_icon_bg_color));
            icon.setBounds(0, 0, Dimens.dimen8, Dimens.dimen8);

            // Text, listener, end-side arrow and theme color all differ from the emotion defaults
            // and are undone by the next reset.
            textView.setText(AppResources11.StringIds.more);
            textView.setOnClickListener(TopicInteractionAdapter.this);
            textView.setCompoundDrawables(null, null, icon, null);
            textView.setTextColor(AppContext2.getColor2(AppResources11.ColorIds.ui_common_theme_icon_bg_color));
        }

        /**
         * 绑定表情
         *
         * @param userProfileList 用户信息：如果有userProfileList，说明反查已经完成了。没有的话，可以去反查
         */
        private void bindEmotion(TopicSampleEmotionsObject emotion, List<UserProfileObject> userProfileList) {
            this.emotion = emotion;
            // A null emotion returns before the builder is set, leaving the text that reset
            // cleared.
            if (emotion == null) {
                return;
            }

            SpannableStringBuilder ssb = new SpannableStringBuilder();
            try {
                String emotionName = emotion.name;
                // The name is wrapped in square brackets unless they are already there, e.g. smile
                // becomes [smile], before it is turned into emotion text; the click span keeps the
                // raw name.
                if (!TextUtils.isEmpty(emotionName)) {
                    if (!emotionName.startsWith("[")) {
                        emotionName = "[" + emotionName;
                    }

                    if (!emotionName.endsWith("]")) {
                        emotionName = emotionName + "]";
                    }

                    // 打印文本图片内容
                    ssb.append(EmotionTabHelper.buildEmotionText(activity, emotionName, 16, true)).append("  ");
                    // 设置点击事件
                    ClickableSpan clickableSpan = new EmotionNameSpan(message, emotion.name);
                    // The reply span covers the emotion image and the two trailing spaces.
                    ssb.setSpan(clickableSpan, 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if (emotion.uids != null && !emotion.uids.isEmpty()) {
                    // A non-empty profile list means this is the rebind from the profile callback,
                    // so names come from it; otherwise appendUserNames reads local profiles and
                    // may start a lookup.
                    if (!CollectionUtils5.isEmpty(userProfileList)) {
                        boolean isFirst = true;
                        // 用户信息不为空，则进行拼接
                        for (UserProfileObject userProfile : userProfileList) {
                            // Profiles without a nickname are skipped and do not use up the comma
                            // separator.
                            if (userProfile == null || TextUtils.isEmpty(userProfile.nick)) {
                                // 过滤没有用户信息的
                                continue;
                            }

                            if (!isFirst) {
                                // 不是第一个，则前面加逗号
                                ssb.append(activity.getString(AppResources11.StringIds.dt_common_comma));
                            }
                            // 更新第一个标园
                            isFirst = false;

                            // 添加用户昵称及相关动作
                            appendUserName(ssb, userProfile);
                        }

                        // 设置更多文本
                        appendUidCount(ssb);
                    } else {
                        appendUserNames(emotion, ssb);
                    }
                }

            } finally {
                // Setting the text in finally shows whatever was built even if a step throws.
                textView.setText(ssb);
            }
        }


        private void appendUserNames(final TopicSampleEmotionsObject emotion, SpannableStringBuilder ssb) {
            // Collects the uids for which getUserProfile returns null; nicknames of the rest are
            // shown right away.
            List<Long> userProfileIds = new ArrayList<>(emotion.uids.size());
            boolean isFirst = true;

            for (Long uid : emotion.uids) {
                if (uid == null) {
                    continue;
                }

                UserProfileObject userProfile = ContactInterface.getInterfaceImpl().getUserProfile(uid);
                if (userProfile == null) {
                    // 没有数据，需要反查
                    userProfileIds.add(uid);
                    continue;
                }

                if (!TextUtils.isEmpty(userProfile.nick)) {
                    if (!isFirst) {
                        // 不是第一个，则前面加逗号
                        ssb.append(activity.getString(AppResources11.StringIds.dt_common_comma));
                    }
                    // 更新第一个标园
                    isFirst = false;

                    // 添加用户昵称及相关动作
                    appendUserName(ssb, userProfile);
                }
            }

            // 设置更多文本
            appendUidCount(ssb);

            // 尝试去反查
            if (!userProfileIds.isEmpty()) {
                // When any uid lacked a profile, the whole uid list is requested, and the result
                // rebinds the cell with the full profile list.
                DataListener2<List<UserProfileObject>> callback = new DataListener2<List<UserProfileObject>>() {
                    @Override
                    public void onDataReceived(List<UserProfileObject> data) {
                        // The identity check drops results that arrive after the holder was
                        // recycled to another emotion; a null or empty result changes nothing.
                        if (data != null && !data.isEmpty() && InteractionViewHolder.this.emotion == emotion) {
                            // 去更新Holder
                            InteractionViewHolder.this.bindEmotion(emotion, data);
                        }
                    }

                    @Override
                    public void onProgress(Object data, int progress) {
                    }

                    @Override
                    public void onException(String code, String reason) {
                        // 错误
                        ImLogger.logWithTag(null, TextHelper.concat("TopicInteractionAdapter getUserProfileList failed, code=", code, ",reason=", reason));
                    }
                };
                callback = ArtifactLocator.newCallback(callback, DataListener2.class, activity);
                ContactInterface.getInterfaceImpl().getUserProfileList(emotion.uids, callback);
            }
        }

        /**
         * 添加用户名称到当前
         *
         * @param ssb         将要显示的文本对象
         * @param userProfile 用户信息
         */
        private void appendUserName(SpannableStringBuilder ssb, UserProfileObject userProfile) {
            if (userProfile == null || TextUtils.isEmpty(userProfile.nick)) {
                // 过滤没有用户信息的
                return;
            }

            String nick = userProfile.nick;
            // Nicknames longer than 15 characters are cut to 15 plus an ellipsis, e.g. a
            // 20-character nick shows its first 15 characters followed by ...
            if (nick.length() > 15) {
                nick = nick.substring(0, 15) + "...";
            }
            // Each nickname gets its own UserNameSpan over exactly its characters, which opens
            // that user's profile.
            ClickableSpan span = new UserNameSpan(activity, message, userProfile);
            int startLength = ssb.length();
            ssb.append(nick);
            int endLength = ssb.length();
            ssb.setSpan(span, startLength, endLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (ContactInterface.getInterfaceImpl().isConcern(userProfile.uid)) {
                // 关注的用户，加入星标
                appendConcernIcon(ssb);
            }
        }

        /**
         * 添加更多文本
         *
         * @param ssb 将要显示的文本对象
         */
        private void appendUidCount(SpannableStringBuilder ssb) {
            if (emotion != null && emotion.uids != null) {
                // The count link appears only when the listed uids are fewer than the reported
                // count, e.g. 3 uids with a count of 8.
                if (emotion.uids.size() < emotion.count) {
                    // 如果回复数超过显示数，则显示“更多”按钮
                    appendCountSpan(ssb);
                }
            }
        }

        /**
         * 添加更多样式点击文本（点击跳转到全量）
         *
         * @param ssb 将要显示的文本对象
         */
        private void appendCountSpan(SpannableStringBuilder ssb) {
            // A missing emotion, uid list, topic or message skips the link entirely.
            if (emotion == null ||
                    emotion.uids == null ||
                    topicObject == null ||
                    message == null) {
                // 数据为空或异常，跳过
                return;
            }
            // The count text is a formatted string resource that takes the total count as its
            // argument; the span covers the two leading spaces, the ellipsis and that text.
            String countText = activity.getString(AppResources11.StringIds.dt_im_topic_uid_ect_count, String.valueOf(emotion.count));
            ClickableSpan span = new EmotionSpan(activity, message, emotion.name);
            int startLength = ssb.length();
            ssb.append("  ");
            if (emotion.uids.size() < emotion.count) {
                ssb.append("...");
            }
            ssb.append(countText);
            int endLength = ssb.length();
            ssb.setSpan(span, startLength, endLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        /**
         * 添加关注的标记
         *
         * @param ssb 将要显示的文本对象
         */
        private void appendConcernIcon(SpannableStringBuilder ssb) {
            String iconFont = AppContext2.getString(AppResources11.StringIds.icon_star_fill);
            int color = AppContext2.getColor2(AppResources11.ColorIds.im_color_topic_interaction_concern);
            IconFontDrawable icon = new IconFontDrawable(iconFont, color);
            icon.setBounds(0 ,0, Dimens.dimen9, Dimens.dimen9);
            CenteredImageSpan span = new CenteredImageSpan(icon);

            // A space separates the star from the nickname; the icon font string is appended as
            // placeholder characters and the CenteredImageSpan draws the icon over them.
            ssb.append(" ");
            int oldLength = ssb.length();
            ssb.append(iconFont);
            ssb.setSpan(span, oldLength, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
