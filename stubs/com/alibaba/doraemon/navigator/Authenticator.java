// Stand-in for the Doraemon navigator's Authenticator (not published): the app's login check; the
// navigator asks it to log in instead of opening a page while nobody is logged in.
package com.alibaba.doraemon.navigator;

import android.content.Context;

public interface Authenticator {
    boolean isLogin();

    void login(Context context);
}
