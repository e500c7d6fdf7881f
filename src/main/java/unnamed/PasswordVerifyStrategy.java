/*
 * Verifies an account password through the account service and reports the asynchronous reply to a
 * PatternLockCallback2. A match gives code 200 with the flow ticket. A rejected password gives 400
 * with a localized message. A service failure passes on the service's own code and message.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.dinggov.bundle.account.AccountService;
import com.alibaba.dinggov.bundle.account.model.VerifyPwdResponse;
import com.obravex.patternlock.component.VerifyInfo;

public class PasswordVerifyStrategy implements VerifyStrategy {

    private AccountService accountService;
    private boolean enabled = true;

    public PasswordVerifyStrategy(AccountService accountService) {
        this.accountService = accountService;
    }


    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean isCancelable() {
        return false;
    }


    @Override
    public void verifyWithCallback(final Activity activity, VerifyInfo verifyInfo, final PatternLockCallback2 onVerifyCallBack) {
        // The code is sent exactly as it is stored in verifyInfo. The caller must trim it
        // beforehand, as showPasswordDialog does.
        accountService.verifyPassword(verifyInfo.inputCode, new ApiCallback<VerifyPwdResponse>() {
            @Override
            public void onSuccess(VerifyPwdResponse result) {
                // A null reply is handled like a rejected password, so the caller receives 400.
                if (result != null && result.result) {
                    VerifyResult verifyResult = new VerifyResult("密码验证成功", result.flowTicket);
                    onVerifyCallBack.onVerifyResult(200, activity, verifyResult);
                } else {
                    onVerifyCallBack.onMessage(400, activity.getString(R.string.psd_verify_error));
                }
            }

            @Override
            public void onFailure(ErrorResult error) {
                handleError(error);
            }


            public void handleError(ErrorResult errorResult) {
                // Stays -1 when the error code is null or not a number, such as "abc", so the
                // message is still delivered with -1.
                int errorCode = -1;
                try {
                    errorCode = Integer.parseInt(errorResult.getErrorCode());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                onVerifyCallBack.onMessage(errorCode, errorResult.errorMsg);
            }


        });
    }


    @Override
    public void verifySilently(Activity context, VerifyInfo verifyInfo, PatternLockCallback2 lockCallback) {

    }


    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
