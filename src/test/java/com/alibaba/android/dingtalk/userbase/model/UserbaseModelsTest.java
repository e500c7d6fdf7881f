package com.alibaba.android.dingtalk.userbase.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.android.dingtalk.userbase.idl.FriendTagPushModel;
import com.alibaba.android.dingtalk.userbase.idl.LabelGroupModel;

import org.junit.Test;

import java.util.ArrayList;

/**
 * The organisation's label groups and the friend-tag pushes convert to their IDL models and back.
 */
public class UserbaseModelsTest {

    @Test
    public void labelGroupWithItsLabelsSurvivesTheIdlModel() {
        LabelObject label = new LabelObject();
        label.id = 11L;
        label.name = "vip";
        label.color = 3;
        LabelGroupObject group = new LabelGroupObject();
        group.id = 1L;
        group.name = "customers";
        group.color = 5;
        group.labels = new ArrayList<>();
        group.labels.add(label);

        LabelGroupModel model = LabelGroupObject.toIDLModel(group);
        LabelGroupObject back = LabelGroupObject.fromIDLModel(model);

        assertEquals(1L, back.id);
        assertEquals("customers", back.name);
        assertEquals(5, back.color);
        assertEquals(1, back.labels.size());
        assertEquals(11L, back.labels.get(0).id);
        assertEquals("vip", back.labels.get(0).name);
        assertEquals(3, back.labels.get(0).color);
        assertNull(LabelGroupObject.toIDLModel(null));
    }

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
