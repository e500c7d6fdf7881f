/*
 * Sorts a list of conversations into up to four titled groups and reports them through
 * GroupLoadListener, from a Runnable started on the thread fetched by the "THREAD" key. The
 * Runnable calls onStart, then turns each usable conversation into a display conversation carrying
 * its title, member count, tag, id, age flag, extension and local extras. Each one is filed by
 * whether the current user owns it and whether it was last modified more than thirty days ago.
 * Every non-null group is then sorted by pinyin title, owned groups going into the first result
 * list and joined groups into the second. onLoaded is called at most once, with empty lists if
 * something throws before it.
 */
package unnamed;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;
import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * @Description: 会话组加载器
 */
public class ConversationGroupLoader {

    // 30天 阈值
    private final long oldMessageThreshold = 1000L * 60 * 60 * 24 * 30;

    /**
     * Each group is created the first time a matching conversation arrives and stays on the
     * loader; none is set back to null, so a second loadGroups call on the same loader adds to the
     * groups built before.
     */
    private ConversationGroup ownedGroup = null;
    // 超过30天的会话
    private ConversationGroup ownedOldGroup = null;
    private ConversationGroup joinedGroup = null;
    private ConversationGroup joinedOldGroup = null;

    /**
     * Returns at once; the conversion and both listener calls happen inside the Runnable, which
     * runs at IMMEDIATE priority. The listener may be null, and a null list yields empty result
     * lists.
     */
    public void loadGroups(final List<Conversation> list, final GroupLoadListener listener) {
        // 获取线程
        com.alibaba.doraemon.threadpool.Thread thread = (com.alibaba.doraemon.threadpool.Thread) Doraemon.getArtifact("THREAD");
        // 设置优先级
        thread.setPriority(Priority.IMMEDIATE);
        // 启动线程
        thread.start(
                new Runnable() {
                    @Override
                    public void run() {
                        // 如果listener不为空，则通知开始
                        if (listener != null) {
                            listener.onStart();
                        }
                        ArrayList<ConversationGroup> createdGroupList = new ArrayList<ConversationGroup>();
                        ArrayList<ConversationGroup> joinedGroupList = new ArrayList<ConversationGroup>();
                        // Set just before onLoaded so that an exception thrown by onLoaded itself
                        // does not lead to a second onLoaded from the catch.
                        boolean loadedNotified = false;
                        try {
                            int groupCount = 0;
                            if (list != null) {
                                Iterator<Conversation> iterator = list.iterator();
                                while (true) {
                                    if (!iterator.hasNext()) {
                                        break;
                                    }
                                    Conversation conversationObject = iterator.next();
                                    // 如果会话为空，或者conversation的tag为7L，或者conversation的tag为10L则跳过
                                    if (conversationObject == null
                                            || 7L == conversationObject.tag()
                                            || 10L == conversationObject.tag()) {
                                        continue;
                                    }
                                    // A null from castToDisplay drops the conversation before it
                                    // is counted or grouped.
                                    DingtalkConversation displayConversationObject = DingtalkConversation.castToDisplay(conversationObject, false);
                                    if (displayConversationObject == null) {
                                        continue;
                                    }
                                    displayConversationObject.title = conversationObject.title();
                                    // All map values are strings: the adapter reads "memberCount"
                                    // for the count text and parses "tag" to choose the type icon.
                                    displayConversationObject.mConversationMap = new HashMap<String, String>();
                                    displayConversationObject.mConversationMap.put("memberCount", String.valueOf(conversationObject.totalMembers()));
                                    displayConversationObject.mConversationMap.put("tag", String.valueOf(conversationObject.tag()));
                                    displayConversationObject.mConversationMap.put("cid", conversationObject.conversationId());

                                    groupCount += 1;
                                    boolean isOldMessage;
                                    // Old means now minus lastModify exceeds 2,592,000,000 ms (30
                                    // days). A conversation modified exactly 30 days ago gives 0,
                                    // which is not > 0, so it stays recent; one a millisecond
                                    // older is old.
                                    if (System.currentTimeMillis()
                                            - conversationObject.getLastModify()
                                            - ConversationGroupLoader.this.oldMessageThreshold > 0L) {
                                        isOldMessage = true;
                                    } else {
                                        isOldMessage = false;
                                    }

                                    // 记录是否为旧会话及扩展信息
                                    displayConversationObject.mConversationMap.put("old_msg", String.valueOf(isOldMessage));
                                    // This raw cast throws ClassCastException when extension() is
                                    // not a HashMap. The catch below then ends the whole load
                                    // and reports empty results through onLoaded.
                                    displayConversationObject.mExtension = (HashMap) conversationObject.extension();
                                    displayConversationObject.mLocalExtra = conversationObject.localExtras();

                                    // 按创建者以及是否超过30天，将会话加入不同的分组
                                    if (conversationObject.getOwnerId() == UserEngineInterface.getInterfaceImpl().getCurrentUid()) {
                                        if (isOldMessage) {
                                            if (ConversationGroupLoader.this.ownedOldGroup == null) {
                                                ConversationGroupLoader.this.ownedOldGroup =
                                                        new ConversationGroup(DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.dt_conversation_group_common_thirty));
                                            }
                                            ConversationGroupLoader.this.ownedOldGroup.addConversation(displayConversationObject);
                                        } else {
                                            if (ConversationGroupLoader.this.ownedGroup == null) {
                                                ConversationGroupLoader.this.ownedGroup =
                                                        new ConversationGroup(DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.dt_conversation_group_common_title));
                                            }
                                            ConversationGroupLoader.this.ownedGroup.addConversation(displayConversationObject);
                                        }
                                    } else if (isOldMessage) {
                                        if (ConversationGroupLoader.this.joinedOldGroup == null) {
                                            ConversationGroupLoader.this.joinedOldGroup =
                                                    new ConversationGroup(DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.dt_conversation_group_common_thirty));
                                        }
                                        ConversationGroupLoader.this.joinedOldGroup.addConversation(displayConversationObject);
                                    } else {
                                        if (ConversationGroupLoader.this.joinedGroup == null) {
                                            ConversationGroupLoader.this.joinedGroup =
                                                    new ConversationGroup(DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.dt_conversation_group_common_title));
                                        }
                                        ConversationGroupLoader.this.joinedGroup.addConversation(displayConversationObject);
                                    }

                                }// end of while循环
                            }

                            // Each group is sorted once, after every conversation is added; the
                            // order of these four checks puts the recent group before the old one
                            // in each list.
                            if (ConversationGroupLoader.this.ownedGroup != null) {
                                ConversationGroupLoader.this.ownedGroup.sortConversations();
                                createdGroupList.add(ConversationGroupLoader.this.ownedGroup);
                            }
                            if (ConversationGroupLoader.this.ownedOldGroup != null) {
                                ConversationGroupLoader.this.ownedOldGroup.sortConversations();
                                createdGroupList.add(ConversationGroupLoader.this.ownedOldGroup);
                            }
                            if (ConversationGroupLoader.this.joinedGroup != null) {
                                ConversationGroupLoader.this.joinedGroup.sortConversations();
                                joinedGroupList.add(ConversationGroupLoader.this.joinedGroup);
                            }
                            if (ConversationGroupLoader.this.joinedOldGroup != null) {
                                ConversationGroupLoader.this.joinedOldGroup.sortConversations();
                                joinedGroupList.add(ConversationGroupLoader.this.joinedOldGroup);
                            }

                            // With a null listener the groups are still built and sorted but
                            // nothing is reported.
                            if (listener != null) {
                                loadedNotified = true;
                                listener.onLoaded(createdGroupList, joinedGroupList);
                            }
                        } catch (Exception e) {
                            // Any exception is printed. onStart has already fired, so onLoaded
                            // is called with empty lists unless it was already called.
                            e.printStackTrace();
                            if (!loadedNotified && listener != null) {
                                listener.onLoaded(new ArrayList<ConversationGroup>(), new ArrayList<ConversationGroup>());
                            }
                        }
                    }
                }
        );
    }


    /**
     * Callbacks for loadGroups, both invoked from inside the started Runnable: onStart first, then
     * onLoaded with the groups the current user owns followed by the groups owned by others.
     */
    public static abstract interface GroupLoadListener {

        public abstract void onStart();

        public abstract void onLoaded(List<ConversationGroup> createComponent, List<ConversationGroup> joinComponent);
    }
}
