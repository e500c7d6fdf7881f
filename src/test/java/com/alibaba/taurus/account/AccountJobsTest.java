package com.alibaba.taurus.account;

import static com.alibaba.taurus.account.AccountScreens.digest;
import static com.alibaba.taurus.account.AccountScreens.idle;
import static com.alibaba.taurus.account.AccountScreens.nextStarted;
import static com.alibaba.taurus.account.AccountScreens.openLogin;
import static com.alibaba.taurus.account.AccountScreens.openNext;
import static com.alibaba.taurus.account.AccountScreens.signIn;
import static com.alibaba.taurus.account.AccountScreens.tap;
import static com.alibaba.taurus.account.AccountScreens.tapText;
import static com.alibaba.taurus.account.AccountScreens.toast;
import static com.alibaba.taurus.account.AccountScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.lang.reflect.Field;

import com.alibaba.taurus.TaurusApplication;
import com.alibaba.taurus.activity.AccountSecurityActivity;
import com.alibaba.taurus.activity.HomeActivity;
import com.alibaba.taurus.xuexixingshui.activity.LoginActivity;
import com.obravex.patternlock.PatternLockAuthActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.signin.SignInServer;
import unnamed.AppRuntime;
import unnamed.IMService;
import unnamed.PatternLock;
import unnamed.PatternLockManager;
import unnamed.R;
import unnamed.ResourceIds7;
import unnamed.ServiceLocator;
import unnamed.SessionManager;

/** The account jobs as a user reaches them from the login screen or account security. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaurusApplication.class)
public class AccountJobsTest {
    private final SignInServer server = SignInServer.getInstance();

    @After
    public void tearDown() {
        server.clear();
        SessionManager.getInstance().logout();
    }

    private static void assertHomeOpens() throws InterruptedException {
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    private static void signInByPhone(String phone, String password) throws InterruptedException {
        LoginActivity login = openLogin();
        if (login.findViewById(ResourceIds7.id.et_phone) == null) {
            tap(login, ResourceIds7.id.tv_login_by_phone);
        }
        type(login, ResourceIds7.id.et_phone, phone);
        type(login, ResourceIds7.id.et_password, password);
        tap(login, ResourceIds7.id.btn_login);
    }

    /** The code the phone's owner received last. */
    private String codeFor(String phone) {
        return server.codeSentTo("86", phone);
    }

    @Test
    public void signInKeepsTheRealmAndLogsTheImEngineInAndSignOutLogsItOut() throws InterruptedException {
        server.addUser("wang", digest("right"), 6101L).realm(31L, "county");
        signIn("wang", "right");
        assertHomeOpens();
        assertEquals("31", SessionManager.getInstance().getRealmId());
        IMService im = ServiceLocator.getService(IMService.class);
        for (int i = 0; i < 600 && !im.isLogin(); i++) {
            idle(50);
        }
        assertTrue(im.isLogin());

        // Log out from account security: the IM engine logs out with the session.
        AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        tap(security, ResourceIds7.Id.item_logout);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 600 && im.isLogin(); i++) {
            idle(50);
        }
        assertFalse(im.isLogin());
    }

    @Test
    public void phoneSignIn() throws InterruptedException {
        server.addUser("zhao", digest("right123"), 6102L).phone("86", "13800000002");
        signInByPhone("13800000002", "wrong123");
        assertEquals("wrong account or password", toast());
        signInByPhone("13800000002", "right123");
        assertHomeOpens();
    }

    @Test
    public void changePasswordFromAccountSecurityAfterTheSessionExpired() throws Exception {
        server.addUser("wang", digest("old12345"), 6101L);
        signIn("wang", "old12345");
        assertHomeOpens();
        Activity security = Robolectric.buildActivity(
                com.alibaba.taurus.xuexixingshui.activity.AccountSecurityActivity.class).setup().get();
        tap(security, R.id.password_row);
        Activity change = openNext();
        type(change, ResourceIds7.id.old_password, "notmine1");
        type(change, ResourceIds7.id.new_password, "new12345");
        type(change, ResourceIds7.id.new_password2, "new12345");
        tap(change, ResourceIds7.id.finish);
        assertEquals("wrong old password", toast());
        // The session's token has run out: the call refreshes it (refresh_token) and goes on.
        server.expireAccessTokens();
        type(change, ResourceIds7.id.old_password, "old12345");
        tap(change, ResourceIds7.id.finish);
        assertEquals("修改成功，请重新登录", toast());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        signIn("wang", "new12345");
        assertHomeOpens();
    }

    @Test
    public void aWrongPasswordInTheGestureSwitchsCheckIsAskedAgainAndCancelLeavesTheSwitchOff() throws Exception {
        server.addUser("wang", digest("right123"), 6101L);
        signIn("wang", "right123");
        assertHomeOpens();
        AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        ToggleButton gesture = security.findViewById(ResourceIds7.Id.item_finger_lock_switch);
        gesture.performClick();
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "密码验证");
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.et_input)).setText("wrong123");
        ask.findViewById(R.id.tv_input_positive).performClick();
        Dialog refused = refusal(ask);
        assertEquals(security.getString(R.string.psd_verify_error), ((TextView) refused.findViewById(R.id.tv_dialog_title)).getText().toString());
        refused.findViewById(R.id.tv_sure).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_input_negative).performClick();
        assertFalse(gesture.isChecked());
    }

    /** The dialog that tells the password asked in ask was wrong, once the check came back. */
    private static Dialog refusal(Dialog ask) throws InterruptedException {
        for (int i = 0; i < 600 && (ShadowDialog.getLatestDialog() == ask || ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure) == null); i++) {
            idle(50);
        }
        return ShadowDialog.getLatestDialog();
    }

    private static String tip(Activity lock) {
        return ((TextView) lock.findViewById(R.id.tv_tip)).getText().toString();
    }

    @Test
    public void aGestureIsChangedFromAccountSecurityOnLockScreensThatSayWhatToDraw() throws Exception {
        // AppRuntime keeps the Application of the first test in this JVM (Robolectric keeps statics):
        // it takes this one, as a new process would, for the lock screen it starts.
        Field initialized = AppRuntime.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        AppRuntime.init(RuntimeEnvironment.getApplication(), null);
        server.addUser("wang", digest("right123"), 6101L);
        signIn("wang", "right123");
        assertHomeOpens();
        PatternLockManager.getInstance().getSession().savePassword("1236");   // his gesture, on
        ServiceLocator.getService(PatternLock.class).enable();
        Activity security = Robolectric.buildActivity(
                com.alibaba.taurus.xuexixingshui.activity.AccountSecurityActivity.class).setup().get();
        tapText(security, "Change gesture password");
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "手势验证");
        PatternLockAuthActivity verify = (PatternLockAuthActivity) openNext();
        assertEquals("Draw your gesture", tip(verify));
        verify.onComplete("1236");
        PatternLockAuthActivity draw = (PatternLockAuthActivity) openNext();
        assertEquals("Draw a new gesture", tip(draw));
        draw.onComplete("14789");
        assertEquals("Draw it again to confirm", tip(draw));
        draw.onComplete("14789");
        assertTrue(draw.isFinishing());
        assertTrue(PatternLockManager.getInstance().getSession().checkPassword("14789"));
    }

    @Test
    public void aPasswordThatMustChangeIsChangedAtSignIn() throws Exception {
        server.addUser("qian", digest("first123"), 6103L).mustChangePassword();
        signIn("qian", "first123");
        Activity change = openNext();
        type(change, ResourceIds7.id.new_password, "mine1234");
        type(change, ResourceIds7.id.new_password2, "mine12345");
        tap(change, ResourceIds7.id.finish);
        assertEquals("两次新密码不一致", toast());
        type(change, ResourceIds7.id.new_password2, "mine1234");
        tap(change, ResourceIds7.id.finish);
        assertEquals("修改成功，请重新登录", toast());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        signIn("qian", "mine1234");
        assertHomeOpens();
    }

    private static String phoneShown(Activity changePhone) throws InterruptedException {
        TextView phone = changePhone.findViewById(ResourceIds7.id.tv_phoneNum);
        for (int i = 0; i < 600 && phone.getText().length() == 0; i++) {
            idle(50);
        }
        return phone.getText().toString();
    }

    @Test
    public void changePhoneFromAccountSecurity() throws Exception {
        server.addUser("wang", digest("right123"), 6101L).phone("86", "13800000001");
        signIn("wang", "right123");
        assertHomeOpens();
        AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        tap(security, ResourceIds7.Id.item_change_phone);
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.et_input)).setText("wrong123");
        ask.findViewById(R.id.tv_input_positive).performClick();
        refusal(ask).findViewById(R.id.tv_sure).performClick();
        ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.et_input)).setText("right123");
        ask.findViewById(R.id.tv_input_positive).performClick();
        Activity current = openNext();
        assertEquals("13800000001", phoneShown(current));
        tap(current, ResourceIds7.id.next);
        Activity newPhone = openNext();
        type(newPhone, ResourceIds7.id.new_phone, "13900000003");
        tap(newPhone, ResourceIds7.id.next);
        Activity verify = openNext();
        type(verify, ResourceIds7.Id.et_verify_code, "000000x");
        tap(verify, ResourceIds7.Id.btn_verify_code);
        assertEquals(verify.getString(ResourceIds7.StringIds.verify_change_phone_fail), toast());
        type(verify, ResourceIds7.Id.et_verify_code, codeFor("13900000003"));
        tap(verify, ResourceIds7.Id.btn_verify_code);
        assertEquals(AccountSecurityActivity.class.getName(), nextStarted().getComponent().getClassName());
        security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        tap(security, ResourceIds7.Id.item_change_phone);
        ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.et_input)).setText("right123");
        ask.findViewById(R.id.tv_input_positive).performClick();
        assertEquals("13900000003", phoneShown(openNext()));
        signInByPhone("13900000003", "right123");
        assertHomeOpens();
    }

    @Test
    public void forgottenPasswordIsResetByPhone() throws Exception {
        server.addUser("sun", digest("lost1234"), 6104L).name("Sun Li").phone("86", "13800000004");
        LoginActivity login = openLogin();
        tap(login, ResourceIds7.id.tv_forget_password);
        Activity forget = openNext();
        type(forget, ResourceIds7.Id.account, "sun");
        type(forget, ResourceIds7.Id.name, "Sun Lei");
        tap(forget, ResourceIds7.Id.next);
        assertEquals("no account with this name", toast());
        type(forget, ResourceIds7.Id.name, "Sun Li");
        tap(forget, ResourceIds7.Id.next);
        tapText(openNext(), "通过手机号找回密码");
        Activity reset = openNext();
        type(reset, ResourceIds7.Id.verify_code, codeFor("13800000004"));
        type(reset, ResourceIds7.Id.new_password, "found123");
        type(reset, ResourceIds7.Id.confirm_password, "found123");
        tap(reset, ResourceIds7.Id.sure);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        signIn("sun", "found123");
        assertHomeOpens();
    }

    @Test
    public void forgottenPasswordNamesTheAdministrator() throws Exception {
        server.addUser("zhou", digest("lost1234"), 6105L).name("Zhou Yu").admin("Wu Gang", "County office");
        LoginActivity login = openLogin();
        tap(login, ResourceIds7.id.tv_forget_password);
        Activity forget = openNext();
        type(forget, ResourceIds7.Id.account, "zhou");
        type(forget, ResourceIds7.Id.name, "Zhou Yu");
        tap(forget, ResourceIds7.Id.next);
        tapText(openNext(), "通过管理员找回密码");
        Activity admin = openNext();
        assertEquals("Wu Gang", ((TextView) admin.findViewById(ResourceIds7.id.admin_name)).getText().toString());
        tapText(admin, "OK");
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aNewAccountIsActivatedByPhone() throws Exception {
        server.addUser("wu", digest("unset123"), 6106L).name("Wu Di").phone("86", "13800000006").needsActivation();
        LoginActivity login = signIn("wu", "unset123");
        assertEquals("the account is not activated", toast());
        tap(login, ResourceIds7.id.tv_new_account_activation);
        Activity activation = openNext();
        type(activation, ResourceIds7.Id.et_user_account, "wu");
        type(activation, ResourceIds7.Id.et_use_rname, "Wu Di");
        tap(activation, ResourceIds7.Id.btn_next_step);
        Activity reset = openNext();
        type(reset, ResourceIds7.Id.verify_code, codeFor("13800000006"));
        type(reset, ResourceIds7.Id.new_password, "active12");
        type(reset, ResourceIds7.Id.confirm_password, "active12");
        tap(reset, ResourceIds7.Id.sure);
        Activity again = openNext();
        assertEquals("wu", ((TextView) again.findViewById(ResourceIds7.id.account)).getText().toString());
        type(again, ResourceIds7.id.password, "active12");
        tap(again, ResourceIds7.id.login);
        assertHomeOpens();
    }

    @Test
    public void aNewDeviceIsConfirmedByAPhoneCode() throws Exception {
        server.addUser("zheng", digest("right123"), 6107L).phone("86", "13800000007").needsSecondFactor();
        signIn("zheng", "right123");
        tapText(openNext(), "Continue");
        Activity confirm = openNext();
        tapText(confirm, "I can receive codes");
        Activity verify = openNext();
        type(verify, ResourceIds7.Id.et_verify_code, "000000x");
        tap(verify, ResourceIds7.Id.btn_verify_code);
        assertEquals(verify.getString(ResourceIds7.StringIds.sms_verify_fail_str), toast());
        type(verify, ResourceIds7.Id.et_verify_code, codeFor("13800000007"));
        tap(verify, ResourceIds7.Id.btn_verify_code);
        assertHomeOpens();
        assertEquals("6107", SessionManager.getInstance().getUserId());
        signIn("zheng", "right123");
        assertHomeOpens();
    }
}
