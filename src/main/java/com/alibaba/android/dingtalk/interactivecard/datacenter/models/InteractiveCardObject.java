/*
 * In-memory model of one interactive card. It is built from the server's InteractiveCardModel,
 * turned back into one, and exposed through the CardInfo and Identifiable getters. Identity is the
 * card instance id alone: equals, hashCode, getId and getCardId all use it, and update merges only
 * records that share it. match compares chosen fields by name through reflection, using the name
 * constants as keys and a static Field cache shared by every instance. getLocalData reads
 * CardDataCenter's cache by id instead of the fields.
 */
package com.alibaba.android.dingtalk.interactivecard.datacenter.models;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.interactivecard.datacenter.models.idl.InteractiveCardModel;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CardDataCenter;
import unnamed.CardInfo;
import unnamed.CardLogger;
import unnamed.CollectionUtils2;
import unnamed.Identifiable;
import unnamed.NumberUtils;
import unnamed.StringUtils2;

public class InteractiveCardObject implements Serializable, CardInfo, Identifiable {
    private static final String       TAG                          = "InteractiveCardObject";

    /**
     * These constants are the exact Java field names that isFieldEqual passes to getDeclaredField.
     * If a field is renamed without its constant, match fails for that key.
     */
    public static final String        ID                           = "cardInstanceId";
    public static final String        APP_ID                       = "miniAppId";
    public static final String        CARD_DATA                    = "cardData";
    public static final String        PRIVATE_CARD_DATA            = "privateCardData";
    public static final String        VERSION                      = "version";
    public static final String        LOCAL_VERSION                = "localVersion";
    public static final String        PLATFORM                     = "distPlatform";
    public static final String        PLATFORM_ID                  = "platformBizId";
    public static final String        WIDGET_NAME                  = "widgetName";
    public static final String        UPDATE_STRATEGY              = "updateStrategy";

    private static final long         serialVersionUID             = -1955481886969495277L;

    public long                       cardInstanceId;              // 卡片实例唯一Id
    public String                     miniAppId;                   // 卡片的miniAppId
    public String                     cardData;                    // 卡片展示数据
    public String                     privateCardData;             // 卡片私有数据
    public long                       version;                     // 卡片版本号
    public long                       localVersion;                // 本地数据对应的版本号
    public String                     distPlatform;                // 卡片分发的目标平台
    public String                     platformBizId;               // 卡片分发平台的业务ID
    public String                     widgetName;                  // 卡片名称
    public int                        updateStrategy;              // 数据拉取策略

    /**
     * Static, so one Field lookup per name serves every instance. Entries are added on first use
     * and never removed.
     */
    private static Map<String, Field> mFieldMap                    = new HashMap<>(); // 字段缓存

    public InteractiveCardObject() {
    }

    /**
     * 从Idl模型转换
     */
    public static InteractiveCardObject fromIdl(InteractiveCardModel model) {
        if (model == null) {
            return null;
        }
        InteractiveCardObject cardObject = new InteractiveCardObject();
        cardObject.cardInstanceId = NumberUtils.longValue(model.cardInstanceId);
        cardObject.miniAppId = model.miniAppId;
        cardObject.cardData = model.cardData;
        cardObject.privateCardData = model.privateCardData;
        cardObject.version = NumberUtils.longValue(model.version);
        // The server model carries no local version, so a freshly converted card starts with
        // localVersion equal to version; for example, version 7 gives localVersion 7.
        cardObject.localVersion = cardObject.version; // 本地version默认设置成与服务端一致
        cardObject.distPlatform = model.distPlatform;
        cardObject.platformBizId = model.platformBizId;
        cardObject.widgetName = model.widgetName;
        cardObject.updateStrategy = NumberUtils.intValue(model.updateStrategy);
        return cardObject;
    }

    /**
     * 从Idl模型列表转换
     */
    public static List<InteractiveCardObject> fromIdl(List<InteractiveCardModel> cardIdlList) {
        List<InteractiveCardObject> objectList;

        // Null or empty input returns Collections.emptyList(), which cannot be modified. Otherwise
        // a new ArrayList holds the converted non-null models in input order.
        if (CollectionUtils2.isEmpty(cardIdlList)) {
            objectList = Collections.emptyList();
        } else {
            objectList = new ArrayList<>();
            for (InteractiveCardModel cardIdl : cardIdlList) {
                if (cardIdl == null) {
                    continue;
                }
                InteractiveCardObject cardObject = fromIdl(cardIdl);
                if (cardObject != null) {
                    objectList.add(cardObject);
                }
            }
        }
        return objectList;
    }

    /**
     * 转换成对应Idl模型
     */
    public InteractiveCardModel toIdl() {
        // localVersion is the only field of this object that is left out of the outgoing model.
        InteractiveCardModel idl = new InteractiveCardModel();
        idl.cardInstanceId = this.cardInstanceId;
        idl.miniAppId = this.miniAppId;
        idl.cardData = this.cardData;
        idl.privateCardData = this.privateCardData;
        idl.version = this.version;
        idl.distPlatform = this.distPlatform;
        idl.platformBizId = this.platformBizId;
        idl.widgetName = this.widgetName;
        idl.updateStrategy = this.updateStrategy;
        return idl;
    }

    /**
     * 匹配参数Map(字段值都一致才可以)
     */
    public <T> boolean match(Map<String, T> fieldMap) {
        // A null map never matches, while an empty map does, because the loop never runs.
        // Otherwise every entry must match, and the first mismatch stops the loop.
        boolean result = false;
        if (fieldMap != null) {
            result = true;
            for (String field : fieldMap.keySet()) {
                T value = fieldMap.get(field);
                result = isFieldEqual(field, value);
                if (!result) {
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public long getId() {
        return cardInstanceId;
    }

    @Override
    public long getCardId() {
        return cardInstanceId;
    }

    @Override
    public String getAppId() {
        return miniAppId;
    }

    @Override
    public String getWidgetName() {
        return widgetName;
    }

    @Override
    public String getData() {
        return this.cardData;
    }

    @Override
    public String getPrivateData() {
        return privateCardData;
    }

    public long getCardVersion() {
        return version;
    }

    @Override
    public String getLocalData() {
        // This is not this object's cardData: the value comes from CardDataCenter's cache for this
        // instance id, so it can differ from getData().
        return CardDataCenter.getInstance().getCachedData(cardInstanceId);
    }

    /**
     * Compares boxed values, so the map value's type must be the field's boxed type. For
     * cardInstanceId 42, a Long 42L matches but an Integer 42 does not. A null value gives false,
     * and so does an unknown field name, whose failed lookup is logged.
     */
    private <T> boolean isFieldEqual(String field, T value) {
        boolean result = false;
        if (field != null && value != null) {
            Field fieldObj = mFieldMap.get(field);
            try {
                if (fieldObj == null) {
                    // On a cache miss the field is resolved on the runtime class and stored under
                    // its name, so later calls with the same name skip the lookup.
                    fieldObj = this.getClass().getDeclaredField(field);
                    fieldObj.setAccessible(true);
                    mFieldMap.put(field, fieldObj);
                }
                T fieldValue = (T) fieldObj.get(this);
                result = value.equals(fieldValue);
            } catch (Exception e) {
                CardLogger.log(TAG, "isFieldEqual() field error, ", e.getMessage());
            }
        }

        return result;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        // Two cards are equal when their instance ids match, whatever their data or version. Any
        // other type, null included, falls back to Object.equals, which is false here because obj
        // is not this.
        if (obj != this) {
            if (obj instanceof InteractiveCardObject) {
                InteractiveCardObject userInfo = (InteractiveCardObject) obj;
                result = userInfo.cardInstanceId == this.cardInstanceId;
            } else {
                result = super.equals(obj);
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Hashes only the id, in line with equals, so cards with the same id land in the same
        // bucket of a hashed collection.
        return Long.valueOf(cardInstanceId).hashCode();
    }

    /**
     * Merges newObject into oldObject in place. It returns true only when both are non-null, the
     * ids match and the new version is not lower. If the old version is 5, a new version of 4 is
     * logged and rejected, while 5 or 6 overwrites every field except the id, localVersion
     * included.
     */
    public static boolean update(InteractiveCardObject oldObject, InteractiveCardObject newObject) {
        boolean result = false;
        if (oldObject != null && newObject != null) {
            if (oldObject.cardInstanceId != newObject.cardInstanceId) {
                CardLogger.log(TAG, "update error, old id:", String.valueOf(oldObject.cardInstanceId), ", new id:",
                    String.valueOf(newObject.cardInstanceId));
            } else if (newObject.version < oldObject.version) {
                CardLogger.log(TAG, "id:", String.valueOf(oldObject.cardInstanceId), " update error, old version:",
                    String.valueOf(oldObject.version), ", new version:", String.valueOf(newObject.version));
            } else {
                oldObject.miniAppId = newObject.miniAppId;
                oldObject.cardData = newObject.cardData;
                oldObject.privateCardData = newObject.privateCardData;
                oldObject.version = newObject.version;
                oldObject.localVersion = newObject.localVersion;
                oldObject.distPlatform = newObject.distPlatform;
                oldObject.platformBizId = newObject.platformBizId;
                oldObject.widgetName = newObject.widgetName;
                oldObject.updateStrategy = newObject.updateStrategy;
                result = true;
            }
        }

        return result;
    }

    public boolean isValid() {
        // A card counts as valid only with a positive id and non-empty display data; id 0 or
        // cardData "" fails the check.
        return this.cardInstanceId > 0L && !TextUtils.isEmpty(this.cardData);
    }

    @Override
    public String toString() {
        // In release mode the text leaves out cardData, privateCardData, distPlatform and
        // platformBizId. Otherwise every field is printed.
        if (CardLogger.isReleaseMode()) {
            return StringUtils2.concat("InteractiveCardObject{",
                    "cardInstanceId=", String.valueOf(cardInstanceId),
                    ", miniAppId='", miniAppId, "'",
                    ", version=", String.valueOf(version),
                    ", localVersion=", String.valueOf(localVersion),
                    ", widgetName='", widgetName, "'",
                    ", updateStrategy=", String.valueOf(updateStrategy),
                    "}");
        } else {
            return StringUtils2.concat("InteractiveCardObject{",
                    "cardInstanceId=", String.valueOf(cardInstanceId),
                    ", miniAppId='", miniAppId, "'",
                    ", cardData='", cardData, "'",
                    ", privateCardData='", privateCardData, "'",
                    ", version=", String.valueOf(version),
                    ", localVersion=", String.valueOf(localVersion),
                    ", distPlatform='", distPlatform, "'",
                    ", platformBizId='", platformBizId, "'",
                    ", widgetName='", widgetName, "'",
                    ", updateStrategy=", String.valueOf(updateStrategy),
                    "}");
        }
    }
}
