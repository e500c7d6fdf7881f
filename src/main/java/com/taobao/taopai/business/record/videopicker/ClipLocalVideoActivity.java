package com.taobao.taopai.business.record.videopicker;

import com.taobao.taopai.business.common.BaseActivity;

/** The page the clip and record urls of the flow map to (TPNavAdapter's page map). */
public class ClipLocalVideoActivity extends BaseActivity {
}
