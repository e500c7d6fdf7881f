package emo.main;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Started by CrashHandler when the office runs out of memory, before the process ends: a plain screen that
 * says so.
 */
public class OutOfMemoryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(OutOfMemoryError.class.getSimpleName());
		setContentView(text);
	}
}
