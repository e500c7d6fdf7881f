package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Logging in sends the password as its digest (LoginFragment, LoginByPhoneFragment): with the
 * password service off, the SM3 hash, Base64.
 */
@RunWith(RobolectricTestRunner.class)
public class DingSecretManagerTest {

    @Test
    public void passwordIsSentAsItsSm3Digest() {
        AppRuntime.init(RuntimeEnvironment.getApplication(), new AppConfig());

        // GB/T 32905-2016, example 1: SM3("abc") = 66c7f0f4 62eeedd9 ... 8f4ba8e0.
        assertEquals("Zsfw9GLu7dnR8tRr3BDk4kFnxIdc8veiKX2gK49LqOA=",
                DingSecretManager.getInstance().digestData("abc"));
    }
}
