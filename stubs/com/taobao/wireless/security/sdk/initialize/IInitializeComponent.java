// Stand-in for the security guard SDK's initializer (com.taobao.wireless.security.sdk): returns 0 when
// the guard is ready.
package com.taobao.wireless.security.sdk.initialize;

import android.app.Application;

public interface IInitializeComponent {
    int initialize(Application application);
}
