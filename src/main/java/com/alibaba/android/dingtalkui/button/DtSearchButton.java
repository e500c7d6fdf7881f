package com.alibaba.android.dingtalkui.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The search box shown as a button (above the conversation list): it shows the search hint and
 * opens the search page when clicked.
 */
public class DtSearchButton extends TextView {

    public DtSearchButton(Context context) {
        super(context);
    }

    public DtSearchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
