/*
 * A FrameLayout with no behaviour of its own; its one- and two-argument constructors chain to the
 * three-argument form, so views built in code and views inflated from XML reach the same
 * superclass constructor.
 */
package com.alibaba.android.dingtalk.livebase.player;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 直播视频的外层容器
 */
public class BaseDingTalkVideoView  extends FrameLayout {

    public BaseDingTalkVideoView(@NonNull Context context) {
        this(context, null);
    }

    public BaseDingTalkVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseDingTalkVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
