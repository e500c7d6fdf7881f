package com.alibaba.android.dingtalkbase.models.dos.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

/**
 * The body of a notice push: the notices pushed together (EncryptPushHandler, NoticePushHandler).
 */
public final class NoticeListModel implements Decodable {
    @FieldId(1)
    public List<NoticeModel> noticeModels;

    @Override
    public void decode(int index, Object value) {
        if (index == 1) {
            this.noticeModels = (List<NoticeModel>) value;
        }
    }
}
