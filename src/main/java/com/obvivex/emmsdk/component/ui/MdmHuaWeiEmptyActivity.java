/*
 * An activity with no content that finishes in onResume, so it reaches the foreground briefly and
 * then leaves. The static start launches it from the context held by AppContextHolder, adding
 * FLAG_ACTIVITY_NEW_TASK because that context need not be an activity.
 */
package com.obvivex.emmsdk.component.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import unnamed.AppContextHolder;
import unnamed.Logger8;

/**
 * 空Activity，启动后在onResume中立即结束
 */
public class MdmHuaWeiEmptyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Logger8.debug("MdmHuaWeiEmptyActivity",
				"********************************");

	}


	@Override
	protected void onResume() {
		super.onResume();

		finish();
	}

    /**
     * 启动一个空Activity
     */
    public static void start() {
        Context context = AppContextHolder.getContext();
        Intent intent = new Intent(context, MdmHuaWeiEmptyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


}
