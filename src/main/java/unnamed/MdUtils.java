/*
 * Helpers for markdown chat messages: taking the first image URL out of markdown, parsing text
 * with a commonmark Parser with a fallback parser, picking a message's markdown text or title by
 * content type, and starting a remove-members flow. That flow reads target user ids from the
 * message extension, fetches the conversation members asynchronously behind a loading indicator,
 * then either opens the removal page for ids still in the group or shows a not-in-group dialog.
 * Each outcome handled in the callbacks dismisses the loading indicator.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.android.dingtalkim.base.model.MarkdownBaseDo;
import com.alibaba.android.dingtalkim.base.model.MiniAppDo;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Member;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.commonmark.node.Node;
import org.commonmark.parser.Parser;

public class MdUtils {

    //辅助解析Markdown图片
    public static String extractImageUrl(String text) {
        // Null is returned for empty input, for text with no image syntax, or when the regex step
        // throws.
        String imgUrl = null;
        if (!TextUtils.isEmpty(text)) {
            try {
                // The lazy groups stop at the first ] and the first ), and . does not cross line
                // breaks; for "x ![logo](pic.png) ![b](q.png)" find stops at the first image and
                // group 1 is "pic.png".
                String regex = "!\\[.*?\\]\\((.*?)\\)";
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(text);

                if (matcher.find()) {
                    imgUrl = matcher.group(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return imgUrl;
    }

    public static Node parseMarkdown(final Parser parser, String action, final long messageId, final String text) {
        // Null comes back when the parser is null, the action is empty or the text is empty;
        // action serves only as the log tag.
        Node node = null;
        if (parser != null && !TextUtils.isEmpty(action) && !TextUtils.isEmpty(text)) {
            try {
                Logger.log(action, TextHelper.concat("text:", text));
                // The milliseconds between this point and the end of parsing go into the second
                // log entry.
                long begin = System.currentTimeMillis();
                node = parser.parse(text);
                Logger.log(action, TextHelper.concat("text:", text, "\n consumes:", String.valueOf(System.currentTimeMillis() - begin)));
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                TraceLogger2.logError("Markdown-Parse", null, TextHelper.concat(" error,text", String.valueOf(messageId), ",error:", throwable.toString()));

                //自定义解析，兼容当前的解析逻辑
                node = MarkdownParser.parseMarkdown(text);
            }
        }
        return node;
    }

    /**
     * 获取消息的markdown内容
     */
    public static String getMarkdownText(Message message) {
        // The text is first picked by content type; types not listed below leave it null unless
        // the DingtalkMessage check further down sets it.
        if (message == null || message.messageContent() == null) {
            return null;
        }
        String mdNew = null;
        MessageContent content = message.messageContent();
        // Types 1200 and 1400 both read RobotMarkdownContent text, while 1201 and 1202 read their
        // own content classes.
        if (content.type() == 1200) {
            mdNew = ((MessageContent.RobotMarkdownContent)content).text();
        } else if (content.type() == 1201) {
            mdNew = ((MessageContent.RobotMarkdownExContent)message.messageContent()).text();
        } else if (content.type() == 1202) {
            mdNew = ((MessageContent.RobotMarkdownIconContent)message.messageContent()).text();
        } else if (content.type() == 1204) {
            // Type 1204 is read only when the content is the icon-ex class, and its text goes
            // through MarkdownTextUtils.getRobotDisplayText rather than being returned as is.
            if (content instanceof MessageContent.RobotMarkdownIconExContent) {
                MessageContent.RobotMarkdownIconExContent messageContent = (MessageContent.RobotMarkdownIconExContent)message.messageContent();
                mdNew = MarkdownTextUtils.getRobotDisplayText(messageContent, messageContent.text());
            }
        } else if (content.type() == 1400) {
            mdNew = ((MessageContent.RobotMarkdownContent)message.messageContent()).text();
        } else if (content.type() == 1205) {
            // A 1205 reply yields text only if it carries a compatible markdown message.
            if (content instanceof MessageContent.ReplyMessageContent) {
                MessageContent.RobotMarkdownContent markdownContent = ((MessageContent.ReplyMessageContent)content).getCompatibleMessage();
                if (markdownContent != null) {
                    mdNew = markdownContent.text();
                }
            }
        } else if (content.type() == 1203) {
            // A 1203 message takes its markdown from the mini app data returned by MessageUtils,
            // when there is any.
            MiniAppDo miniAppDo = MessageUtils.getMiniAppDo(message);
            if (miniAppDo != null) {
                mdNew = miniAppDo.markdown;
            }
        }
        // A MarkdownBaseDo attached to a DingtalkMessage overrides the type-based text when its
        // mdVersion is at most 4 and mdNew is not empty; mdVersion 4 replaces the text, mdVersion
        // 5 keeps it.
        if (message instanceof DingtalkMessage) {
            DingtalkMessage dMessage = (DingtalkMessage)message;
            if (dMessage.mThirdPartyDo != null && dMessage.mThirdPartyDo instanceof MarkdownBaseDo) {
                MarkdownBaseDo markdownBaseDo = (MarkdownBaseDo)dMessage.mThirdPartyDo;
                if (markdownBaseDo.mdVersion <= 4 && !TextUtils.isEmpty(markdownBaseDo.mdNew)) {
                    // For 1204 icon-ex content, mdNew is sent through the same getRobotDisplayText
                    // step used above, so both sources are processed the same way.
                    if (content.type() == 1204
                            && (content instanceof MessageContent.RobotMarkdownIconExContent)) {
                        MessageContent.RobotMarkdownIconExContent iconExContent = (MessageContent.RobotMarkdownIconExContent)message.messageContent();
                        String fallbackContent = MarkdownTextUtils.getRobotDisplayText(iconExContent, markdownBaseDo.mdNew);
                        mdNew = fallbackContent;
                    } else {
                        mdNew = markdownBaseDo.mdNew;
                    }
                }
            }
        }
        return mdNew;
    }

    /**
     * 跳转到删除成员页面
     *
     * @param message 当前消息
     */
    public static void jumpToDeleteMembers(Activity activity, String ddContext, Message message) {
        // ddContext is the key into the message extension whose value holds the target user ids as
        // a JSON array; each failed check below logs and returns before any loading indicator or
        // member fetch.
        if (activity == null || TextUtils.isEmpty(ddContext) || message == null || message.messageContent() == null) {
            TraceLogger2.logError("im", null, "[MdUtils]jump2DeleteMembers params invalid");
            return;
        }
        MessageContent vo = message.messageContent();
        if (!(vo instanceof MessageContent.RobotMarkdownContent)) {
            TraceLogger2.logError("im", null, "[MdUtils]jump2DeleteMembers messageContent not RobotMarkdownContent");
            return;
        }
        MessageContent.RobotMarkdownContent messageContent = (MessageContent.RobotMarkdownContent)vo;
        Map<String, String> map = messageContent.extension();
        if (map == null || map.isEmpty()) {
            TraceLogger2.logError("im", null, "[MdUtils]jump2DeleteMembers messageContent.extension is null or empty");
            return;
        }
        String userIdListJson = map.get(ddContext);
        if (TextUtils.isEmpty(userIdListJson)) {
            TraceLogger2.logError("im", null, "[MdUtils]jump2DeleteMembers extension ddContext is empty");
            return;
        }
        List<Long> userIdList = null;
        Exception e = null;
        try {
            // A parse failure is logged below and leaves the list null, which ends the flow at the
            // empty check.
            userIdList = JsonUtils.parseArray(userIdListJson, Long.class);
        } catch (Exception e1) {
            e = e1;
            e.printStackTrace();
        }
        if (e != null) {
            TraceLogger2.logError("im", null, TextHelper.concat("[MdUtils]jump2DeleteMembers userIdListJson to array exception:", e.toString()));
        }
        if (userIdList == null || userIdList.isEmpty()) {
            TraceLogger2.logError("im", null, "[MdUtils]jump2DeleteMembers userId is null or empty");
            return;
        }
        Conversation conversation = message.conversation();
        if (conversation == null) {
            TraceLogger2.logError("im", null, "[MdUtils]jump2DeleteMembers getConversation is null");
            return;
        }

        // userIdList is assigned more than once, so the anonymous callback captures this final
        // copy instead.
        final List<Long> finalUserIdList = userIdList;
        // The indicator shown here is dismissed on each callback path below, including inside the
        // name lookup callbacks.
        showLoading(activity);
        conversation.getMembers(ArtifactLocator.newCallback(new Callback<List<Member>>() {
            @Override
            public void onException(String code, String reason) {
                dismissLoading(activity);
                ToastUtils5.showError(code, reason);
            }

            // Partial results are ignored; only onSuccess acts on the member list.
            @Override
            public void onProgress(List<Member> members, int i) {

            }

            @Override
            public void onSuccess(List<Member> members) {
                handleMembers(members);
            }

            private void handleMembers(List<Member> finalMembers) {
                // A null or empty member list skips to the unknown-error toast at the end.
                if (finalMembers != null && !finalMembers.isEmpty()) {
                    List<Long> members = ConversationUtils.getUserIdsFromMembers(finalMembers);
                    if (members == null || members.isEmpty()) {
                        dismissLoading(activity);
                        return;
                    }

                    // retainAll keeps the requested ids that are still members: ids [101, 102]
                    // against members [102, 103] leave [102], which is then opened on the removal
                    // page.
                    ArrayList<Long> addedList = new ArrayList(finalUserIdList);
                    addedList.retainAll(members);
                    if (!addedList.isEmpty()) {
                        dismissLoading(activity);
                        openRemoveAddedMembersPage(activity, conversation.conversationId(), addedList);
                        return;
                    }

                    // When none of the ids is a member, a single id gets a message naming the user
                    // once the name loads, while several ids get the generic not-in-group dialog
                    // below.
                    if (finalUserIdList.size() == 1) {
                        long userId = finalUserIdList.get(0);
                        NameLoader nameEvent = new NameLoader(activity, new NameLoader.NameCallback() {
                            @Override
                            public void onNameLoaded(CorpUser wrapper) {
                                dismissLoading(activity);
                                // A null wrapper or an empty name only dismisses the loading
                                // indicator and shows nothing.
                                if (wrapper != null && !TextUtils.isEmpty(wrapper.getName())) {
                                    DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(activity);
                                    String str = null;
                                    try {
                                        // The name fills the placeholder of the formatted string;
                                        // if formatting throws or gives empty text, the generic
                                        // not-in-group message is used instead.
                                        str = DingtalkBase.getInstance().getApplication().getResources().getString(AppResources11.StringIds.dt_the_member_not_in_group, wrapper.getName());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (TextUtils.isEmpty(str)) {
                                        builder.setMessage(AppResources11.StringIds.dt_members_not_in_group);
                                    } else {
                                        builder.setMessage(str);
                                    }
                                    builder.setPositiveButton(AppResources11.StringIds.dt_common_i_know, null);
                                    builder.show();
                                }
                            }

                            @Override
                            public void onNameFailed(String code, String reason) {
                                dismissLoading(activity);
                                ToastUtils5.showError(code, reason);
                                TraceLogger2.logError("im", null, TextHelper.concat("[MdUtils]jump2DeleteMembers nameEventError error,code:", code, ",reason:", reason));
                            }
                        });
                        // The lookup uses the conversation's org id and its CHAT name scheme; its
                        // callbacks take over dismissing the loading indicator, which is why this
                        // branch returns without doing it.
                        nameEvent.fetchNameToShow(conversation.conversationId(), ConversationUtils.getOrgIdOfConversation(conversation), userId, ConversationUtils.getNameScheme(conversation, DingtalkBaseConsts.NAME_SCHEME_CATEGORY.CHAT));
                        return;
                    }

                    dismissLoading(activity);
                    DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(activity);
                    builder.setMessage(AppResources11.StringIds.dt_members_not_in_group);
                    builder.setPositiveButton(AppResources11.StringIds.dt_common_i_know, null);
                    builder.show();
                    return;
                }
                dismissLoading(activity);
                TraceLogger2.logError("im", null, TextHelper.concat("[MdUtils]jump2DeleteMembers getMembers is null or empty"));
                ToastUtils5.showError("-1", DingtalkBase.getInstance().getApplication().getResources().getString(AppResources11.StringIds.unknown_error));
            }
        }, Callback.class, activity));
    }


    private static void openRemoveAddedMembersPage(final Activity activity, final String finalCid, final ArrayList<Long> finalAddedList) {
        // Invalid arguments make this a no-op; the conversation id and the still-member ids travel
        // as intent extras added by the rewriter just before navigation.
        if (activity != null && !TextUtils.isEmpty(finalCid) && finalAddedList != null && !finalAddedList.isEmpty()) {
            String to = "https://qr.chat.example/page/remove_my_added_members_internal";
            ArtifactLocator.getNavigator(activity).from(activity).to(to, new IntentRewriter() {
                @Override
                public Intent onIntentRewrite(Intent intent) {
                    intent.putExtra("conversation_id", finalCid);
                    intent.putExtra("intent_key_uids", finalAddedList);
                    return intent;
                }
            });
        }
    }

    private static void showLoading(Activity activity) {
        // Only a DingtalkBaseActivity shows a loading indicator; any other activity sees no
        // change.
        if (activity != null && activity instanceof DingtalkBaseActivity) {
            ((DingtalkBaseActivity)activity).showDefaultLoading();
        }
    }

    private static void dismissLoading(Activity activity) {
        // Forwards to hideLoading, which applies the same DingtalkBaseActivity check.
        hideLoading(activity);
    }

    private static void hideLoading(Activity activity) {
        if (activity != null && activity instanceof DingtalkBaseActivity) {
            ((DingtalkBaseActivity)activity).dismissLoading();
        }
    }

    public static String getMarkdownTitle(Message message) {
        if (message == null) {
            return null;
        }

        // Only RobotMarkdownContent supplies a title; any other content type, or no content at
        // all, gives null.
        if (message.messageContent() instanceof MessageContent.RobotMarkdownContent) {
            MessageContent.RobotMarkdownContent messageContent = (MessageContent.RobotMarkdownContent)message.messageContent();
            if (messageContent != null) {
                return messageContent.title();
            }
        }
        return null;
    }
}
