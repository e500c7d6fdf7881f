/*
 * Asks the server for the app filter class list on the worker thread and reports the outcome to
 * handler3 as a Message. Success sends what 1003 with the category list, a server error code sends
 * what 1 with optional error text, and a missing reply sends what -3. The request goes out through
 * the inherited handler with request code 1003, carrying the user id, a random flow number and the
 * class list.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obvivex.emmsdk.component.mam.common.ResultEnums;
import com.obvivex.emmsdk.component.mam.worker.ViolationCheckThread;
import com.obvivex.emmsdk.component.net.response.info.ReplyInfo;

import java.util.Random;

public class FilterClassListTask extends ViolationCheckThread {

    public String logTag;
    /**
     * Receives every outcome message; run dereferences it on all three paths, so it has to be set
     * before the task runs.
     */
    private Handler handler3;

    protected FilterClassListTask(){
        super(null);
    }

    @Override
    public void run() {
        // Formats to the literal "1,2", which is sent as the Class parameter.
        String appClasses = String.format("%d,%d", 1, 2);
        Random r = new Random();
        RequestParams2 params = new RequestParams2();
        params.values.put("user_id", UserPrefs.getUserId());
        // A fresh random number is drawn for each request to serve as its flow number.
        params.values.put("flow_num_key", Math.abs(r.nextInt()));
        params.values.put("Class", appClasses);
        ReplyInfo replyInfo = handler.sendRequest(1003, params);
        if (replyInfo != null && replyInfo.operInfo != null) {
            // Result codes 1 and 21 both count as success; any other code takes the error branch.
            if (1 == replyInfo.operInfo.result
                    || 21 == replyInfo.operInfo.result) {
                Message msg = handler3.obtainMessage(1003);
                msg.obj = replyInfo.appCategorieList;
                Logger8.d(logTag, "===TaskGetFilterClassList===result===OPERO_APP_CLASS_GET");
                handler3.sendMessage(msg);
            } else {
                Message msg = handler3.obtainMessage(1);
                String errorInfo = ResultEnums.getErrorByCode(replyInfo.operInfo.result);
                Logger8.d(logTag, "===TaskGetFilterClassList===result===" + replyInfo.operInfo.result + "  error info: " + errorInfo);
                // When ResultEnums has no text for the code, msg.obj stays null and the receiver
                // gets only what 1.
                if (!TextUtils.isEmpty(errorInfo)) {
                    msg.obj = errorInfo;
                }
                Logger8.d(logTag, "===TaskGetFilterClassList===result===SERVER_ERROR");
                handler3.sendMessage(msg);
            }
        } else {
            Logger8.d(logTag, "===TaskGetFilterClassList===result===NETWORK_ERROR");
            // A null reply, or one without operInfo, is treated as a network failure.
            handler3.sendMessage(handler3.obtainMessage(-3));
        }
    }
}
