package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.ContentValues;

import com.obvivex.emmsdk.component.net.response.info.ReplyInfo;
import com.obvivex.emmsdk.component.net.response.info.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Activating the device with the device-management server: the client keeps what the server answers about its user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ActivationManagerImplTest {

    @Test
    public void aDeviceActivatedWithoutAPasswordFromTheServerGetsOneOfItsOwn() throws Exception {
        AppContextHolder.setContext(RuntimeEnvironment.getApplication());
        ActivationManagerImpl.getInstance();
        ReplyInfo reply = new ReplyInfo();
        reply.userInfo = new UserInfo();
        reply.userInfo.userName = "alice";

        ActivationManagerImpl.saveUserInfo(reply, new ContentValues(), "dd1");

        assertFalse(UserPrefs.getUserPassword().isEmpty());
        assertNotEquals(AppUtils2.md5("NQ_123456^Sky"), UserPrefs.getUserPassword());
    }
}
