package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.PowerManager;

import com.obvivex.emmsdk.component.net.AccountRequestProcessor;
import com.obvivex.emmsdk.component.net.response.info.ReplyInfo;

public class LocationReportTask implements Runnable {
    private Context context;
    private RequestParams2 request;
    private int cmd;

    public LocationReportTask(Context context, int cmd, RequestParams2 request) {
        this.context = context;
        this.request = request;
        this.cmd = cmd;
    }

    @Override
    public void run() {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                LocationReportTask.class.getCanonicalName());
        wakeLock.setReferenceCounted(false);
        wakeLock.acquire(60 * 1000);
        String latitude = LocationPrefs.getLatitude();
        String longitude = LocationPrefs.getLongitude();
        Logger8.info("Location33", "android:[" + latitude + "," + longitude + "]");
        AccountRequestProcessor sp = new AccountRequestProcessor(context);
        ContentValues values = request.values;
        values.put("longitude_key", longitude);
        values.put("latitude_key", latitude);
        values.put("location_last_time", LocationPrefs.getLocationLastTime());
        values.put("location_last_addr", LocationPrefs.getLocationLastAddr());
        values.put("latitude_key", latitude);
        request.values = values;

        new Handler();
        final ReplyInfo replyInfo = sp.sendRequest(cmd, request);

        if (replyInfo != null) {
            if (replyInfo.nextActionInfo != null) {
                Logger8.info("TaskLocation", "nextAction ="
                        + replyInfo.nextActionInfo.excuteFlag);
                ExecOperatorOrder.execute(context,
                        replyInfo.nextActionInfo);
            }
        }

        wakeLock.release();
    }
}
