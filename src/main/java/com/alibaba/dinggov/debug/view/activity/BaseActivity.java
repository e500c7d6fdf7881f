package com.alibaba.dinggov.debug.view.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the debug tool screens: plain action-bar screens, apart from the app's own base.
 */
public class BaseActivity extends AppCompatActivity {
}
