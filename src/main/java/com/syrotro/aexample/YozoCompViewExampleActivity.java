/*
 * An activity that hosts a document view from the IYozoApplication engine below a title and a
 * horizontally scrolling button bar. A document is opened either at startup from the "PATH" intent
 * extra or by picking it in a FileListView shown inside an alert dialog. Both routes end in
 * openFile, which disposes any open document, builds a new engine, starts the open and puts the
 * engine's main view into bodyLayout. The engine reports back through the callback methods this
 * class implements; openCompleted hides the progress bar and prints the load time. yozoApplication
 * is the shared state: null while nothing is open, and cleared by disposeFile.
 */
package com.syrotro.aexample;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syrotro.office.IYozoApplication;

import emo.main.YozoApplication;

public class YozoCompViewExampleActivity extends Activity implements
		View.OnClickListener, IYozoApplication.OpenCallback, IYozoApplication.SaveCallback {

	private LinearLayout bodyLayout;
	private LinearLayout layoutMain;
	/**
	 * Start of the current open in milliseconds, set in openFile and read in openCompleted.
	 */
	private long time;
	private EditText edit;
	private int selectIndex;
	private Button openFileBtn, closeFileBtn, saveFileBtn, modelBtn;

	private ProgressBar progressBar;

	/**
	 * Created on first use by showOpenFileDia and then kept, so its FileListView stays in the last
	 * folder browsed between showings.
	 */
	private AlertDialog alerDialog;
	private IYozoApplication.OpenCallback openCallback;
	private IYozoApplication.SaveCallback saveCallback;
	
	/**
	 * Null while no document is open; replaced by openFile and set back to null by disposeFile.
	 */
	private IYozoApplication yozoApplication;

	/**
	 * Height reserved above the document view, computed in onCreate and reused in
	 * onConfigurationChanged.
	 */
	private int barHeight;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		int h = this.getWindowManager().getDefaultDisplay().getHeight();

		String openPath = null;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// A startup path comes from the "PATH" extra. A missing bundle or key leaves it null,
			// and nothing is opened.
			openPath = extras.getString("PATH");
		}

		openCallback = this;
		saveCallback = this;

		layoutMain = new LinearLayout(this);
		layoutMain.setOrientation(LinearLayout.VERTICAL);

		TextView titleLeft = new TextView(this);

		titleLeft.setText("Yozo Office 阅读版");
		titleLeft.setTextSize(18f);
		titleLeft.setGravity(Gravity.CENTER);
		barHeight = titleLeft.getHeight();

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		layoutMain.addView(titleLeft, params);

		LinearLayout ll = new LinearLayout(this);
		ll.setId(100);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		initButtonBar(ll);

		HorizontalScrollView scrollView = new HorizontalScrollView(this);
		// The button row gets a fixed height of 100 pixels inside the horizontal scroller, so the
		// buttons can scroll sideways.
		scrollView.addView(ll, LinearLayout.LayoutParams.FILL_PARENT, 100);
		barHeight += scrollView.getHeight();

		layoutMain.addView(scrollView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.1f));

		barHeight += 150;

		bodyLayout = new LinearLayout(this);
		// barHeight is the title and scroll view heights read above plus 150, and the body asks
		// for display height minus that total. For example, heights of 0 on a 1280-pixel display
		// leave 1130 pixels. The weights 0.1 and 0.9 split any leftover space.
		layoutMain.addView(bodyLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, (h - barHeight), 0.9f));

		this.setContentView(layoutMain);

		ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		System.out.println("MemC:" + mActivityManager.getMemoryClass());

		// openFile uses bodyLayout and progressBar, so it must run after the layout is built;
		// paths of five characters or fewer are ignored. The title then shows the text after the
		// last slash, e.g. "/sdcard/a.docx" gives "a.docx".
		if (openPath != null && openPath.length() > 5) {
			openFile(openPath);
			titleLeft
					.setText("Yozo Office 阅读版="
							+ openPath.substring(openPath.lastIndexOf("/") + 1));
		}
	}

	public void appViewCreated() {
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onClick(View src) {
		if (src == openFileBtn) {
			// Both branches show the picker. An open document is disposed first, so only one
			// engine is alive.
			if (yozoApplication != null && yozoApplication.isOpenFile()) {
				disposeFile();

				showOpenFileDia();
			} else {
				showOpenFileDia();
			}

		} else if (src == closeFileBtn) {

			disposeFile();
		} else if (src == saveFileBtn) {
			if (yozoApplication != null) {
				// Sends the text of the edit box, initially /sdcard/a.docx, with action code 142.
				// The call is skipped when no engine exists.
				yozoApplication.performActionEvent(142, edit.getText());
			}
		} else if (src == modelBtn) {

			// Shows the active page over the page count, e.g. "3/10".
			showToastInfo(yozoApplication.getActivePageNum() + "/"
					+ yozoApplication.getPageCount());
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Nothing to resize while no document is open.
		if (yozoApplication == null) {
			return;
		}

		yozoApplication.setPG_WPFitScreen();

		int h = this.getWindowManager().getDefaultDisplay().getHeight();
		// Re-applies the body height for the new display height, using the barHeight stored in
		// onCreate.
		yozoApplication.getMainApp().setLayoutParams(
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, (h - barHeight),
						0.9f));
	}

	@Override
	public void calculateCompleted(RectF bounds) {

	}

	@Override
	public void closeFile() {
		// The engine's close request ends this activity.
		this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// destroy jvm
		System.exit(0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back or Home opens a confirm dialog and consumes the key. The activity finishes only if
		// the positive button is pressed; the negative button just closes the dialog.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				|| (keyCode == KeyEvent.KEYCODE_HOME)) {
			// 弹出 询问框
			new AlertDialog.Builder(this).setTitle("退出")
					.setIcon(android.R.drawable.ic_dialog_info).setMessage("程序即将退出，是否执行？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							YozoCompViewExampleActivity.this.finish();
						}
					}).setNegativeButton("取消", null).show();
			return true;
		}

		// All other keys get the default handling.
		return super.onKeyDown(keyCode, event);
	}

	private void showToastInfo(CharSequence info) {
		Toast toast = Toast.makeText(this, info, Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * Builds the bar's controls and must run before openFile, which shows and hides progressBar.
	 * The blank TextView pads the start of the row, and the save button and edit box get fixed
	 * widths of 180 and 300 pixels.
	 */
	private void initButtonBar(LinearLayout ll) {
		openFileBtn = new Button(this);
		closeFileBtn = new Button(this);
		saveFileBtn = new Button(this);
		modelBtn = new Button(this);
		edit = new EditText(this);
		progressBar = new ProgressBar(this);
		edit.setText("/sdcard/a.docx");
		openFileBtn.setText("打开");
		closeFileBtn.setText("关闭文件");
		saveFileBtn.setText("保存文件");

		modelBtn.setText("Model");

		openFileBtn.setOnClickListener(this);
		closeFileBtn.setOnClickListener(this);
		modelBtn.setOnClickListener(this);
		saveFileBtn.setOnClickListener(this);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView tv = new TextView(this);
		tv.setText("                    ");
		ll.addView(tv, lp);
		ll.addView(openFileBtn, lp);
		ll.addView(closeFileBtn, lp);
		ll.addView(saveFileBtn, 180,
				LinearLayout.LayoutParams.FILL_PARENT);
		ll.addView(edit, 300, LinearLayout.LayoutParams.FILL_PARENT);
		ll.addView(progressBar, lp);
		// Hidden until openFile shows it; openCompleted hides it again.
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onPGEndPlaying() {

	}

	@Override
	public void openCompleted(int result) {
		if (yozoApplication != null) {
		
		}
		// Prints the time elapsed since openFile started, e.g. a start at 1000 and completion at
		// 3500 prints 2500.
		System.out.println("OpenFile Time ==" + (System.currentTimeMillis() - time));
		progressBar.setVisibility(View.GONE);
	}

	public void openFile(String filePathName) {
		showToastInfo(filePathName);

		final int h = this.getWindowManager().getDefaultDisplay().getHeight();
		// Only one document engine is kept, so an open one is disposed before a new one is made.
		if (yozoApplication != null && yozoApplication.isOpenFile()) {
			disposeFile();
		}

		yozoApplication = new YozoApplication(this,null);
		// Clears the body so only the new engine's view is shown.
		bodyLayout.removeAllViews();

		// The start time and progress bar are set before the open call, so openCompleted can
		// report the full duration.
		time = System.currentTimeMillis();
		progressBar.setVisibility(View.VISIBLE);

		yozoApplication.openFile(this, filePathName, filePathName, false,
				-1, 1, null, -1, -1, false);

		// The engine's main view fills the body.
		bodyLayout.addView(yozoApplication.getMainApp(),
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

		// Closes the picker if it was used to get here; the dialog object stays for the next
		// showOpenFileDia.
		if (alerDialog != null)
			alerDialog.dismiss();

	}

	public void saveCompleted() {
		// Disposes the engine if one exists.
		if (yozoApplication != null) {
			yozoApplication.dispose();
		}
	}

	@Override
	public void saveCompleted(String savePahtName) {
	}

	@Override
	public void scrollView() {

	}

	/**
	 * Tears down in order: action 244 to the engine, removal of its view from the body, dispose,
	 * then clearing the field so later isOpenFile checks are skipped. The calling thread then
	 * sleeps one second; here that is the UI thread, from onClick or openFile.
	 */
	private void disposeFile() {
		if (yozoApplication != null) {

			yozoApplication.performActionEvent(244, null);

			bodyLayout.removeView(yozoApplication.getMainApp());
			yozoApplication.dispose();
			yozoApplication = null;

			try {
				Thread.sleep(1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void showOpenFileDia() {
		// The dialog and its FileListView in document mode are built once and re-shown afterwards.
		if (alerDialog == null) {
			alerDialog = new AlertDialog.Builder(this).create();
			alerDialog.setTitle("打开Office文件");
			alerDialog.setIcon(android.R.drawable.ic_dialog_info);
			alerDialog.setView(new FileListView(this, 0));
		}
		alerDialog.show();
	}

	/**
	 * Lets FileListView cancel the picker before asking this activity to open a file.
	 */
	public AlertDialog getOpenFileDialog() {
		return alerDialog;
	}
	
	@Override
	public void createBitmap(Bitmap image) {
		
	}

	@Override
	public void appViewCreated(int type) {
		
	}

	@Override
	public void openDownloadFile(String page) {
		
	}
}
