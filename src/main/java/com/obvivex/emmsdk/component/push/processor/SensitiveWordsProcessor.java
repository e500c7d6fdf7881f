package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;

import com.obvivex.emmsdk.base.model.PushModel;
import com.obvivex.emmsdk.base.model.SensitiveWordsModel;

import unnamed.Logger8;
import unnamed.SensitiveWordsParser;

/**
 * Sensitive words policy (push cmd 122): parses the pushed body and header and hands the words to the
 * sensitive-words component.
 */
public final class SensitiveWordsProcessor extends BasePushProcessor {

    public SensitiveWordsProcessor(Context context) {
        super(context);
    }

    @Override
    public int handlePush(PushModel pushModel) {
        Logger8.debug(logTag, "cmd=122 sensitive words");
        SensitiveWordsModel model = SensitiveWordsParser.parseSensitiveWords(
                pushModel.getSensitiveWordsCnt(), pushModel.getSensitiveWordsHeader());
        boolean handled = new com.obvivex.emmsdk.component.sensitivewords.SensitiveWordsProcessor(context)
                .handlePush(model);
        return handled ? successCode : failureCode;
    }
}
