/*
 * Searches the local group chats for the host's search page. It asks the IM engine's
 * ConversationService for the local group list and keeps each group whose title contains the
 * keyword, optionally also matching owner and tag. Each kept group becomes a map of strings, and
 * one page of them goes to the listener under the key "group_conversation". The four-argument
 * overload passes a null owner and a null tag. The answer arrives later through the engine's
 * Callback, and an engine error is reported as a null answer.
 */
package com.alibaba.taurus.dingtalkadapter.search;

import com.alibaba.android.dingtalk.search.base.AbsSearchFragment;
import com.alibaba.android.dingtalk.search.base.SearchInterface;
import com.alibaba.taurus.im.chatsearch.ChatRecordSearchFragment;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DataCallback2;

public class SearchImpl extends SearchInterface {

    @Override
    public AbsSearchFragment getMsgDetailsSearchFragment() {
        // Each call builds a new fragment for the message-detail search.
        return new ChatRecordSearchFragment();
    }

    @Override
    public void searchGroupConversation(int offset, int size, String keyword, DataCallback2 searchTaskListener) {
        // A null owner and a null tag switch both of those filters off, so only the keyword
        // decides.
        searchGroupConversation(offset, size, keyword, null, null, searchTaskListener);
    }

    /**
     * Searches the local group conversations whose title contains the keyword (and, with an
     * ownerId, that this uid owns; with a tag, that carry this group tag). The answer maps
     * "group_conversation" to one string map a group, in the form DingtalkConversation.castToDisplay(Map)
     * reads. A size of 0 means no limit.
     */
    @Override
    public void searchGroupConversation(final int offset, final int size, final String keyword, final Long ownerId, final Integer tag, final DataCallback2 searchTaskListener) {
        // Without a listener the result has nowhere to go, so the engine is not queried at all.
        if (searchTaskListener == null) {
            return;
        }
        // The listing is asynchronous: this method returns at once, and the listener is called
        // later from this callback.
        IMEngine.getIMService(ConversationService.class).listLocalGroupConversations(new Callback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                List<Map<String, String>> found = new ArrayList<Map<String, String>>();
                // The engine answers null where the user has no group.
                for (Conversation c : conversations == null ? new ArrayList<Conversation>() : conversations) {
                    // A null title or a null keyword drops every conversation, so a null keyword
                    // yields an empty page. Owner and tag are compared as long values: for
                    // example, tag 2 keeps only the conversations whose tag() is 2.
                    if (c.title() == null || keyword == null || !c.title().contains(keyword)
                            || (ownerId != null && c.getOwnerId() != ownerId.longValue())
                            || (tag != null && c.tag() != tag.longValue())) {
                        continue;
                    }
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("cid", c.conversationId());
                    map.put("title", c.title());
                    map.put("icon", c.icon());
                    // The same icon is stored under both the icon key and the groupIcon key.
                    map.put("groupIcon", c.icon());
                    map.put("memberCount", String.valueOf(c.totalMembers()));
                    map.put("tag", String.valueOf(c.tag()));
                    if (c.extension() != null) {
                        // The answer holds only strings, so extension and localExtras are written
                        // out as JSON text. When either is absent, its key is left out rather than
                        // stored as null.
                        map.put("ext", new JSONObject(c.extension()).toString());
                    }
                    if (c.localExtras() != null) {
                        map.put("desc", new JSONObject(c.localExtras()).toString());
                    }
                    found.add(map);
                }
                // This clamps the page: a negative offset counts as 0, and an offset past the end
                // gives an empty page. For example, 7 matches with offset 5 and size 4 give from 5
                // and to min(9, 7) = 7, which is two entries.
                int from = Math.min(Math.max(offset, 0), found.size());
                int to = size > 0 ? Math.min(from + size, found.size()) : found.size();
                Map<String, List<Map<String, String>>> result = new HashMap<String, List<Map<String, String>>>();
                // subList is only a view of found, so it is copied into its own list before being
                // handed out.
                result.put("group_conversation", new ArrayList<Map<String, String>>(found.subList(from, to)));
                searchTaskListener.onDataLoaded(result);
            }

            @Override
            public void onException(String code, String reason) {
                // A failure reaches the listener as null, not as an empty map, so callers must
                // check for null.
                searchTaskListener.onDataLoaded(null);
            }

            @Override
            public void onProgress(List<Conversation> conversations, int progress) {
            }
        }, 1000);
    }
}
