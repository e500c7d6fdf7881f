/*
 * Serializable user record whose getters return the package-private fields as stored. The two map
 * getters hand out the live map objects, and the keyed lookups return null when the map is absent.
 * copyFromUser overwrites this object's basic profile fields and copies the extension map from
 * another instance. It leaves alias, alias pinyin, remark sound and remark extension as they were.
 * Equality and hashing depend only on the open id, so two instances with the same id but different
 * nicknames are equal and hash alike.
 */
package com.alibaba.wukong.im.adapter.user;

import com.alibaba.wukong.idl.user.models.AliasModel;
import com.alibaba.wukong.idl.user.models.ProfileModel;
import com.alibaba.wukong.im.User;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class UserImpl implements User, Serializable {
    /**
     * Fixed serialization id; if it changes, instances serialized under the old value can no
     * longer be deserialized into this class.
     */
    private static final long serialVersionUID = 168656786478749731L;

    //user basic info
    long mOpenId;
    String mRemark;
    /**
     * Exposed through version(), not under its own name.
     */
    long mTag; //version
    String mNickname;
    int mGender;
    String mAvatar;
    long mBirthday;
    String mCity;
    String mCountryCode;
    String mMobile;
    String mNicknamePinyin;

    String mAlias;
    String mAliasPinyin;
    String mRemarkSound;
    Map<String, String> mRemarkExtension;

    boolean mIsActive;
    Map<String, String> mExtension;

    public UserImpl() {
    }

    public UserImpl(long openId) {
        this.mOpenId = openId;
    }

    @Override
    public long openId() {
        return mOpenId;
    }

    @Override
    public long version() {
        return mTag;
    }

    @Override
    public String nickname() {
        return mNickname;
    }

    @Override
    public String nicknamePinyin() {
        return mNicknamePinyin;
    }

    @Override
    public int gender() {
        return mGender;
    }

    @Override
    public String avatar() {
        return mAvatar;
    }

    @Override
    public String remark() {
        return mRemark;
    }

    @Override
    public long birthday() {
        return mBirthday;
    }

    @Override
    public String city() {
        return mCity;
    }

    @Override
    public String countryCode() {
        return mCountryCode;
    }

    @Override
    public String mobile() {
        return mMobile;
    }

    @Override
    public boolean isActive() {
        return mIsActive;
    }

    @Override
    public String extension(String key) {
        // Null means either that no extension map is set or that the key is missing; callers
        // cannot tell these cases apart.
        return mExtension == null ? null : mExtension.get(key);
    }

    @Override
    public Map<String, String> extension() {
        // Returns the same map object, so a caller that changes it changes this user's extensions.
        return mExtension;
    }

    @Override
    public String alias() {
        return mAlias;
    }

    @Override
    public String aliasPinyin() {
        return mAliasPinyin;
    }

    @Override
    public String remarkSound() {
        return mRemarkSound;
    }

    @Override
    public String remarkExtension(String key) {
        return mRemarkExtension == null ? null : mRemarkExtension.get(key);
    }

    @Override
    public Map<String, String> remarkExtension() {
        return mRemarkExtension;
    }

    public ProfileModel toProfileModel() {
        return null;
    }

    static protected UserImpl fromProfileModel(ProfileModel model){
        return null;
    }

    static protected UserImpl fromAliasModel(AliasModel model){
        return null;
    }

    public void copyFromUser(UserImpl other){
        // A null source leaves every field of this object unchanged.
        if(null == other){
            return;
        }

        this.mOpenId = other.mOpenId;
        this.mTag = other.mTag;
        this.mNickname = other.mNickname;
        this.mNicknamePinyin = other.mNicknamePinyin;
        this.mGender = other.mGender;
        this.mAvatar = other.mAvatar;
        this.mRemark = other.mRemark;
        this.mBirthday = other.mBirthday;
        this.mCity  = other.mCity;
        this.mCountryCode = other.mCountryCode;
        this.mMobile = other.mMobile;
        this.mIsActive = other.mIsActive;
        // Copying into a new HashMap means later changes to the source's map do not show up here;
        // the values are immutable strings, so a shallow copy is enough.
        this.mExtension = other.mExtension == null? null:new HashMap<>(other.mExtension);
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (!(obj instanceof UserImpl))return false;

        UserImpl user = (UserImpl)obj;

        // Only the open id is compared, which keeps equals consistent with hashCode below.
        return user.openId() == this.mOpenId;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 17;
        // Folds the 64-bit id into an int by XORing its high and low halves; for id 5 the fold is
        // 5 and the result is 31 * 17 + 5 = 532.
        result = prime * result + (int) (mOpenId ^ (mOpenId >>> 32));
        return result;
    }
}
