package unnamed;

import android.content.Context;
import android.os.Build;

import com.obvivex.emmsdk.base.model.RequestInfoModel;
import com.obvivex.emmsdk.component.net.request.BaseRequest;

import java.util.List;

/**
 * 上传应用流量使用情况
 */
public class NetTrafficListRequest2 extends BaseRequest {
    private static final String TAG = NetTrafficListRequest2.class.getSimpleName();

    public NetTrafficListRequest2(int opertype, RequestParams2 params, Context context) {
        super(params, context);
        super.setType(opertype);
    }

    @Override
    public final String buildBody() {
        String result = "";
        try {
            RequestInfoModel infoModel = createModel();

            List<AppTrafficInfo> appTrafficList = null;
            long deviceMobileTotal = 0;
            long deviceWifiTotal = 0;
            // On Android 6.0 and later, traffic for the month so far comes from system network
            // stats. Older versions read locally recorded counters instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                appTrafficList = NetworkStatsUtil.queryAppsTraffic(TrafficRecorder.getMonthStartMillis(),
                        TrafficRecorder.getNowMillis());

                deviceMobileTotal = NetworkStatsUtil.queryMobileTotal(TrafficRecorder.getMonthStartMillis(), TrafficRecorder.getNowMillis());
                deviceWifiTotal = NetworkStatsUtil.queryWifiTotal(TrafficRecorder.getMonthStartMillis(), TrafficRecorder.getNowMillis());

                // A zero mobile total falls back to the last stored value. A nonzero total is
                // stored for later calls. The Wi-Fi total has no such fallback.
                if (deviceMobileTotal == 0) {
                    deviceMobileTotal = TrafficPrefs.getDeviceMobileData();
                } else {
                    TrafficPrefs.setDeviceMobileData(deviceMobileTotal);
                }
            } else {
                // Called before the reads below so they see the refreshed records.
                TrafficRecorder.updateTrafficRecords(context);
                appTrafficList = TrafficRecorder.getAppTrafficList(context);
                deviceMobileTotal = TrafficPrefs.getDeviceMobileData();
                deviceWifiTotal = TrafficPrefs.getDeviceWifiData();
            }

            TrafficReport report = new TrafficReport();
            report.apps = appTrafficList;
            TrafficSummary summary = new TrafficSummary();
            summary.endTime = TimeUtils.currentDateTime();
            summary.mobileBytes = deviceMobileTotal;
            summary.wifiBytes = deviceWifiTotal;
            summary.startTime = DeviceUtil2.getPhoneNumber(context);
            report.summary = summary;

            infoModel.data = report;
            result = GsonUtil.toJson2(infoModel);
        } catch (Exception e) {
            // A failure leaves the result as the empty string.
            Logger8.error(TAG, "exception:" + e);
        }
        Logger8.debug("NetTrafficListRequest", result);
        return result;
    }
}
