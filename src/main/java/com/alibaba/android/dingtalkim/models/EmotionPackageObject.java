/*
 * Describes one emotion package: id, name, media ids, online state, short description, order and
 * price. It is built either from the wire model by fromIdl or from an EmotionPackageDetail through
 * the constructor. The state field keeps the raw int, and EMOTION_OFFLINE_STATUS maps that int to
 * a named value.
 */
package com.alibaba.android.dingtalkim.models;

import com.alibaba.android.dingtalkim.models.idl.EmotionPackageModel;

import java.io.Serializable;

import unnamed.EmotionPackageDetail;
import unnamed.NumberParser;

public class EmotionPackageObject implements Serializable {
    /**
     * Maps the state int: 0 is OFFLINE and 1 is ONLINE.
     */
    public enum EMOTION_OFFLINE_STATUS {

        OFFLINE(0),
        ONLINE(1);

        private int value = 0;

        private EMOTION_OFFLINE_STATUS(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Any value other than 0 falls to ONLINE, so an unknown state such as 2 or -1 is treated
         * as online rather than rejected.
         */
        public static EMOTION_OFFLINE_STATUS fromValue(int value) {
            switch (value) {
            case 0:
                return OFFLINE;
            case 1:
                return ONLINE;
            default:
                return ONLINE;
            }
        }
    }

    public long packageId;       //表情包Id
    public String name;          //表情包名称
    public String packageMediaId;//表情包 mediaId
    public int state;            //是否下架，见EMOTION_OFFLINE_STATUS
    public String iconMediaId;
    public String shortDesc;
    public int order;
    public int price;


    public EmotionPackageObject() {
    }

    /**
     * Returns null for a null model. packageId is parsed to a long, state and price are parsed to
     * ints, and the strings are copied unchanged.
     */
    public static EmotionPackageObject fromIdl(EmotionPackageModel emotionPackageModel) {
        if (emotionPackageModel == null) {
            return null;
        }

        EmotionPackageObject emotionPackageObject = new EmotionPackageObject();
        emotionPackageObject.packageId = NumberParser.parseLong(emotionPackageModel.packageId);
        emotionPackageObject.name = emotionPackageModel.name;
        emotionPackageObject.packageMediaId = emotionPackageModel.packageMediaId;
        emotionPackageObject.state = NumberParser.parseInt(emotionPackageModel.state);
        emotionPackageObject.iconMediaId = emotionPackageModel.iconMediaId;
        emotionPackageObject.shortDesc = emotionPackageModel.shortDesc;
        emotionPackageObject.price = NumberParser.parseInt(emotionPackageModel.price);
        return emotionPackageObject;
    }

    /**
     * A null detail leaves every field at its default, zero or null, instead of failing; otherwise
     * the detail's fields are copied one by one.
     */
    public EmotionPackageObject(EmotionPackageDetail emotionPackageDetail) {
        if (emotionPackageDetail != null) {
            this.packageId = emotionPackageDetail.packageId;
            this.name = emotionPackageDetail.name;
            this.packageMediaId = emotionPackageDetail.packageMediaId;
            this.state = emotionPackageDetail.state;
            this.iconMediaId = emotionPackageDetail.iconMediaId;
            this.shortDesc = emotionPackageDetail.shortDesc;
            this.price = emotionPackageDetail.price;
        }
    }
}
