/*
 * Logs an error marker and finishes as soon as it is created, showing nothing.
 */
package com.obvivex.emmsdk.component.ui;

import android.app.Activity;
import android.os.Bundle;

import unnamed.Logger8;

public class EmptyActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger8.error("EmptyActivity", "********");
		finish();
	}

}
