/*
 * Applies an SMS keyword filtering push to the package that receives SMS. The pushed keywords are
 * turned into a list for that package and set in KeywordsFilterManager. The flow number is then
 * saved and dispatchBeforeKeywordsUpdate is called. Finally, keyword history for other flow
 * numbers is cleared and this push's entry is added. The method always returns successCode.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;

import com.obvivex.emmsdk.base.model.PushModel;
import com.obvivex.emmsdk.component.policy.PolicyTypeEnums;

import java.util.ArrayList;

import unnamed.KeywordsFilterManager;
import unnamed.Logger8;
import unnamed.PolicyUtil;
import unnamed.SharedPreferenceManager;
import unnamed.SmsReceiverUtil;

public final class SmsKeywordsProcessor extends BasePushProcessor {

    public SmsKeywordsProcessor(Context context) {
        super(context);
    }

    @Override
    public final int handlePush(PushModel model) {
        final String TAG = "SMSKeywordsProcessor";
        Logger8.info(TAG, "====下发短信关键字过滤配置====");
        String smsReceiverPackage = SmsReceiverUtil.getSmsReceiverPackage();
        // The keyword list is built for the receiver package found above, and the same package is
        // used as the filter key on the next line.
        ArrayList<String> keywords = PolicyUtil.dealKeywordsListJson(model.getKeywords(), smsReceiverPackage);
        KeywordsFilterManager.getInstance().setKeyWordsByPkgName(keywords, smsReceiverPackage);
        // 保存当前短信关键字策略流水号
        SharedPreferenceManager.getInstance().putString("last_sms_key_flow_num_workds",
                model.getFlownum());

        KeywordsFilterManager.dispatchBeforeKeywordsUpdate(model.getFlownum(), SmsReceiverUtil.getSmsReceiverPackage(),
                context);
        // 添加历史记录
        PolicyUtil.deleteHistoryByTypeExcept(context, PolicyTypeEnums.POLICY_SMS_KEYWORDS.getCode(), model.getFlownum());
        PolicyUtil.addSmsKeywordsHistory(context, model.getFlownum(), model.getKeywords());

        return successCode;
    }
}
