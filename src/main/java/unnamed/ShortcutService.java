/*
 * Remote shortcut toolbar operations, each answering through a DataListener2; ShortcutServiceImpl
 * implements them over ToolbarIService.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.shortcut.object.MsgFilterLastViewTimeObject;
import com.alibaba.android.dingtalkim.base.shortcut.object.MsgFilterToolbarUnionObject;
import com.alibaba.android.dingtalkim.base.shortcut.object.ToolbarObject;

public interface ShortcutService {

    void getToolbar(DataListener2<ToolbarObject> listener);

    void updateLastViewTime(long itemId, long lastViewTimeMs, int syncVersion, DataListener2<MsgFilterLastViewTimeObject> listener);

    void saveLaterProcessMsg(String messageId, DataListener2<Boolean> listener);

    void getToolbarUnion(String payload, DataListener2<MsgFilterToolbarUnionObject> listener);

}
