package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;

import com.obvivex.emmsdk.base.model.PushModel;

import unnamed.Logger8;

/**
 * Folder delete (push cmd 401).
 */
public final class FolderDeleteProcessor extends BasePushProcessor {

    public FolderDeleteProcessor(Context context) {
        super(context);
    }

    @Override
    public final int handlePush(PushModel pushModel) {
        Logger8.info(logTag, "cmd=401 " + pushModel.getDel());
        return resultCode;
    }
}
