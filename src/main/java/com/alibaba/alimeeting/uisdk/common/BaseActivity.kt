package com.alibaba.alimeeting.uisdk.common

import android.support.v7.app.AppCompatActivity

/** The base of the meeting screens. */
open class BaseActivity : AppCompatActivity()
