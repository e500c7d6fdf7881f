package unnamed;

import com.alibaba.wukong.im.Conversation;

import java.util.List;

/**
 * 获取与列表成员有共同相似群聊的conversation列表
 *
 */
public interface SimilarGroupProvider {

    /**
     * @param memberIds 成员id列表
     * @param listener callback
     */
    void getSimilarGroups(List<Long> memberIds, DataListener2<List<Conversation>> listener);
}
