/*
 * Reports one violation event by packing status, type, current time and handling code into
 * ContentValues and running next action 12017 through ExecOperatorOrder.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;

import com.obvivex.emmsdk.component.net.response.info.NextActionInfo;

/**
 * 记录违规情况的Recorder
 */
public final class ViolationRecorder {

    public static void recordViolation(Context context, int violationStatus, int violationType, int violationProcess) {

        // For example, DeviceViolationHandler's compliant branch passes (0, 1, 0) and nothing is
        // sent, while any non-zero status such as 1 is reported.
        if (violationStatus == 0) {//未违规时不记录

            return;

        }
        ContentValues values = new ContentValues();
        values.put("violationStatus", violationStatus);
        values.put("violationType", violationType);
        values.put("violationTime", System.currentTimeMillis());
        values.put("violationProcess", violationProcess);

        NextActionInfo nextActionInfo = new NextActionInfo(12017);
        RequestParams2 param = new RequestParams2(values);
        ExecOperatorOrder.execute(context,nextActionInfo,param);
    }
}
