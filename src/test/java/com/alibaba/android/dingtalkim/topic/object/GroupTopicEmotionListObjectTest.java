package com.alibaba.android.dingtalkim.topic.object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.dingtalkim.topic.model.GroupConvTopicEmotionList;
import com.alibaba.android.dingtalkim.topic.model.GroupConvTopicEmotionModel;
import com.alibaba.android.dingtalkim.topic.model.GroupConvTopicEmotionStatModel;

import org.junit.Test;

import java.util.Arrays;

/**
 * A topic's emotion replies as the topic service answers them are read into the object the
 * emotion list shows: counts copied, null entries of either list dropped.
 */
public class GroupTopicEmotionListObjectTest {

    @Test
    public void readsTheAnswerAndDropsNullEntries() {
        GroupConvTopicEmotionModel like = new GroupConvTopicEmotionModel();
        like.decode(1, 1000L);
        like.decode(2, 7L);
        like.decode(3, 1);
        like.decode(4, "like");
        GroupConvTopicEmotionStatModel stat = new GroupConvTopicEmotionStatModel();
        stat.decode(1, "like");
        stat.decode(2, 3);

        GroupConvTopicEmotionList answer = new GroupConvTopicEmotionList();
        answer.decode(1, Boolean.TRUE);
        answer.decode(2, Arrays.asList(like, null));
        answer.decode(3, 3);
        answer.decode(4, Arrays.asList(null, stat));
        answer.decode(5, 2);

        GroupTopicEmotionListObject list = GroupTopicEmotionListObject.fromIdl(answer);

        assertTrue(list.mHasMoreEmotions);
        assertEquals(3, list.mTotalCount);
        assertEquals(2, list.mTotalUserCount);
        assertEquals(1, list.mEmotions.size());
        assertEquals(7L, list.mEmotions.get(0).mUid);
        assertEquals("like", list.mEmotions.get(0).mEmotionName);
        assertEquals(1, list.mEmotionStats.size());
        assertEquals(3, list.mEmotionStats.get(0).emotionCount);
    }
}
