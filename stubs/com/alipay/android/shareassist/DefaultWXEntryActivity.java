// Stand-in for the mPaaS share kit's chat-app callback screen
// (com.alipay.android.shareassist.DefaultWXEntryActivity, not served by any registry). The vendor's
// SDK that would read the callback is not in this build: the screen closes at once.
package com.alipay.android.shareassist;

import android.app.Activity;
import android.os.Bundle;

public class DefaultWXEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
