package com.alibaba.ailabs.ar.androidar;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the AR engine's camera screen (the visitor page, UrlUtils /page/visitor): the engine
 * cannot be had, so the screen closes at once.
 */
public class ArActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
