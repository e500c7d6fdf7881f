package com.alibaba.android.dingtalk.userbase.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The identity of a user picked in a chooser or shown in a member list: who (uid), how shown
 * (nick, displayName, avatar mediaId) and how reached (mobile).
 */
public class UserIdentityObject implements Serializable, Parcelable {

    private static final long serialVersionUID = -2307813392744150221L;

    public long uid;
    public String nick;
    public String displayName;
    public String mediaId;
    public String mobile;
    /** Where the identity was picked from (1: the phone's contacts, whose mobile number is shown). */
    public int source;
    /** Name in the organisation; preferred to displayName where set (OrgMemberObject). */
    public String orgUserName;
    public String alias;
    public boolean isActive;
    /** Whether the fields come from a full profile rather than a partial record. */
    public boolean isDataComplete;
    /** The organisation the identity is chosen in (0: none). */
    public long oid;

    public UserIdentityObject() {
    }

    protected UserIdentityObject(Parcel in) {
        uid = in.readLong();
        nick = in.readString();
        displayName = in.readString();
        mediaId = in.readString();
        mobile = in.readString();
        source = in.readInt();
        orgUserName = in.readString();
        alias = in.readString();
        isActive = in.readByte() != 0;
        isDataComplete = in.readByte() != 0;
        oid = in.readLong();
    }

    /** The identities of the profiles, in order; null profiles are skipped. Null in, null out. */
    public static List<UserIdentityObject> getUserIdentityObjectList(List<UserProfileObject> profiles) {
        if (profiles == null) {
            return null;
        }
        List<UserIdentityObject> identities = new ArrayList<>(profiles.size());
        for (UserProfileObject profile : profiles) {
            if (profile != null) {
                identities.add(getUserIdentityObject(profile));
            }
        }
        return identities;
    }

    /** The identity of a profile; its alias, where set, is the name shown. Null in, null out. */
    public static UserIdentityObject getUserIdentityObject(UserProfileObject profile) {
        if (profile == null) {
            return null;
        }
        UserIdentityObject identity = new UserIdentityObject();
        identity.uid = profile.uid;
        identity.nick = profile.nick;
        identity.displayName = TextUtils.isEmpty(profile.alias) ? profile.nick : profile.alias;
        identity.mediaId = profile.avatarMediaId;
        identity.mobile = profile.mobile;
        return identity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeString(nick);
        dest.writeString(displayName);
        dest.writeString(mediaId);
        dest.writeString(mobile);
        dest.writeInt(source);
        dest.writeString(orgUserName);
        dest.writeString(alias);
        dest.writeByte((byte) (isActive ? 1 : 0));
        dest.writeByte((byte) (isDataComplete ? 1 : 0));
        dest.writeLong(oid);
    }

    public static final Creator<UserIdentityObject> CREATOR = new Creator<UserIdentityObject>() {
        @Override
        public UserIdentityObject createFromParcel(Parcel in) {
            return new UserIdentityObject(in);
        }

        @Override
        public UserIdentityObject[] newArray(int size) {
            return new UserIdentityObject[size];
        }
    };
}
