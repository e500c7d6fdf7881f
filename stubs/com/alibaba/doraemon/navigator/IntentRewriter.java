// Stand-in for the Doraemon navigator's IntentRewriter (not published): lets the caller add extras or
// flags to the Intent the navigator built for a URL; returning null cancels the navigation.
package com.alibaba.doraemon.navigator;

import android.content.Intent;

public interface IntentRewriter {
    Intent onIntentRewrite(Intent intent);
}
