/*
 * Base type for push command handlers. Each subclass implements handlePush and returns successCode
 * (1) or failureCode (0), using resultCode as a per-instance result that starts at 0 and can carry
 * over between calls on the same instance. The class also builds request parameters that report a
 * flow number back. It offers a five-minute freshness check keyed by an integer type and backed by
 * timestamps kept in PushPrefs.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.PushModel;
import com.obvivex.emmsdk.component.net.response.info.NextActionInfo;

import unnamed.ApkInfoCollector;
import unnamed.Logger8;
import unnamed.PushPrefs;
import unnamed.RequestParams2;
import unnamed.TimeUtils;

public abstract class BasePushProcessor {
    protected final int successCode = 1;
    protected final int failureCode = 0;
    protected int resultCode = 0;
    public Context context;
    public String logTag;

    public BasePushProcessor(Context context) {
        this.context = context;
        // logTag is the runtime subclass name, so logs are tagged with the concrete processor's
        // class.
        this.logTag = getClass().getSimpleName();
    }

    /**
     * 推送任务执行者
     */
    public abstract int handlePush(PushModel pushModel);

    /**
     * 返回下发策略执行结果
     */
    public final RequestParams2 buildFlowResult(String flowNum) {
        RequestParams2 requestParams = new RequestParams2();
        // The flow number goes in under "flow_num_key" before the common parameters are added. It
        // is added again as "FlowNum" on the object addCommonParams returns.
        requestParams.values.put("flow_num_key", flowNum);
        Logger8.info(this.getClass().getSimpleName(), "Flownum=" + flowNum);
        NextActionInfo nextActionInfo = new NextActionInfo();
        RequestParams2 result = ApkInfoCollector.addCommonParams(nextActionInfo, requestParams);
        result.values.put("FlowNum", flowNum);
        return result;
    }

    /**
     * 判断距上次记录时间是否在5分钟内，否则刷新记录时间
     */
    protected static boolean isCacheFresh(int type) {
        // A stored timestamp counts as fresh only if the difference is strictly between 0 and
        // 300000 ms. A stamp 2 minutes old returns true and is left as it is. A stamp 6 minutes
        // old, a zero or negative difference, or no stamp at all resets the stamp to now and
        // returns false.
        String lastTime = PushPrefs.getLatestTime(type);
        if (TextUtils.isEmpty(lastTime)) {
            refreshCache(type);
            return false;
        } else {
            long timeDiff = TimeUtils.getTimeDiffMillis(lastTime, TimeUtils.currentDateTime());
            if (timeDiff > 0 && timeDiff < 1000 * 60 * 5) {
                return true;
            } else {
                refreshCache(type);
                return false;
            }
        }
    }

    /**
     * Stores the current date-time as the latest time for this type, starting a new five-minute
     * window.
     */
    private static void refreshCache(int type) {
        PushPrefs.setLatestTime(type, TimeUtils.currentDateTime());
    }
}
