/*
 * Record of one owner's requests for one permission set, keeping the elapsed-realtime time of each
 * request allowed through, which RequestFlowController uses for rate limiting.
 */
package unnamed;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请权限流程
 */
public class PermissionRequestFlow {
    final int ownerHash;//对应 Activity 或 Fragment 的 hashcode
    final String[] requestedPermissions;//申请权限
    final List<Long> requestTimes;//申请权限时间

    PermissionRequestFlow(int ownerHash, String[] requestedPermissions) {
        this.ownerHash = ownerHash;
        this.requestedPermissions = requestedPermissions;
        this.requestTimes = new ArrayList<>();
    }

    void recordRequest() {
        requestTimes.add(SystemClock.elapsedRealtime());
    }
}
