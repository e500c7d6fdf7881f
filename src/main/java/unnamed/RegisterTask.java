package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import com.obvivex.emmsdk.component.net.AccountRequestProcessor;
import com.obvivex.emmsdk.component.net.response.info.ReplyInfo;

/**
 * Registers (signs in) the device with the values given (command 3021) and hands the server's result code and
 * reply to the callback (-1 when there is no answer).
 */
public class RegisterTask extends AsyncTask<String, Void, ReplyInfo> {
    private final Context context;
    private final ContentValues values;
    private final RegisterCallback callback;

    public RegisterTask(Context context, ContentValues values, RegisterCallback callback) {
        this.context = context;
        this.values = values;
        this.callback = callback;
    }

    @Override
    protected ReplyInfo doInBackground(String... args) {
        RequestParams2 params = new RequestParams2();
        params.values.putAll(values);
        return new AccountRequestProcessor(context).sendRequest(3021, params);
    }

    @Override
    protected void onPostExecute(ReplyInfo reply) {
        int result = (reply == null || reply.operInfo == null) ? -1 : reply.operInfo.result;
        callback.onResult(result, reply);
    }
}
