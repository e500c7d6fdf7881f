package com.taobao.taopai.business.bizrouter;

import com.taobao.taopai.business.common.BaseActivity;

/** A page of a recording flow that other pages are built on (the share pages). */
public class BaseControllerActivity extends BaseActivity {
}
