package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import com.obvivex.emmsdk.component.mam.common.ResultEnums;
import com.obvivex.emmsdk.component.net.AccountRequestProcessor;
import com.obvivex.emmsdk.component.net.response.info.ReplyInfo;

/**
 * Registers (signs in) the device with the values given (command 3021) and hands the result to the callback: 0 when
 * the server accepted it (a result code with no error, see ResultEnums), the server's code otherwise, 61 (cannot
 * connect) when there is no answer.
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
        // The sign-in body (LoginRequest) names the user and the credential; a token sign-in sends the token.
        if (!params.values.containsKey("user_name_key")) {
            params.values.put("user_name_key", values.getAsString("user_id"));
        }
        if (!params.values.containsKey("user_password_key")) {
            params.values.put("user_password_key", values.getAsString("IdToken"));
        }
        return new AccountRequestProcessor(context).sendRequest(3021, params);
    }

    @Override
    protected void onPostExecute(ReplyInfo reply) {
        int result;
        if (reply == null || reply.operInfo == null) {
            result = 61;
        } else if (ResultEnums.getErrorByCode(reply.operInfo.result) == null) {
            result = 0;
        } else {
            result = reply.operInfo.result;
        }
        callback.onResult(result, reply);
    }
}
