/*
 * Converts a page of friends from the IDL list model, keeping the paging cursor and the has-more
 * flag alongside the converted entries. There is no reverse conversion.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.FriendModel;
import com.alibaba.android.dingtalk.userbase.idl.FriendModelList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.NumberParser;

public class FriendObjectList implements Serializable {
    private static final long serialVersionUID = -4908426337547990999L;

    /**
     * 用户游标
     */
    public long cursor;

    /**
     * 是否还有下一页
     */
    public boolean hasMore;

    /**
     * 返回列表
     */
    public List<FriendObject> friendList;

    public static FriendObjectList fromIdl(FriendModelList model) {
        if (model == null) {
            return null;
        }
        final FriendObjectList friendObjectList = new FriendObjectList();
        // A fresh list is always assigned, so friendList is empty rather than null when the model
        // carries no entries.
        final List<FriendObject> friendList = new ArrayList<>();
        if (model.friendList != null) {
            for (final FriendModel friendModel : model.friendList) {
                // A null entry in the model list becomes a null element here, because
                // FriendObject.fromIdl returns null for null input.
                friendList.add(FriendObject.fromIdl(friendModel));
            }
        }
        friendObjectList.friendList = friendList;
        friendObjectList.cursor = NumberParser.unbox(model.cursor);
        friendObjectList.hasMore = NumberParser.unbox(model.hasMore);
        return friendObjectList;
    }

    public FriendObjectList() {
    }
}
