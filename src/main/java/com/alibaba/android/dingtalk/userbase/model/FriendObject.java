/*
 * Represents one friend entry, converts it to and from the IDL FriendModel, and lets it travel
 * through Android Parcels and Java serialization. writeToParcel and the Parcel constructor must
 * keep the same field order, because Parcel data carries no field names. FriendStatus maps the
 * model's integer status to an enum. The setting model is flattened to an array of four flags when
 * parcelled.
 */
package com.alibaba.android.dingtalk.userbase.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.android.dingtalk.userbase.idl.FriendModel;
import com.alibaba.android.dingtalk.userbase.idl.FriendSettingModel;

import java.io.Serializable;
import java.util.List;

import unnamed.NumberParser;

public class FriendObject implements Parcelable, Serializable {
    private static final long serialVersionUID = 5681434953160081674L;

    /**
     * Required by Parcelable; createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<FriendObject> CREATOR = new Creator<FriendObject>() {
        @Override
        public FriendObject createFromParcel(Parcel in) {
            return new FriendObject(in);
        }

        @Override
        public FriendObject[] newArray(int size) {
            return new FriendObject[size];
        }
    };

    /** 好友的用户id */
    public long uid;
    /**
     * 好友状态
     * <li>添加好友</li>
     * <li>删除好友</li>
     */
    public FriendStatus status;
    /** 用户信息 */
    public UserProfileObject userProfileObject;
    /** 发起人 */
    public boolean initiator;
    /** 是否展示手机号 */
    public boolean showMobile;
    /** 用户名片信息 */
    public CardProfileObject card;
    /** 会话id */
    public long  roomId;
    /** 定位地址 */
    public String location;
    /** 自定义标签 */
    public List<String> tags;
    /** 备注名 */
    public String remark;
    /** 成为好友的时间 */
    public long gmtCreate;
    /** 好友的加密 uid 对应的字符串 */
    public String uidEnc;
    /** 组织用户名 */
    public String alias;
    public String picUrl;
    /** 修改时间 */
    public long modifyAt;
    /** 会话创建时间 */
    public long roomCreate;
    /** 名片里的手机号 */
    public String cardPhoneNumber;

    /**
     * This is the IDL settings model itself: fromIdl and toIdl pass the same instance through
     * without copying.
     */
    public FriendSettingModel setting;

    /**
     * Reads in exactly the order writeToParcel wrote: uid, profile, two booleans, card, then the
     * strings and longs, then status and last the flag array. Any change to one side must be
     * mirrored on the other, or every later field is read from the wrong bytes.
     */
    protected FriendObject(Parcel in) {
        uid = in.readLong();
        userProfileObject = in.readParcelable(UserProfileObject.class.getClassLoader());
        // Each boolean travels as one byte, and any nonzero value means true.
        initiator = in.readByte() != 0;
        showMobile = in.readByte() != 0;
        card = in.readParcelable(CardProfileObject.class.getClassLoader());
        roomId = in.readLong();
        location = in.readString();
        tags = in.createStringArrayList();
        remark = in.readString();
        gmtCreate = in.readLong();
        uidEnc = in.readString();
        alias = in.readString();
        picUrl = in.readString();
        modifyAt = in.readLong();
        roomCreate = in.readLong();
        cardPhoneNumber = in.readString();
        // status is written as a Serializable enum, so a null status reads back as null.
        status = (FriendStatus) in.readSerializable();
        // The setting travels as its four flags, in field-id order.
        Object[] flags = (Object[]) in.readValue(null);
        // A null setting is written as a null value, so setting stays null on this side.
        if (flags != null) {
            setting = new FriendSettingModel();
            for (int i = 0; i < flags.length; i++) {
                // Array index i is passed as id i+1. With writeToParcel's array, isShield goes to
                // 1, isHide to 2, isShowMobile to 3 and isShowMail to 4.
                setting.decode(i + 1, flags[i]);
            }
        }
    }

    public FriendObject() {
    }

    public enum FriendStatus {
        ADD(1),
        REMOVE(0),
        UNKNOWN(Integer.MAX_VALUE),
        ;

        private int status;

        FriendStatus(int status) {
            this.status = status;
        }

        /**
         * Linear scan over the constants: 1 gives ADD, 0 gives REMOVE, and 7 gives UNKNOWN, as
         * does Integer.MAX_VALUE, which is UNKNOWN's own code.
         */
        public static FriendStatus fromValue(int value) {
            for (FriendStatus status : FriendStatus.values()) {
                if (status.status == value) {
                    return status;
                }
            }

            return UNKNOWN;
        }
    }

    /**
     * The nested profile and card go through their own converters; tags and setting are shared by
     * reference with the model.
     */
    public static FriendObject fromIdl(FriendModel model) {
        if (model == null) {
            return null;
        }
        final FriendObject friendObject = new FriendObject();
        friendObject.uid = NumberParser.unbox(model.uid);
        friendObject.status = FriendObject.FriendStatus.fromValue(NumberParser.unbox(model.status));
        friendObject.userProfileObject = UserProfileObject.fromIDLModel(model.userProfileModel);
        friendObject.initiator = NumberParser.unbox(model.initiator);
        friendObject.showMobile = NumberParser.unbox(model.isShowMobile);
        friendObject.card = CardProfileObject.fromIdl(model.card);
        friendObject.roomId = NumberParser.unbox(model.roomId);
        friendObject.location = model.location;
        friendObject.tags = model.tags;
        friendObject.remark = model.remark;
        friendObject.gmtCreate = NumberParser.unbox(model.gmtCreate);
        friendObject.setting = model.setting;
        friendObject.uidEnc = model.uidEnc;
        friendObject.alias = model.alias;
        friendObject.picUrl = model.picUrl;
        friendObject.modifyAt = NumberParser.unbox(model.modifyAt);
        friendObject.roomCreate = NumberParser.unbox(model.roomCreate);
        friendObject.cardPhoneNumber = model.cardPhoneNumber;

        return friendObject;
    }

    /**
     * status must be non-null because its code is read directly, and UNKNOWN is written back as
     * Integer.MAX_VALUE. Profile and card are converted only when present and are otherwise left
     * unset on the model.
     */
    public FriendModel toIdl() {
        final FriendModel model = new FriendModel();
        model.uid = uid;
        model.status = status.status;
        if (userProfileObject != null) {
            model.userProfileModel = userProfileObject.toIDLModel();
        }
        model.initiator = initiator;
        model.isShowMobile = showMobile;
        if (card != null) {
            model.card = card.toIdl();
        }
        model.roomId = roomId;
        model.location = location;
        model.tags = tags;
        model.remark = remark;
        model.gmtCreate = gmtCreate;
        model.setting = setting;
        model.uidEnc = uidEnc;
        model.alias = alias;
        model.picUrl = picUrl;
        model.modifyAt = modifyAt;
        model.roomCreate = roomCreate;
        model.cardPhoneNumber = cardPhoneNumber;
        return model;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeParcelable(userProfileObject, flags);
        dest.writeByte((byte) (initiator ? 1 : 0));
        dest.writeByte((byte) (showMobile ? 1 : 0));
        dest.writeParcelable(card, flags);
        dest.writeLong(roomId);
        dest.writeString(location);
        dest.writeStringList(tags);
        dest.writeString(remark);
        dest.writeLong(gmtCreate);
        dest.writeString(uidEnc);
        dest.writeString(alias);
        dest.writeString(picUrl);
        dest.writeLong(modifyAt);
        dest.writeLong(roomCreate);
        dest.writeString(cardPhoneNumber);
        dest.writeSerializable(status);
        // The four flags are packed in a fixed order that the Parcel constructor relies on when it
        // decodes them.
        dest.writeValue(setting == null ? null
                : new Object[]{setting.isShield, setting.isHide, setting.isShowMobile, setting.isShowMail});
    }
}
