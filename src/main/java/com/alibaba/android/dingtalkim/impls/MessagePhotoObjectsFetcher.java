/*
 * Loads up to 100 local messages of types 251 and 2 from a conversation and turns them into a
 * PhotoFetcherResult for a photo browser. The result holds an array of PhotoObjects plus the
 * position of the cursor message within it. The public fields must be set before fetchPhotoObjects
 * is called: a null callback makes the call do nothing, and a null conversation is reported as
 * error "101002".
 */
package com.alibaba.android.dingtalkim.impls;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.laiwang.photokit.browser.PhotoFetcherResult;
import com.alibaba.laiwang.photokit.browser.PhotoObject;
import com.alibaba.laiwang.photokit.browser.PhotoObjectsFetcher;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChatTextUtils;
import unnamed.ImLogger;
import unnamed.MessageExtraUtils;

public class MessagePhotoObjectsFetcher implements PhotoObjectsFetcher {
    private static final long serialVersionUID = -457072900447477273L;
    public Conversation mConversation;
    public Message mCursor;

    @Override
    public void fetchPhotoObjects(final Callback<PhotoFetcherResult> callback) {
        if (callback == null) {
            return;
        }
        if (mConversation == null) {
            callback.onException("101002", "Conversation is null");
            return;
        }

        final int[] IMAGE_TYPE = new int[]{251, 2};
        // Progress is dropped, so the caller receives a single success carrying the whole
        // converted result, or an exception after it has been logged.
        final Callback<List<Message>> listCallback = new Callback<List<Message>>() {

            @Override
            public void onProgress(List<Message> data, int progress) {
                // NOP
            }

            @Override
            public void onSuccess(List<Message> data) {
                PhotoFetcherResult result = convertResult(data);
                callback.onSuccess(result);
            }

            @Override
            public void onException(String code, String reason) {
                ImLogger.logWithTag(null, ChatTextUtils.concat("MessagePhotoObjectsFetcher, fetchPhotoObjects code=", code, ", reason=", reason));
                callback.onException(code, reason);
            }
        };

        // Cursor-centred listing is used only when a cursor is set and the feature switch is open;
        // otherwise listing runs backwards from the newest message.
        if (mCursor != null && FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_photo_fetch_middle_cursor")) {
            mConversation.listLocalMessages(mCursor, 100, IMAGE_TYPE, true, (long) 0, listCallback);
        } else {
            mConversation.listPreviousLocalMessages(null, 100, IMAGE_TYPE, listCallback);
        }
    }

    @NonNull
    private PhotoFetcherResult convertResult(List<Message> messages) {
        PhotoFetcherResult result = new PhotoFetcherResult();
        if (messages == null || messages.isEmpty()) {
            return result;
        }
        PhotoObject curMsgObject = null;
        List<PhotoObject> photoObjects = new ArrayList<>();
        for (Message object : messages) {
            if (object == null) {
                continue;
            }
            if (object.recallStatus() == 1 || object.shieldStatus() == 1) {
                continue;
            }

            PhotoObject photo = MessageExtraUtils.buildImagePhoto(object);
            MessageExtraUtils.addConversationExtras(photo, object.conversation());
            if (photo != null && !TextUtils.isEmpty(photo.url)) {
                if (photo.extension == null || photo.extension.get("e_id") == null) {
                    // 企业加密消息-普通图片
                    photoObjects.add(photo);
                    if (object.equals(mCursor)) {
                        curMsgObject = photo;
                    }
                }
            }
        }

        PhotoObject[] photoObjectArray = photoObjects.toArray(new PhotoObject[0]);
        for (int index = 0, size = photoObjects.size(); index < size; index++) {
            photoObjectArray[index] = photoObjects.get(index);
        }
        result.objects = photoObjectArray;
        result.curIndex = photoObjects.indexOf(curMsgObject);

        return result;
    }
}
