package com.alibaba.alimeeting.uisdk.common

import android.support.v7.app.AppCompatActivity
import android.view.View

/** The base of the meeting screens. */
open class BaseActivity : AppCompatActivity() {

    /** The meeting screens look up only views their layouts hold. */
    override fun <T : View> findViewById(id: Int): T = super.findViewById<T>(id)!!
}
