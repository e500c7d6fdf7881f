package com.obravex.patternlock.mvp;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the pattern-lock and fingerprint screens.
 */
public class BaseActivity extends FragmentActivity {
}
