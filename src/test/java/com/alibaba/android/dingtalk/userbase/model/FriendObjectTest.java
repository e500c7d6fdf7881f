package com.alibaba.android.dingtalk.userbase.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import com.alibaba.android.dingtalk.userbase.idl.FriendModel;
import com.alibaba.android.dingtalk.userbase.idl.FriendSettingModel;
import com.alibaba.android.dingtalk.userbase.idl.UserProfileModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A friend with its profile and card goes to its IDL model and back, and through a Parcel.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendObjectTest {

    @Test
    public void friendWithProfileAndCardSurvivesIdlModelAndParcel() {
        UserProfileModel profile = new UserProfileModel();
        profile.uid = 42L;
        profile.nick = "Ann";
        profile.alias = "Annie";
        profile.avatarMediaId = "@media";
        profile.isActive = true;
        FriendModel model = new FriendModel();
        model.uid = 42L;
        model.status = 1;
        model.userProfileModel = profile;
        CardProfileObject card = new CardProfileObject();
        card.name = "Ann Lee";
        card.mobile = "123";
        model.card = card.toIdl();

        FriendObject friend = FriendObject.fromIdl(FriendObject.fromIdl(model).toIdl());
        assertEquals(FriendObject.FriendStatus.ADD, friend.status);
        assertEquals("Ann", friend.userProfileObject.nick);
        assertEquals(true, friend.userProfileObject.isActive);
        assertEquals("Ann Lee", friend.card.name);

        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(friend, 0);
        parcel.setDataPosition(0);
        FriendObject back = parcel.readParcelable(FriendObject.class.getClassLoader());
        parcel.recycle();
        assertEquals(42L, back.userProfileObject.uid);
        assertEquals("@media", back.userProfileObject.avatarMediaId);
        assertEquals("123", back.card.mobile);

        UserIdentityObject identity = UserIdentityObject.getUserIdentityObject(back.userProfileObject);
        assertEquals("Annie", identity.displayName);
        assertNull(UserProfileObject.fromIDLModel(null));
    }

    @Test
    public void parceledFriendKeepsStatusAndSettingForItsModel() {
        FriendModel model = new FriendModel();
        model.uid = 42L;
        model.status = 1;
        model.setting = new FriendSettingModel();
        model.setting.isHide = true;

        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(FriendObject.fromIdl(model), 0);
        parcel.setDataPosition(0);
        FriendObject back = parcel.readParcelable(FriendObject.class.getClassLoader());
        parcel.recycle();

        FriendModel again = back.toIdl();
        assertEquals(Integer.valueOf(1), again.status);
        assertEquals(Boolean.TRUE, again.setting.isHide);
    }
}
