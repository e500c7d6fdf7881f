package com.taobao.taopai.business.ui.common;

import android.content.Intent;

/** Takes the answer of a dialog or page opened with a request code. */
public interface OnActivityResult {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
