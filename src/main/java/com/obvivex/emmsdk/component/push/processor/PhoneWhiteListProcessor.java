package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.PushModel;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger8;

/**
 * Contact (phone number) white list (push cmd 90).
 */
public final class PhoneWhiteListProcessor extends BasePushProcessor {

    public PhoneWhiteListProcessor(Context context) {
        super(context);
    }

    @Override
    public final int handlePush(PushModel pushModel) {
        List<String> numbers = parseContactWhiteList(pushModel.getPolicyCnt());
        Logger8.info(logTag, "cmd=90 contact white list " + numbers);
        return resultCode;
    }

    /** The numbers of a stored white list (a JSON array of numbers); empty for no or malformed data. */
    public static List<String> parseContactWhiteList(String data) {
        List<String> numbers = new ArrayList<String>();
        if (TextUtils.isEmpty(data)) {
            return numbers;
        }
        try {
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                numbers.add(array.optString(i));
            }
        } catch (Exception e) {
            Logger8.error("PhoneWhiteListProcessor", "parse exception:" + e);
        }
        return numbers;
    }
}
