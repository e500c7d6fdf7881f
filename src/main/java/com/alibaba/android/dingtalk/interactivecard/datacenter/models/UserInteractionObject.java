/*
 * Describes one user action on a card. It is built from a server model, from CardParam or by hand,
 * and sent back as UserInteractionModel. Only transFromParam sets the two prompt texts; both model
 * conversions copy just the card id, action id, action data and response type.
 */
package com.alibaba.android.dingtalk.interactivecard.datacenter.models;

import com.alibaba.android.dingtalk.interactivecard.datacenter.models.idl.UserInteractionModel;

import java.io.Serializable;

import unnamed.CardParam;
import unnamed.NumberUtils;

/**
 * 用户交互数据模型
 */
public class UserInteractionObject implements Serializable {

    private static final long serialVersionUID = -7607288930745581680L;

    public long               cardInstanceId;                          // 卡片ID
    public String             actionId;                                // 行为ID
    public String             actionData;                              // 行为数据
    public long               responseType;                            // 回调类型:同步/异步

    public String             beginActionText;                         // action开始文字提示
    public String             successActionText;                       // action成功文字提示

    public static UserInteractionObject fromIdl(UserInteractionModel idlModule) {
        if (idlModule == null) {
            return null;
        }
        UserInteractionObject obj = new UserInteractionObject();
        obj.cardInstanceId = NumberUtils.longValue(idlModule.cardInstanceId);
        // The prompt texts are not set here, so an object built from the server model has null
        // beginActionText and successActionText.
        obj.actionData = idlModule.actionData;
        obj.actionId = idlModule.actionId;
        obj.responseType = NumberUtils.longValue(idlModule.responseType);

        return obj;
    }

    public static UserInteractionModel toIdl(UserInteractionObject object) {
        if (object == null) {
            return null;
        }
        UserInteractionModel model = new UserInteractionModel();
        model.cardInstanceId = object.cardInstanceId;
        model.actionData = object.actionData;
        model.actionId = object.actionId;
        // The prompt texts are not copied into the outgoing model.
        model.responseType = object.responseType;

        return model;
    }

    public static UserInteractionObject transFromParam(CardParam cardParam) {
        if (cardParam == null) {
            return null;
        }
        UserInteractionObject object = new UserInteractionObject();
        object.cardInstanceId = cardParam.cardInstanceId;
        object.actionData = cardParam.actionData;
        object.actionId = cardParam.actionId;
        // CardParam's actionType is stored as responseType, which isSync later reads.
        object.responseType = cardParam.actionType;
        object.beginActionText = cardParam.beginActionText;
        object.successActionText = cardParam.successActionText;

        return object;
    }

    /**
     * Only a response type of 0 counts as synchronous; any other value, such as 1, returns false.
     */
    public boolean isSync() {
        return responseType == 0L;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        if (obj != this) {
            if (obj instanceof UserInteractionObject) {
                UserInteractionObject userInfo = (UserInteractionObject) obj;
                // Matches on the card id alone, so two different actions on the same card are
                // equal and share a hash code.
                result = (userInfo.cardInstanceId == this.cardInstanceId);
            } else {
                result = super.equals(obj);
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        return Long.valueOf(cardInstanceId).hashCode();
    }
}
