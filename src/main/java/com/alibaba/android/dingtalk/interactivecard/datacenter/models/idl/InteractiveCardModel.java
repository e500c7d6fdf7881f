/*
 * Describes one interactive card: instance id, app id, public and private data strings, version,
 * platform, business id, widget name and an Integer strategy. decode sets each field from the
 * index in its FieldId.
 */
package com.alibaba.android.dingtalk.interactivecard.datacenter.models.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class InteractiveCardModel implements Decodable {
    @FieldId(3)
    public String cardData;

    @FieldId(1)
    public Long cardInstanceId;

    @FieldId(6)
    public String distPlatform;

    @FieldId(2)
    public String miniAppId;

    @FieldId(7)
    public String platformBizId;

    @FieldId(4)
    public String privateCardData;

    @FieldId(9)
    public Integer updateStrategy;

    @FieldId(5)
    public Long version;

    @FieldId(8)
    public String widgetName;

    @Override
    public void decode(int idx, Object value) {
        switch (idx) {
            case 1:
                this.cardInstanceId = (Long) value;
                return;
            case 2:
                this.miniAppId = (String) value;
                return;
            case 3:
                this.cardData = (String) value;
                return;
            case 4:
                this.privateCardData = (String) value;
                return;
            case 5:
                this.version = (Long) value;
                return;
            case 6:
                this.distPlatform = (String) value;
                return;
            case 7:
                this.platformBizId = (String) value;
                return;
            case 8:
                this.widgetName = (String) value;
                return;
            case 9:
                this.updateStrategy = (Integer) value;
                return;
            default:
                return;
        }
    }
}
