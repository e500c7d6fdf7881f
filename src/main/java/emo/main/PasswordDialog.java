/*
 * Shows a non-cancelable password prompt and forwards each button press to an
 * InputPasswordListener: OK passes the typed text, while Cancel and Read-only call their own
 * methods. The title depends on the type, and the back key is routed through onClick so that it
 * acts like Cancel.
 */
package emo.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.syrotro.office.base.R;

public class PasswordDialog extends AlertDialog implements DialogInterface.OnClickListener {
	/**
	 * Dialog window width in pixels, applied together with a fixed height of 250 at the end of the
	 * constructor.
	 */
	private static int DLG_WIDTH = 480;

	private EditText text;

	private InputPasswordListener listener;
	private int type;
	private Context context;

	/**
	 * 密码对话框的构造方法
	 * @param context
	 *            Activity对象
	 * @param l
	 *            事件监听器对象
	 * @param type
	 *            对话框类型（是WRITE密码还是Open密码）
	 */
	public PasswordDialog(Context context, InputPasswordListener l, int type) {
		super(context, R.style._phone_alert_custom);
		this.type = type;
		this.listener = l;
		this.context = context;

		// Pixel padding around the password row: left and right, top, then bottom.
		final int SPACE_WIDTH = 25;
		final int SPACE_HEIGHT = 35;
		final int SPACE_HEIGHT1 = 15;

		setCancelable(false);
		// Type 0 selects the first title string; every other type, including 1, gets the second.
		setTitle(type == 0 ? R.string.a0000_password_1 : R.string.a0000_password_2);
		bodyLayout = new LinearLayout(context);
		bodyLayout.setOrientation(LinearLayout.VERTICAL);
		setView(bodyLayout);
		text = new EditText(context);
		text.setFocusable(true);
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemConfig.FONT_SIZE);
		text.setSingleLine(true);
		// The password variation masks the typed characters.
		text.setInputType(EditorInfo.TYPE_CLASS_TEXT
				| EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);

		LinearLayout subLayout = new LinearLayout(context);
		subLayout.setOrientation(LinearLayout.HORIZONTAL);
		subLayout
				.addView(text, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		subLayout
				.setPadding(SPACE_WIDTH, SPACE_HEIGHT, SPACE_WIDTH, SPACE_HEIGHT1);
		// The padded row is fixed at 115 pixels tall.
		bodyLayout
				.addView(subLayout, LayoutParams.FILL_PARENT, 115);

		// 类型1（WRITE密码）额外提供只读按钮
		if (type != 1) {
			setButton(BUTTON3,
					context.getResources().getString(R.string.a0000_ok), this);
			setButton(BUTTON1,
					context.getResources().getString(R.string.a0000_key_cancel),
					this);
		} else {
			setButton(BUTTON3,
					context.getResources().getString(R.string.a0000_ok), this);
			setButton(BUTTON1,
					context.getResources().getString(R.string.a0000_key_cancel),
					this);
			setButton(BUTTON2, context.getResources().getString(R.string.a0000_read_only),
					this);
		}

		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.width = DLG_WIDTH;
		p.height = 250;
		getWindow().setAttributes(p);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is an AlertDialog button constant: BUTTON3 is the neutral button holding OK,
		// BUTTON1 the positive one holding Cancel, and BUTTON2 the negative one holding Read-only.
		switch (which) {
		case BUTTON3:
			listener.okClicked(text.getText().toString());
			break;
		case BUTTON1:
			listener.cancelClicked();
			break;
		case BUTTON2:
			listener.readOnlyClicked();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// -1 equals AlertDialog.BUTTON1, so pressing back reports cancelClicked before the
			// default key handling runs.
			onClick(this, -1);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 密码对话框事件监听接口.
	 * 
	 *
	 */
	public interface InputPasswordListener {
		/**
		 * 点击只读时响应
		 */
		public void readOnlyClicked();

		/**
		 * 点击确定时响应
		 * 
		 * @param password
		 *            密码
		 */
		public void okClicked(String password);

		/**
		 * 点击取消时响应
		 */
		public void cancelClicked();
	}

	public void onClick(View v) {
		
	}
	
	/**
	 * Vertical container set as the dialog's view; it holds the padded password row.
	 */
	LinearLayout bodyLayout;
}
