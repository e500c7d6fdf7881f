/*
 * A vertical LinearLayout that inflates layout_fps_frame into itself and keeps the text views with
 * ids tv_fps and tv_fps_min. All constructors chain to the three-argument one, so initView runs
 * once per instance.
 */
package com.alibaba.android.dingtalkbase.fps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.ResourceIds14;

class FpsFrameView extends LinearLayout {

	public FpsFrameView(Context context) {
		this(context, null);
	}
	
	public FpsFrameView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FpsFrameView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	private void initView() {
		setOrientation(LinearLayout.VERTICAL);
		// Passing this as the root attaches the inflated views as children, which the findViewById
		// lookups below depend on.
		View.inflate(getContext(), ResourceIds14.layout.layout_fps_frame, this);
		fpsView = (TextView) findViewById(ResourceIds14.id.tv_fps);
		minFpsView = (TextView) findViewById(ResourceIds14.id.tv_fps_min);
	}
	
	private TextView fpsView;
	
	private TextView minFpsView;
	
}
