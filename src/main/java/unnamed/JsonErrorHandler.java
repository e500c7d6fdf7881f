package unnamed;

import android.util.Log;

import com.alibaba.doraemon.Doraemon;

public class JsonErrorHandler {

    protected static void handleError(Throwable e) {
        if (e != null) {
            e.printStackTrace();
        }
        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
            throw new RuntimeException(e);
        } else {
            TraceLogger2.logError("json", null, "json convert fail :" + Log.getStackTraceString(e));
        }
    }

}
