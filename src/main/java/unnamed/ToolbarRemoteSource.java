/*
 * Server calls for the conversation toolbar, its on/off status and scene settings, each reporting
 * through a DataListener2.
 */
package unnamed;

import android.support.annotation.Nullable;

import com.alibaba.android.dingtalkim.base.shortcut.object.ToolbarObject;

public interface ToolbarRemoteSource {

    void getConversationToolbar(String cid, DataListener2<ToolbarObject> listener);

    void updateToolbarStatus(String cid, int status, DataListener2<Void> listener);

    void getSceneSettings(@Nullable String cid, @Nullable DataListener2<SceneSettings> listener);
}
