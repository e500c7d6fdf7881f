/*
 * Implements ShortcutService on ToolbarIService, which is looked up from ServiceLocator on each
 * call. Each method wraps the caller's listener in a MappedListenerCallback whose transform turns
 * the RPC model into the app object. A null listener makes any method return without sending the
 * request.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.shortcut.models.MsgFilterContentLastViewTimeModel;
import com.alibaba.android.dingtalkim.base.shortcut.models.MsgFilterToolbarUnionModel;
import com.alibaba.android.dingtalkim.base.shortcut.models.ToolbarModel;
import com.alibaba.android.dingtalkim.base.shortcut.object.MsgFilterLastViewTimeObject;
import com.alibaba.android.dingtalkim.base.shortcut.object.MsgFilterToolbarUnionObject;
import com.alibaba.android.dingtalkim.base.shortcut.object.ToolbarObject;
import com.alibaba.android.dingtalkim.rpc.idl.ToolbarIService;

public class ShortcutServiceImpl implements ShortcutService {

    @Override
    public void getToolbar(DataListener2<ToolbarObject> listener) {
        if (listener != null) {
            final ToolbarIService service = ServiceLocator.getService(ToolbarIService.class);
            // transform turns the raw ToolbarModel into a ToolbarObject before the listener sees
            // it.
            MappedListenerCallback callback = new MappedListenerCallback<ToolbarModel, ToolbarObject>(listener) {
                @Override
                public ToolbarObject transform(ToolbarModel from) {
                    return ToolbarObject.fromIdl(from);
                }
            };
            service.getMsgFilterToolbar(null, callback);
        }
    }

    @Override
    public void updateLastViewTime(long itemId, long lastViewTime, int syncVersion, DataListener2<MsgFilterLastViewTimeObject> listener) {
        if (listener != null) {
            final ToolbarIService service = ServiceLocator.getService(ToolbarIService.class);
            MappedListenerCallback callback = new MappedListenerCallback<MsgFilterContentLastViewTimeModel, MsgFilterLastViewTimeObject>(listener) {
                @Override
                public MsgFilterLastViewTimeObject transform(MsgFilterContentLastViewTimeModel from) {
                    return MsgFilterLastViewTimeObject.fromIdl(from);
                }
            };
            // Item id, view time and sync version go out as given, with null as the fourth
            // argument.
            service.updateMsgFilterLastViewTime(itemId, lastViewTime, syncVersion, null, callback);
        }
    }

    @Override
    public void saveLaterProcessMsg(String toDoMsg, DataListener2<Boolean> listener) {
        if (listener != null) {
            final ToolbarIService service = ServiceLocator.getService(ToolbarIService.class);
            // The RPC already yields a Boolean, so transform passes it through unchanged.
            MappedListenerCallback callback = new MappedListenerCallback<Boolean, Boolean>(listener) {
                @Override
                public Boolean transform(Boolean from) {
                    return from;
                }
            };
            service.saveOrUpdateLaterProcessMsg(toDoMsg, callback);
        }
    }

    @Override
    public void getToolbarUnion(String mJsonObjectStr, DataListener2<MsgFilterToolbarUnionObject> listener) {
        if (listener != null) {
            final ToolbarIService service = ServiceLocator.getService(ToolbarIService.class);
            MappedListenerCallback callback = new MappedListenerCallback<MsgFilterToolbarUnionModel, MsgFilterToolbarUnionObject>(listener) {
                @Override
                public MsgFilterToolbarUnionObject transform(MsgFilterToolbarUnionModel from) {
                    return MsgFilterToolbarUnionObject.fromIdl(from);
                }
            };
            // The payload string is forwarded as is; ShortcutSyncListener calls this with null.
            service.getMsgFilterToolbarUnionModel(mJsonObjectStr, callback);
        }
    }

}
