/*
 * Declares a single callback that receives a GroupRingObject result.
 */
package unnamed;

import com.alibaba.android.dingtalkim.models.GroupRingObject;

public interface GroupRingListener {
    void onGroupRingResult(final GroupRingObject groupRingObject);
}
