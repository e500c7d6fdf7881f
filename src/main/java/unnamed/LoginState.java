package unnamed;

import com.obvivex.emmsdk.component.net.response.info.UserInfo;

/** The signed-in user's information as the server returned it (null when signed out). */
public final class LoginState {
    private static volatile UserInfo userInfo;

    private LoginState() {
    }

    public static void setUserInfo(UserInfo info) {
        userInfo = info;
    }
}
