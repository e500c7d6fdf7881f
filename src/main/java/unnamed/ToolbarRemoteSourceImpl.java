/*
 * Each method wraps the caller's listener in a MappedListenerCallback whose transform turns the
 * IDL model into the local type, and then calls the ToolbarIService from ServiceLocator3. When
 * that service cannot be found the request is not sent and the listener hears nothing.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.android.dingtalkim.base.shortcut.models.ToolbarModel;
import com.alibaba.android.dingtalkim.base.shortcut.object.ToolbarObject;
import com.alibaba.android.dingtalkim.chat.toolbar.idl.model.SceneSettingsModel;
import com.alibaba.android.dingtalkim.rpc.idl.ToolbarIService;

public class ToolbarRemoteSourceImpl implements ToolbarRemoteSource {

    @Override
    public void getConversationToolbar(String cid, DataListener2<ToolbarObject> listener) {
        MappedListenerCallback<ToolbarModel, ToolbarObject> handlerExt = new MappedListenerCallback<ToolbarModel, ToolbarObject>(listener) {
            @Override
            public ToolbarObject transform(ToolbarModel toolbarModel) {
                // Converts the server model with ToolbarObject.fromIdl before the listener sees
                // it.
                return ToolbarObject.fromIdl(toolbarModel);
            }
        };
        ToolbarIService service = ServiceLocator3.getService(ToolbarIService.class);
        if (service != null) {
            service.getConversationToolbar(cid, handlerExt);
        }
    }

    @Override
    public void updateToolbarStatus(String cid, int status, DataListener2<Void> listener) {
        MappedListenerCallback<Void, Void> handlerExt = new MappedListenerCallback<Void, Void>(listener) {
            @Override
            public Void transform(Void aVoid) {
                // There is no payload; the listener only learns whether the status update
                // succeeded.
                return null;
            }
        };
        ToolbarIService service = ServiceLocator3.getService(ToolbarIService.class);
        if (service != null) {
            service.updateToolbarStatus(cid, status, handlerExt);
        }
    }

    @Override
    public void getSceneSettings(@Nullable String cid, @Nullable DataListener2<SceneSettings> listener) {
        // Without a listener the request is skipped, since no one would get the result.
        if (listener == null) {
            return;
        }

        if (TextUtils.isEmpty(cid)) {
            // An empty cid is reported with code "0" and no request is sent.
            listener.onException("0", "cid is empty");
            return;
        }

        MappedListenerCallback<SceneSettingsModel, SceneSettings> handlerExt = new MappedListenerCallback<SceneSettingsModel, SceneSettings>(listener) {
            @Override
            public SceneSettings transform(SceneSettingsModel model) {
                // A null model becomes a null SceneSettings, which fromModel returns for null
                // input.
                return SceneSettings.fromModel(model);
            }
        };
        ToolbarIService service = ServiceLocator3.getService(ToolbarIService.class);
        if (service != null) {
            service.getSceneSettings(cid, handlerExt);
        }
    }
}
