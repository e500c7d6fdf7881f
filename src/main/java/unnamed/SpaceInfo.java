/*
 * Plain mutable record that pairs a SpaceDo with a space name and id, an update time, a creator
 * id, and conversation and message ids.
 */
package unnamed;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;

public class SpaceInfo
{
    public SpaceDo spaceDo;

    public String spaceName;

    public String spaceId;

    public long updateTime;

    public String conversationId;

    public String messageId;

    public long creatorId;
}
