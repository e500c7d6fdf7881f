package unnamed;

import android.os.SystemClock;
import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 申请权限流程控制
 */
public class RequestFlowController {

    private static volatile RequestFlowController instance = null;
    /**
     * Keyed by owner hashCode. Each list is held only weakly, so any garbage collection can clear
     * an owner's history, and owners with equal hashCode share one history.
     */
    private SparseArray<WeakReference<List<PermissionRequestFlow>>> flowRecords =
            new SparseArray<>(10);

    private RequestFlowController() {
    }

    public static RequestFlowController getInstance() {
        if (instance == null) {
            synchronized (RequestFlowController.class) {
                if (instance == null) {
                    instance = new RequestFlowController();
                }
            }
        }
        return instance;
    }

    private PermissionRequestFlow findMatchingFlow(List<PermissionRequestFlow> flows, String[] permissions) {
        if (flows == null || flows.isEmpty()) {
            return null;
        }

        for (PermissionRequestFlow flow : flows) {
            if (PermissionUtils4.isSamePermissionSet(flow.requestedPermissions, permissions)) {
                return flow;
            }
        }
        return null;
    }

    /**
     * 避免短时间内，对相同权限多次申请（仅在 permission_flow_control_enabled 开关打开时生效）
     * 1、如果同一个activity/fragment距离上次申请同一个权限不足5s，那就拦截掉
     * 2、如果同一个activity/fragment在60s内申请同一个权限超过3次，那就拦截掉
     *
     * @param ownerName     the name of the permission request caller, used for logging.
     * @param ownerHashCode the request flag from permission request caller.
     * @param permissions   the requested permissions.
     * @return true, if the method should be intercepted.
     */
    public synchronized boolean shouldIntercept(String ownerName, int ownerHashCode, String[] permissions) {
        // With the switch off, nothing is intercepted and nothing is recorded.
        if (!FeatureSwitch.isFeatureOpen("permission_flow_control_enabled")) {
            return false;
        }

        boolean shouldIntercept = false;

        WeakReference<List<PermissionRequestFlow>> reference = flowRecords.get(ownerHashCode);
        List<PermissionRequestFlow> flows;
        if (reference == null || reference.get() == null) {
            flows = new ArrayList<>();
            flowRecords.put(ownerHashCode, new WeakReference<>(flows));
        } else {
            flows = reference.get();
        }

        PermissionRequestFlow flow = findMatchingFlow(flows, permissions);
        if (flow == null) {
            flow = new PermissionRequestFlow(ownerHashCode, permissions);
            flows.add(flow);
        }

        //校验流程
        shouldIntercept = isTooFrequent(flow);

        if (shouldIntercept) {
            PermissionLogger.logError("It's too frequent to shouldIntercept permissions, name=" + ownerName + ", permissions=" + Arrays.toString(permissions));
        } else {
            // Only requests that pass are recorded, so intercepted ones do not extend the window.
            flow.recordRequest();
        }
        return shouldIntercept;
    }

    private boolean isTooFrequent(PermissionRequestFlow flow) {
        // With no recorded time nothing is blocked, so the first request always passes.
        if (flow == null || flow.requestTimes.isEmpty()) {
            return false;
        }

        long now = SystemClock.elapsedRealtime();
        long lastRequestTime = flow.requestTimes.get(flow.requestTimes.size() - 1);
        //短时间内拦截
        if (now - lastRequestTime < 5000) {
            return true;
        }

        // allow at most 3 requests in every 60 seconds
        long expectedTimeForOneShot = 60000;
        int regulatedRequestCount = 3;

        // Entries older than 60 s are removed here, and only once the 5 s check has passed.
        int count = 0;
        Iterator<Long> iterator = flow.requestTimes.iterator();
        while (iterator.hasNext()) {
            Long requestTime = iterator.next();
            if (now - requestTime < expectedTimeForOneShot) {
                count++;
            } else {
                iterator.remove();
            }
        }

        // Counts earlier requests still inside 60 s. Requests at 0, 6 and 12 s pass; a
        // fourth at 18 s sees count 3 >= 3 and is blocked.
        return count >= regulatedRequestCount;
    }
}
