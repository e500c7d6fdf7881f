package com.alibaba.alimeeting.uisdk.common

import android.support.v4.app.Fragment

/** The base of the meeting screen's panels; a panel that handles back returns true. */
open class BaseFragment : Fragment() {
    open fun onBackPressed(): Boolean = false
}
