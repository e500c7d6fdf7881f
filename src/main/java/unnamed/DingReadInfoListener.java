/*
 * Listener notified with a changed list of ding read-info records.
 */
package unnamed;

import com.alibaba.taurus.android.database.ding.model.DingReadInfo;

import java.util.List;

public interface DingReadInfoListener {
    void onReadInfoChanged(List<DingReadInfo> dingReadInfos);
}
