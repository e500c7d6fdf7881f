package com.alibaba.android.dingtalk.userbase.model;

import static org.junit.Assert.assertEquals;

import com.alibaba.android.dingtalk.userbase.idl.FriendTagPushModel;

import org.junit.Test;

/**
 * A friend-tag push converts to its IDL model and back; a status code it does not know reads as UNKNOWN.
 */
public class UserbaseModelsTest {

    @Test
    public void friendTagPushKeepsItsStatusAndMapsUnknownCodes() {
        FriendTagPushObject push = new FriendTagPushObject();
        push.uid = 7L;
        push.tag = "new";
        push.oldTag = "old";
        push.status = FriendTagPushObject.FriendTagsType.REMOVE;

        FriendTagPushObject back = FriendTagPushObject.fromIdl(push.toIdl());
        assertEquals(FriendTagPushObject.FriendTagsType.REMOVE, back.status);
        assertEquals("old", back.oldTag);
        assertEquals(7L, back.uid);

        FriendTagPushModel unknown = new FriendTagPushModel();
        unknown.status = 42;
        assertEquals(FriendTagPushObject.FriendTagsType.UNKNOWN, FriendTagPushObject.fromIdl(unknown).status);
    }
}
