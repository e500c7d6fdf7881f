package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obvivex.emmsdk.base.db.MDMProvider;
import com.obvivex.emmsdk.base.model.AppConfigModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppConfigUtilTest {

    @Test
    public void pushedAppConfigIsKeptInTheMdmProviderAndReplacedByTheNextPush() {
        Context context = RuntimeEnvironment.getApplication();
        ProviderUris.setPackageName(context.getPackageName());
        MDMProvider.registerUris();
        Robolectric.setupContentProvider(MDMProvider.class, ProviderUris.AUTHORITY);

        AppConfigUtil.saveAppConfig(context, "42", "com.example.mail",
                "{\"enableConfig\":1,\"enableSso\":false,\"extParams\":[{\"key\":\"server\",\"value\":\"mail.example.com\"}]}");
        AppConfigUtil.saveAppConfig(context, "42", "com.example.mail",
                "{\"enableConfig\":1,\"enableSso\":true,\"ssoUrl\":\"https://sso.example.com\"}");

        AppConfigModel config = AppConfigUtil.getAppConfig(context, "com.example.mail");
        assertEquals("42", config.getAppId());
        assertTrue(config.isEnableConfig());
        assertTrue(config.isEnableSso());
        assertEquals("https://sso.example.com", config.getSsoUrl());
        assertFalse(config.getExtParamMap().containsKey("server"));
        assertEquals(1, AppConfigUtil.getAllAppConfigs(context).size());
    }
}
