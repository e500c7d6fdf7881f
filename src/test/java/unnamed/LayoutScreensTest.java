package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.android.dingtalkim.activities.AvatarSettingActivity;
import com.alibaba.android.dingtalkim.activities.CategoryNoDisturbSettingActivity;
import com.alibaba.android.dingtalkim.activities.MsgUnreadActivity;
import com.alibaba.android.dingtalkim.activities.RobotMiddleActivity;
import com.alibaba.dinggov.ui.widget.header.HeaderWidget;
import com.alibaba.taurus.TaurusApplication;
import com.alibaba.taurus.activity.ContactActivity;
import com.alibaba.taurus.activity.EnvSwitchActivity;
import com.alibaba.taurus.activity.ProfileActivity;
import com.alibaba.taurus.user.kit.activity.JobListActivity;
import com.alibaba.taurus.xuexixingshui.activity.ContactHomeActivity;
import com.alibaba.taurus.xuexixingshui.activity.LoginActivity;
import com.obvivex.emmsdk.component.ui.LockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import standin.signin.SignInServer;

/**
 * The screens whose layouts lacked the views, widget types or parents that their code casts (issue
 * 41) open signed in, show their own header, and the session list's retry header has its views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaurusApplication.class)
public class LayoutScreensTest {

    private static Activity open(Class<? extends Activity> screen, Intent intent) {
        Activity activity = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen))
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static boolean hasHeader(View view) {
        if (view instanceof HeaderWidget) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasHeader(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void formerlyThrowingScreensOpen() throws InterruptedException {
        RuntimeEnvironment.getApplication().getSharedPreferences("FirstRun", 0).edit().putBoolean("First", false).commit();
        SignInServer.getInstance().addUser("wang", DingSecretManager.getInstance().digestData("right"), 6101L);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(ResourceIds7.id.account)).setText("wang");
        ((EditText) login.findViewById(ResourceIds7.id.password)).setText("right");
        login.findViewById(ResourceIds7.id.login).performClick();
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The contact screens' fragment inflates its header from the ViewStub.
        assertTrue(hasHeader(open(ContactHomeActivity.class, new Intent()).getWindow().getDecorView()));
        assertTrue(hasHeader(open(ContactActivity.class, new Intent()).getWindow().getDecorView()));
        Intent jobs = new Intent().putExtra("tenlentId", 1L).putExtra("jobList", new ArrayList<>()).putExtra("title", "Other");
        assertTrue(hasHeader(open(JobListActivity.class, jobs).getWindow().getDecorView()));
        open(ProfileActivity.class, new Intent());
        open(RobotMiddleActivity.class, new Intent());
        open(MsgUnreadActivity.class, new Intent());
        open(AvatarSettingActivity.class, new Intent());
        open(LockActivity.class, new Intent());

        Activity category = open(CategoryNoDisturbSettingActivity.class, new Intent());
        View item = category.findViewById(R.id.setting_filter_at);
        ToggleButton toggle = item.findViewById(R.id.uidic_forms_item_toggle);
        boolean before = toggle.isChecked();
        toggle.performClick();
        assertEquals(!before, toggle.isChecked());

        Activity env = open(EnvSwitchActivity.class, new Intent());
        assertTrue(((TextView) env.findViewById(R.id.env_daily)).getText().length() > 0);

        View header = new SessionRetryHeaderHolder().attach(env, null, null);
        assertNotNull(header.findViewById(R.id.tv_title));
        assertEquals(View.VISIBLE, header.findViewById(R.id.tv_retry).getVisibility());
        assertEquals(R.id.container, header.getId());
        SessionManager.getInstance().logout();
    }
}
