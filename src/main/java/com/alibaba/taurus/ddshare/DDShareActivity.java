/*
 * Receives the result of a share to DingTalk. On creation it hands the launching intent to the
 * DingTalk share API with itself as the event handler, and the API reports back through onResp.
 * onResp shows a toast for success, cancellation or failure and then closes the activity.
 */
package com.alibaba.taurus.ddshare;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.antui.utils.PublicResources;
import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;

import unnamed.R;

public class DDShareActivity extends Activity implements IDDAPIEventHandler {

    private IDDShareApi shareApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            String ddAppKey = "YOUR_DINGTALK_APP_ID";
            shareApi = DDShareApiFactory.createDDShareApi(this, ddAppKey, false);
            // If creating the API or handling the intent throws, the error is only printed and no
            // toast is shown.
            shareApi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        //ignore
    }

    @Override
    public void onResp(BaseResp baseResp) {
        int errCode = baseResp.mErrCode;
        String errString = baseResp.mErrStr;
        // Code 0 shows the success toast and -2 shows the cancel toast. Any other code shows the
        // failure text, then a newline, then the code and the error string; for example, code 1
        // with string "x" ends in "1, x".
        switch (errCode) {
            case 0:
                AUToast.makeToast(this, PublicResources.Toast_OK, getString(R.string.share_success), Toast.LENGTH_SHORT).show();
                break;

            case -2:
                AUToast.makeToast(this, PublicResources.Toast_Warn, getString(R.string.ddshare_canceled), Toast.LENGTH_SHORT).show();
                break;

            default:
                AUToast.makeToast(this, PublicResources.Toast_False, getString(R.string.ddshare_failed) + "\n" + errCode + ", " + errString, Toast.LENGTH_SHORT).show();
        }
        // Closes the activity after every response, whatever the code.
        finish();
    }
}
