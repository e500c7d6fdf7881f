/*
 * Shows a dialog that jumps to a typed page in the active slide or text view. As the user types,
 * the page number is checked against the page count and a message is shown. OK or Enter call
 * skipPage, which either shows an error and keeps the dialog open, or starts a short thread that,
 * back on the UI thread, checks the number again and then jumps. The dialog stays open by setting
 * Dialog's private mShowing flag to false through reflection, so the button's own dismiss does
 * nothing; it is set back to true before any real close. showPositionedDialog must run first,
 * because it assigns the views the other methods read.
 */
package emo.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.syrotro.office.base.R;

import emo.pg.view.PGControl;
import emo.wp.action.EditorControl;

import java.lang.reflect.Field;

import unnamed.GalleryView;
import unnamed.PageGalleryView;

public class FastPositioningDialog implements DialogInterface.OnDismissListener {
	private Context mContext;
	private TextView mInputDescribe;
	private EditText inputText;
	private GalleryView wpView;
	/**
	 * Written by skipPage on the UI thread and read later by ExecHandle.
	 */
	private int skipPage;
	private TextView pageNumber;

	public FastPositioningDialog(Context context) {
		mContext = context;
	}

	/**
	 * 将mShowing属性设为true，让dialog可以执行dismiss方法
	 */
	private void reflectHide(AlertDialog dialog) {
		try {
			// The field is looked up on the superclass of the dialog's runtime class, which for a
			// plain AlertDialog is Dialog. Any failure is only printed, so the dialog then closes
			// as normal.
			Field field = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将mShowing属性设为false，让dialog可以不执行dismiss方法
	 */
	private void reflectPreventHide(AlertDialog dialog) {
		try {
			Field field = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void skipPage(AlertDialog skipDialog, DialogInterface dialog) {
		String pageText = inputText.getText().toString();
		// Empty or blank input shows the "input null" message and keeps the dialog open.
		if (pageText == null) {
			mInputDescribe.setText(mContext
					.getString(R.string.z_fast_positioned_input_null));
			mInputDescribe.setVisibility(View.VISIBLE);
			reflectPreventHide(skipDialog);
		} else if (pageText.trim().equals("")) {
			mInputDescribe.setText(mContext
					.getString(R.string.z_fast_positioned_input_null));
			mInputDescribe.setVisibility(View.VISIBLE);
			reflectPreventHide(skipDialog);
		} else {
			// Input outside the int range makes Integer.valueOf throw NumberFormatException, and
			// nothing here catches it.
			skipPage = Integer.valueOf(inputText.getText().toString());
			// Page 0 is rejected with its own message, separate from the empty-input case.
			if (skipPage == 0) {
				mInputDescribe.setText(mContext
						.getString(R.string.z_fast_positioned_input_zero));
				mInputDescribe.setVisibility(View.VISIBLE);
				reflectPreventHide(skipDialog);
			} else {
				MainApp.getInstance().hideSoftInput();
				// The handler is created inside exec(), on the calling UI thread, so exec must run
				// before start. The 200 ms delay lets the soft keyboard hide before the jump, so the
				// button's dismiss, which comes first, must pass the dialog by: the handler closes it
				// once the page is found, and keeps it open for a page past the last.
				reflectPreventHide(skipDialog);
				ExecThread et = new ExecThread();
				et.exec(skipDialog, dialog);
				et.start();
			}
		}
	}

	private void skipPage(PageGalleryView view, int index) {
	}

	public EditText getInputText() {
		return inputText;
	}

	class ExecThread extends Thread {
		private AlertDialog skipDialog;
		private DialogInterface dialog;
		private ExecHandle execHandle;

		private ExecThread() {
		}

		public void exec(AlertDialog skipDialog, DialogInterface dialog) {
			execHandle = new ExecHandle();
			this.skipDialog = skipDialog;
			this.dialog = dialog;
		}

		@Override
		public void run() {
			try {
				// An interrupted sleep is printed and the message is still sent, just earlier.
				sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Message msg = execHandle.obtainMessage();
			execHandle.sendMessage(msg);

		}

		class ExecHandle extends Handler {

			private ExecHandle() {
			}

			@Override
			public void handleMessage(Message msg) {
				// When the active control is neither type, no bound check is made and the jump
				// goes ahead.
				if (MainApp.getInstance().getIControl() instanceof PGControl) {
					PGControl smartView = (PGControl) MainApp.getInstance()
							.getIControl();
					// Example with 12 pages: input 15 keeps the dialog open and shows a centred
					// toast with no jump; input 12 passes and jumps.
					if (smartView.getModel().getPageCountValue() < skipPage) {
						reflectPreventHide(skipDialog);
						Toast toast = Toast.makeText(
								mContext,
								mContext.getResources().getString(
										R.string.z_fast_load_finished),
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						return;
					}
				} else if (MainApp.getInstance().getIControl() instanceof EditorControl) {
					EditorControl editorView = (EditorControl) MainApp
							.getInstance().getIControl();
					if (editorView.getEditorView().getPageCount() < skipPage) {
						reflectPreventHide(skipDialog);
						Toast toast = Toast.makeText(
								mContext,
								mContext.getResources().getString(
										R.string.z_fast_load_finished),
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						return;
					}
				}
				MainApp.getInstance().gotoPage(skipPage);
				// mShowing must be restored first, or this dismiss would be ignored like the
				// button's was.
				reflectHide(skipDialog);
				dialog.dismiss();
				MainApp.getInstance().hideSoftInput();
				super.handleMessage(msg);
			}

		}

	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Runs on every close path, whether cancel, a successful jump or the back key.
		MainApp.getInstance().setScrollFlag(false);

	}

	private TextWatcher mInputListener = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String fastPageStr = s.toString();
			if (fastPageStr != null) {
				fastPageStr = fastPageStr.trim();
				// The condition holds only for a lone "-". Trace: setText("") re-enters this
				// method with "", which clears and hides the message. Control then returns here,
				// where the "not a number" text is set and made visible, so the later write is the
				// one that stays.
				if (!"".equals(fastPageStr) && "-".equals(fastPageStr)) {
					inputText.setText("");
					mInputDescribe.setText(mContext
							.getString(R.string.z_fast_positioned_input_not_a_number));
					mInputDescribe.setVisibility(View.VISIBLE);
					return;
				}
			}

			if (fastPageStr != null && fastPageStr.length() > 0) {
				if (MainApp.getInstance().getIControl() instanceof PGControl) {
					int fastPage = Integer.valueOf(fastPageStr);
					PGControl smartView = (PGControl) MainApp.getInstance()
							.getIControl();
					int slideCount = smartView.getModel().getPageCountValue();
					// Here a page past the end only shows a message; it does not block OK, because
					// the real check runs again in ExecHandle.
					if (slideCount < fastPage) {
						mInputDescribe.setText(smartView.getView()
								.getResources()
								.getString(R.string.z_fast_load_finished));
						mInputDescribe.setVisibility(View.VISIBLE);
						return;
					}
				} else if (MainApp.getInstance().getIControl() instanceof EditorControl) {
					int fastPage = Integer.valueOf(fastPageStr);
					EditorControl editorView = (EditorControl) MainApp
							.getInstance().getIControl();
					int wordCount = editorView.getEditorView().getPageCount();
					if (wordCount < fastPage) {
						mInputDescribe.setText(editorView.getView()
								.getResources()
								.getString(R.string.z_fast_load_finished));
						mInputDescribe.setVisibility(View.VISIBLE);
						return;
					}
				}
			}
			// Valid, empty or in-range input clears the message. INVISIBLE keeps its layout space
			// so the dialog does not resize.
			if (null != mInputDescribe) {
				mInputDescribe.setText("");
				mInputDescribe.setVisibility(View.INVISIBLE);
			}

		}
	};

	public AlertDialog showPositionedDialog() {
		// With a null gallery view, the stored wpView is null.
		return showPositionedDialog(null);
	}

	public AlertDialog showPositionedDialog(final GalleryView wpView) {
		this.wpView = wpView;

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext,R.style.alert_custom);
		AlertDialog.Builder li = builder;
		LayoutInflater f = LayoutInflater.from(mContext);
		View v = f.inflate(R.layout.z_fast_positioned_dialog_layout, null);
		li.setView(v);
		mInputDescribe = (TextView) v
				.findViewById(R.id.z_fast_positioned_input_describe);
		inputText = (EditText) v.findViewById(R.id.z_fast_positioned_input);
		pageNumber = (TextView) v.findViewById(R.id.page_number);
		// The watcher is attached before any text can be typed, so every edit is checked.
		inputText.addTextChangedListener(mInputListener);
		final AlertDialog skipDialog = li.create();
		skipDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
				mContext.getString(R.string.key_cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// An earlier rejected OK may have left mShowing false, so it is set back
						// to true here, or cancel could not close the dialog.
						reflectHide(skipDialog);
						dialog.dismiss();
					}
				});
		skipDialog.setButton(DialogInterface.BUTTON_POSITIVE,
				mContext.getString(R.string.key_ok),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The framework's automatic dismiss after this click is what the mShowing
						// flag either lets through or blocks.
						skipPage(skipDialog, dialog);
					}
				});
		skipDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Enter triggers the same check as OK, once, on its first key-down, so the field is
				// read before the Enter reaches it. Returning false leaves the key event unconsumed.
				if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN
						&& event.getRepeatCount() == 0) {
					skipPage(skipDialog, dialog);
				}
				return false;
			}
		});
		skipDialog.setOnDismissListener(this);

		// Shows the current page label when the dialog opens.
		pageNumber.setText(MainApp.getInstance().getShowPageNumber());

		skipDialog.show();
		// The shown dialog is returned so callers can keep hold of it.
		return skipDialog;

	}
}
