/*
 * Declares four asynchronous attract operations, keyed by an attract model or a conversation id.
 * Results arrive through a DataListener2 typed to a String, a GroupActivityCardDo or a
 * GuideChatEmotionObject, not as return values.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.model.GuideChatEmotionObject;
import com.alibaba.android.dingtalkim.models.AttractModelObject;
import com.alibaba.android.dingtalkim.models.idl.GroupActivityCardDo;

public interface AttractApi {

    void attractInConversation2(AttractModelObject attract, DataListener2<String> listener);

    void getDeptGroupActivityCard2(String cid, String activityCode, DataListener2<GroupActivityCardDo> listener);

    void attractInNewFriendScene2(String cid, DataListener2<GuideChatEmotionObject> listener);

    void attractInNewMemberScene2(String cid, DataListener2<GuideChatEmotionObject> listener);

}
