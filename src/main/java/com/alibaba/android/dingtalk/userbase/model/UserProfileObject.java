package com.alibaba.android.dingtalk.userbase.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.idl.UserProfileModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.NumberParser;

/**
 * A user's profile on the client side; converts from and to UserProfileModel.
 */
public class UserProfileObject implements Serializable, Parcelable {

    private static final long serialVersionUID = 4871925311296730316L;

    public long uid;
    public String nick;
    public String nickPinyin;
    public String avatarMediaId;
    public String alias;
    public String aliasPinyin;
    public String gender;
    public String mobile;
    public int userType;
    public boolean isActive;
    public String dingTalkId;
    public long ver;
    public boolean isFriend;
    public String realName;

    /** The profile's extra fields by name ("locale", "link", "chatbot"...). */
    public Map<String, String> extensionMap;
    /** The same extra fields as one JSON object, as the server sends them. */
    public String extension;
    /** The organisation the profile shows, and the one of its business card. */
    public AuthOrgObject orgInfo;
    public AuthOrgObject bizOrgInfo;
    public UserSettingsObject settings;
    public List<Long> orgIdList;
    public String orgInfoStr;
    public boolean isMyLocalContact;
    public long dob;
    public String city;
    public String stateCode;
    public List<String> labels;
    public boolean isDataComplete;
    public boolean isOrgUser;
    public String email;
    public long activeTime;
    public int status;
    public String orgEmail;
    public int industryCode;
    public String industry;

    public UserProfileObject() {
    }

    protected UserProfileObject(Parcel in) {
        uid = in.readLong();
        nick = in.readString();
        nickPinyin = in.readString();
        avatarMediaId = in.readString();
        alias = in.readString();
        aliasPinyin = in.readString();
        gender = in.readString();
        mobile = in.readString();
        userType = in.readInt();
        isActive = in.readByte() != 0;
        dingTalkId = in.readString();
        ver = in.readLong();
        isFriend = in.readByte() != 0;
        realName = in.readString();
    }

    /** Null in, null out. */
    public static UserProfileObject fromIDLModel(UserProfileModel model) {
        if (model == null) {
            return null;
        }
        UserProfileObject obj = new UserProfileObject();
        obj.uid = NumberParser.unbox(model.uid);
        obj.nick = model.nick;
        obj.nickPinyin = model.nickPinyin;
        obj.avatarMediaId = model.avatarMediaId;
        obj.alias = model.alias;
        obj.aliasPinyin = model.aliasPinyin;
        obj.gender = model.gender;
        obj.mobile = model.mobile;
        obj.userType = NumberParser.unbox(model.userType);
        obj.isActive = NumberParser.unbox(model.isActive);
        obj.dingTalkId = model.dingTalkId;
        obj.ver = NumberParser.unbox(model.ver);
        obj.isFriend = NumberParser.unbox(model.isFriend);
        obj.realName = model.realName;
        return obj;
    }

    /** Null elements are skipped; a null list gives an empty one. */
    public static List<UserProfileObject> fromIDLModelList(List<UserProfileModel> models) {
        List<UserProfileObject> list = new ArrayList<UserProfileObject>();
        if (models != null) {
            for (UserProfileModel model : models) {
                if (model != null) {
                    list.add(fromIDLModel(model));
                }
            }
        }
        return list;
    }

    public UserProfileModel toIDLModel() {
        UserProfileModel model = new UserProfileModel();
        model.uid = uid;
        model.nick = nick;
        model.nickPinyin = nickPinyin;
        model.avatarMediaId = avatarMediaId;
        model.alias = alias;
        model.aliasPinyin = aliasPinyin;
        model.gender = gender;
        model.mobile = mobile;
        model.userType = userType;
        model.isActive = isActive;
        model.dingTalkId = dingTalkId;
        model.ver = ver;
        model.isFriend = isFriend;
        model.realName = realName;
        return model;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeString(nick);
        dest.writeString(nickPinyin);
        dest.writeString(avatarMediaId);
        dest.writeString(alias);
        dest.writeString(aliasPinyin);
        dest.writeString(gender);
        dest.writeString(mobile);
        dest.writeInt(userType);
        dest.writeByte((byte) (isActive ? 1 : 0));
        dest.writeString(dingTalkId);
        dest.writeLong(ver);
        dest.writeByte((byte) (isFriend ? 1 : 0));
        dest.writeString(realName);
    }

    public static final Creator<UserProfileObject> CREATOR = new Creator<UserProfileObject>() {
        @Override
        public UserProfileObject createFromParcel(Parcel in) {
            return new UserProfileObject(in);
        }

        @Override
        public UserProfileObject[] newArray(int size) {
            return new UserProfileObject[size];
        }
    };

    /** The user's title tags by key, as the contact service keeps them (null when it has none). */
    public Map<String, UserTitleConfig> getUserTitleConfig() {
        return ContactInterface.getInterfaceImpl().getUserTitleConfig(this);
    }

    /** A title tag of the user (key in the map of getUserTitleConfig) at a level, until it expires. */
    public static class UserTitleConfig implements Serializable {
        private static final long serialVersionUID = 1L;

        public int level;
        /** Expiry time in ms; 0 means it never expires. */
        public long expireTime;

        public boolean isExpired() {
            return expireTime > 0 && expireTime < System.currentTimeMillis();
        }
    }
}
