package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.media.AudioManager;

import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.obuf.android.OBuf;
import com.alibaba.obuf.android.scheme.Scheme;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Locale;

/**
 * The signed-in user's profile: UserProfileManager finds the user id in the preferences and reads
 * that user's profile from the encrypted file store, then answers the name used in an organisation.
 */
@RunWith(RobolectricTestRunner.class)
public class UserProfileManagerTest {

    static class AppContext extends BaseAppContext {
        @Override public void setAppFront() { }
        @Override public void setAppBack() { }
        @Override public Gson getGson() { return new Gson(); }
        @Override public void setLocale() { }
        @Override public void clearLocalCache() { }
        @Override public void loginSuccess() { }
        @Override public void registerAccountReceiver() { }
        @Override public void unRegisterAccountReceiver() { }
        @Override public void logout(Activity activity) { }
        @Override public String getWKUserAgent() { return ""; }
        @Override public Locale getLocale() { return Locale.CHINA; }
        @Override public Locale getSystemLocale() { return Locale.CHINA; }
        @Override public AudioManager genAudioManager() { return null; }
        @Override public boolean isLogin() { return true; }
        @Override public long getCurrentUid() { return 42L; }
        @Override public void updateQuotaCenter(long cpSpace) { }
    }

    @Test
    public void signedInUsersProfileIsReadFromTheStoreOfThatUser() throws Exception {
        AppContext context = new AppContext();
        context.setApplication(RuntimeEnvironment.getApplication());
        DingtalkBase.getInstance().init(context);
        PreferenceUtils2.putLong("pref_user_id", 42L);

        UserProfileExtensionObject stored = new UserProfileExtensionObject();
        stored.uid = 42L;
        stored.nick = "Li Lei";
        OrgEmployeeExtensionObject employee = new OrgEmployeeExtensionObject();
        employee.orgId = 7L;
        employee.orgUserName = "Li Lei (Finance)";
        stored.orgEmployees = Collections.singletonList(employee);
        EncryptedFileStore.writeBytes("42", "my_user_model", OBuf.toByteArray(stored, new Scheme.Builder()));

        UserProfileManager manager = UserProfileManager.getInstance();
        assertEquals("Li Lei", manager.getUserProfile().nick);
        assertEquals("Li Lei (Finance)", manager.getOrgUserName(7L));
        assertNull(manager.getOrgUserName(8L));
    }
}
