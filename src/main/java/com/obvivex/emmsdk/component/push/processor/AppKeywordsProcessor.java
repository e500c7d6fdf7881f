/*
 * Applies an app keyword filtering push (cmd=99). It resets SandboxUtil, saves the push's flow
 * number in shared preferences, and replaces the stored keyword policy history with an entry for
 * this flow number and its keywords. It then starts a background thread that queries external
 * media for JPEG and PNG images and logs each path. handlePush returns successCode without waiting
 * for that thread, so the image query never affects the result.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.obvivex.emmsdk.base.model.PushModel;
import com.obvivex.emmsdk.component.policy.PolicyTypeEnums;

import unnamed.Logger8;
import unnamed.PolicyUtil;
import unnamed.SandboxUtil;
import unnamed.SharedPreferenceManager;

public final class AppKeywordsProcessor extends BasePushProcessor {

    public AppKeywordsProcessor(Context context) {
        super(context);
    }

    @Override
    public final int handlePush(PushModel model) {
        final String TAG = "KeywordsProcessor";
        Logger8.info(TAG, "  下发应用关键字过滤配置cmd=99");
        SandboxUtil.reset();
        SharedPreferenceManager.getInstance().putString("last_key__flow_num_workds", model.getFlownum());
        // 关键字策略
        PolicyUtil.deleteHistoryByTypeExcept(context, PolicyTypeEnums.POLICY_KEYWORDS.getCode(), model.getFlownum());
        // History for other flow numbers is cleared on the line above before this flow's keywords
        // are recorded.
        PolicyUtil.addKeywordsHistory(context, model.getFlownum(), model.getKeywords());

        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
                // The query runs on the new thread so the content resolver call does not block
                // handlePush. Rows come newest first by modification date.
                Cursor mCursor = context.getContentResolver().query(mImageUri, projection, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png", "image/jpg"}, MediaStore.Images.Media.DATE_MODIFIED + " desc");

                // A null cursor means nothing is logged. A non-null cursor is always closed after
                // the loop.
                if (mCursor != null) {
                    while (mCursor.moveToNext()) {
                        // 获取图片的路径
                        String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        Logger8.info(TAG, "path:" + path);  //打印
                    }
                    mCursor.close();
                }
            }
        }).start();
        return successCode;
    }
}
