package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obvivex.emmsdk.component.mam.common.ResultEnums;
import com.obvivex.emmsdk.component.mam.worker.ViolationCheckThread;
import com.obvivex.emmsdk.component.net.response.info.ReplyInfo;

import java.util.Random;

public class ChangePasswordTask extends ViolationCheckThread {
    public static final String TAG = ChangePasswordTask.class.getSimpleName();
    private String oldPassword; // 旧密码
    private String newPassword; // 新密码
    private Handler handler9; // 回调handler
    @Override
    public void run() {
        final String newPwd = this.newPassword;
        String oldPwd = oldPassword;
        String userName = UserPrefs.getUserId();
        String tenantId = ServerPrefs.getTenantId();
        ReplyInfo replyInfo = null;
        int seq = 0;
        Random i = new Random();
        seq = Math.abs(i.nextInt());

        RequestParams2 requestParam = new RequestParams2();
        requestParam.values.put("TenantID", tenantId);
        requestParam.values.put("user_id", userName);
        requestParam.values.put("flow_num_key", seq);
        requestParam.values.put("OldPassword", oldPwd);
        requestParam.values.put("NewPassword", newPwd);

        replyInfo = handler.sendRequest(3023, requestParam);

        if (replyInfo == null) {
            handler9.sendMessage(handler9.obtainMessage(-3));
        } else {
            if (replyInfo.operInfo == null) {
                handler9.sendMessage(handler9
                        .obtainMessage(-3));
            } else {
                if (1 == replyInfo.operInfo.result) {
                    UserPrefs.setUserEmmPassword(PasswordCrypto.encrypt(newPassword));
                    // 更新密码成功
                    handler9.sendMessage(handler9
                            .obtainMessage(0));
                } else {
                    switch (replyInfo.operInfo.result) {
                        case 50:
                            UserPrefs.setPwStrength("1");
                            break;
                        case 51:
                            UserPrefs.setPwStrength("2");
                            break;
                        case 52:
                            UserPrefs.setPwStrength("3");
                            break;
                        default:
                            break;
                    }
                    Message msgAuth = handler9.obtainMessage(1);
                    msgAuth.arg1 = replyInfo.operInfo.result;
                    String error_info = ResultEnums.getErrorByCode(replyInfo.operInfo.result);
                    if (!TextUtils.isEmpty(error_info)) {
                        msgAuth.obj = error_info;
                    }
                    handler9.sendMessage(msgAuth);
                    return;
                }
            }
        }
    }

    protected ChangePasswordTask() {
        super(null);
    }
}
