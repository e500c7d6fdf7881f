/*
 * Flags a violation when this month's mobile data use exceeds the limit in the violation's
 * condition value. On Android 6.0 (API 23) and later, use is queried from month start to now, with
 * the stored counter as fallback when the query gives 0. Older releases read the stored counter
 * after a SIM-type change check.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.ProcessStrategyModel;
import com.obvivex.emmsdk.base.model.ViolationModel;
import com.obvivex.emmsdk.component.violation.ViolationHandler;

import java.util.List;

public final class MobileDataViolation extends ViolationHandler {
    public MobileDataViolation(Context context, ViolationModel violation,
                               List<ProcessStrategyModel> processStrategyList) {
        super(context, violation, processStrategyList);
    }

    /**
     * 判断是否移动网络用量超标
     */
    @Override
    public final boolean isViolated() {
        boolean isViolation = false;
        String limitMobileMb = violation.getCondition_value();
        // An empty or missing limit means no check, so no violation is reported.
        if (TextUtils.isEmpty(limitMobileMb)) {
            return isViolation;
        }

        TrafficRecorder.checkMonthReset(context);

        // The limit is read as megabytes and scaled by 1024 twice, e.g. "500" becomes 524,288,000;
        // non-numeric text makes parseInt throw NumberFormatException, which this method does not
        // catch.
        long conditionValue = Integer.parseInt(limitMobileMb);
        long limitMobile = conditionValue * 1024;
        limitMobile = limitMobile * 1024;

        long usedMobile = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            long beginTime = TrafficRecorder.getMonthStartMillis();
            long endTime = TrafficRecorder.getNowMillis();

            usedMobile = NetworkStatsUtil.queryMobileTotal(beginTime,endTime);

            Logger8.debug("MobileDataViolation", " isViolation  usedData :" + usedMobile);
            if (usedMobile == 0) {
                usedMobile = TrafficPrefs.getDeviceMobileData();
            }
        } else {
            //检测sim卡类型改变
            TrafficRecorder.checkSimTypeChange(context);
            usedMobile = TrafficPrefs.getDeviceMobileData();
        }
        Logger8.debug("MobileDataViolation", " isViolation  limitData :" + limitMobile + "    usedData:" + usedMobile);
        // Use equal to the limit still complies; only strictly more is a violation.
        if (usedMobile > limitMobile) {
            isViolation = true;
        }

        return isViolation;
    }

    @Override
    public final void initDescription() {
        description = "mobile Data violation:";
    }
}
