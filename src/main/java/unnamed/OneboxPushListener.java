/*
 * Callback for listeners registered with OneboxPushManager, which calls onPush on the UI thread
 * with each non-empty batch.
 */
package unnamed;

import com.alibaba.android.dingtalkim.models.idl.OneboxPushModel;

import java.util.List;

public interface OneboxPushListener {
    void onPush(List<OneboxPushModel> models);
}
