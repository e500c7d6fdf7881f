/*
 * Shows a dialog that takes a registration code and checks it on the device by scrambling it and
 * comparing the result with SystemConfig.vertification. If that check passes, it runs an online
 * check in the background, and the result decides whether the code is saved and whether the
 * process exits. The path runs onClick → isValid → WebCheckTask, whose doInBackground calls
 * webCheck. webCheck saves the time of the last successful online check in private preferences,
 * or, when offline, reports whether one was ever saved. checkIsRegist later reads back the code
 * file that writeToFile wrote, and Cancel, Back and most failure messages end the process with
 * System.exit.
 */
package emo.main.registration;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.syrotro.office.base.R;

import emo.main.SystemConfig;
import emo.main.YozoApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class KeyDialogForSV extends Dialog implements View.OnClickListener{

	private Button okBtn;
	private Button cancelBtn;
	private EditText text1;
	private Context context;
	/**
	 * Last text taken from text1 when OK was pressed; it is handed to WebCheckTask as the code to
	 * check and save.
	 */
	private String activecode;
	private String error;
	private String sucess;

	/**
	 * Spinner dialog that onPreExecute shows and onPostExecute dismisses; it is cancelable, so the
	 * user can close it while the task keeps running.
	 */
	private Dialog mDlgWait = null;
	
	public KeyDialogForSV(Context context) {
		super(context);
		this.context=context;
		
		mDlgWait = new Dialog(context);
		mDlgWait.setCancelable(true);
		mDlgWait.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ProgressBar pb = new ProgressBar(context);
		pb.setIndeterminate(true);
	
		mDlgWait.setContentView(pb);
	}
	
	/** 对12位注册码进行解扰变换 */
	public static String BToA(String enrolId) {
		// Any length other than exactly 12 gives "", which isValid treats as a failed key.
		if (enrolId == null || enrolId.length() != 12) {
			return "";
		}

		// 所有只允许大写字母
		char[] keyarray = enrolId.toCharArray();
		for (int i = 0; i < 12; ++i) {
			// Lower-case letters, digits and spaces all give "".
			if (keyarray[i] < 'A' || keyarray[i] > 'Z') {
				return "";
			}
		}

		// 0.交叉分组
		char[] temp = new char[12];
		// Interleaves the key: even indexes fill temp[0..5] and odd indexes fill temp[6..11], so
		// index 3 goes to temp[7].
		for (int i = 0; i < 12; ++i) {
			if (i % 2 == 0) {
				temp[0 + i / 2] = keyarray[i];
			} else {
				temp[6 + i / 2] = keyarray[i];
			}
		}

		// 1.初始正向移位
		int[] nums = { -12, -21, -3, -4, 51, 68, 70, 811, -900, -10, 151, 102 };
		for (int i = 0; i < 12; ++i) {
			// Java's % keeps the sign, so nums[7]=811 gives -811 % 26 = -5. The loop below then
			// adds or subtracts 26 until temp[i]+num stays within 'A'..'Z' (65..90). For example,
			// a shift of 12 on 'P' (80) exceeds 90-80, so num becomes -14 and the result is 'B'
			// (66).
			int num = -nums[i];
			num %= 26;
			while (num < 65 - temp[i] || num > 90 - temp[i]) { // 左侧移出,右侧补入
				if (num < 0) {
					num += 26;
				} else {
					num -= 26;
				}
			}
			temp[i] += num;
		}

		// 2.求余
		int total = 0;
		// Adds squares and products of temp[5..11] as ints; with letters at most 90 the sum stays
		// far below int overflow.
		for (int i = 5; i < 12; ++i) {
			total += temp[i] * temp[i];
			if (i < 10) {
				total += temp[i] * temp[i + 1] - temp[i] * temp[i + 2];
			} else {
				// For i = 10 and 11, temp[i+2] would pass the array end, so these indexes use
				// temp[5] and temp[8] instead.
				total += temp[5] * temp[i] - temp[8] * temp[i];
			}
		}
		for (int i = 0; i < 5; ++i) {
			// Each of the first five letters is shifted by a value built from total and two
			// second-half letters, so the output prefix depends on all 12 input letters.
			int num = -(total + temp[5 + i] - temp[6 + i]);
			num %= 26;
			while (num < 65 - temp[i] || num > 90 - temp[i]) { // 左侧移出,右侧补入
				if (num < 0) {
					num += 26;
				} else {
					num -= 26;
				}
			}
			temp[i] += num;
		}

		// 3.直正向移位
		
		int[] nums1 = { 10, -5, -35, 40, -15, -86, 77, 800, -9, 10, 111, -812 };
		// Final per-position shift, with the same wrap into 'A'..'Z' as step 1.
		for (int i = 0; i < 12; ++i) {
			int num = -nums1[i];
			num %= 26;
			while (num < 65 - temp[i] || num > 90 - temp[i]) {
				if (num < 0) {
					num += 26;
				} else {
					num -= 26;
				}
			}
			temp[i] += num;
		}

		// Always 12 upper-case letters when the input passed both checks above.
		return String.valueOf(temp);
	}

	// for local verification step
	public static String enrolNum2Vertification1(String enrolId) {
		// generate vertification code
		String vertification = BToA(enrolId);

		// test validity
		if (vertification == null) {
			return vertification;
		}

		// A "" from BToA is returned unchanged; otherwise the first five scrambled letters are
		// returned.
		if (vertification != null && vertification.length() != 12) {
			return vertification;
		}

		// return first 5 characters
		return vertification.substring(0, 5);
	}

	/**
	 * Returns true for an empty string, because the loop never runs.
	 */
	private static boolean isAllBigLetter(String s) {
		if (s == null) {
			return false;
		}
		for (int i = 0; i < s.length(); ++i) {
			if (s.charAt(i) < 'A' || s.charAt(i) > 'Z') {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * A key is valid only when its five-letter scrambled prefix equals SystemConfig.vertification;
	 * a malformed key gives "" and so false.
	 */
	public static boolean isValid(String cdkey) {
		String res = enrolNum2Vertification1(cdkey);
		if (res != null && res != "") {
			return res.equals(SystemConfig.vertification);
		}
		return false;
	}

	/**
	 * Runs on WebCheckTask's background thread and returns one of the MatchObject CHECK_ codes.
	 */
	private int webCheck(String cdkey) {
		int stat = MatchObject.CHECK_ERROR_NEVERCHECK;
		if (false == isNetworkAvailable(context)) {
			// 当前无网络
			SharedPreferences pre = context.getSharedPreferences(
					".yozo_limit",
					Context.MODE_PRIVATE);
			// A missing key reads as 0, which is taken to mean no online check has ever succeeded.
			Long time = Long.valueOf(pre.getLong("check_time", 0));
			if (0L == time) {
				stat = MatchObject.CHECK_ERROR_NEVERCHECK;
			} else {
				stat = MatchObject.CHECK_ERROR_NOWEB;
			}
		} else {
			MatchObject mtObj = new MatchObject();
			// Sends the device UUID as the policy argument and SystemConfig.vertification as the
			// product argument.
			stat = mtObj.SerialMatch(cdkey, getUniqueIdentifier(),
					SystemConfig.vertification);
			if (stat == MatchObject.CHECK_SUCCESS) {
				long currentTime = System.currentTimeMillis();
				SharedPreferences.Editor editor = context
						.getSharedPreferences(
								".yozo_limit",
								Context.MODE_PRIVATE).edit();
				// Only a success stores the time, so offline runs after one success report NOWEB
				// rather than NEVERCHECK.
				editor.putLong("check_time", currentTime);
				editor.commit();
			}
		}
		return stat;
	}
	
	/**
	 * Deletes any old file first, so a shorter new code leaves no trailing bytes. writeBytes keeps
	 * only the low byte of each char, which is enough for 'A'..'Z'; all errors are swallowed.
	 */
	public static void writeToFile(String txtcode1) {
		try {
			Context context = YozoApplication.getContext();
			String filename = context.getFilesDir().getAbsolutePath()
					+ "/.yozosoft1.eit";
			File file = new File(filename);
			if(file.exists()) {
				file.delete();
			}
			try {
				RandomAccessFile f = new RandomAccessFile(file, "rw");
				f.writeBytes(txtcode1);
				f.close();
			} catch (IOException e) {
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Reads only the file's first line and checks it with isValid alone, with no network call; a
	 * missing file or read error gives false.
	 */
	public boolean checkIsRegist() {
		boolean bl = false;
		try {
			if (context != null && context.getFilesDir() != null) {
				String filename = context.getFilesDir().getAbsolutePath()
						+ "/.yozosoft1.eit";
				File file = new File(filename);

				if (file.exists()) {
					try {
						RandomAccessFile f = new RandomAccessFile(file, "r");

						// An empty file gives null here; BToA turns null into "", so isValid
						// returns false.
						String str = f.readLine();
						f.close();

						if (isValid(str)) {
							bl = true;
						}

					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

				}
			}
		} catch (Exception e) {
		}

		return bl;
	}

	public String getUniqueIdentifier(){
		final TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		final String tmDevice, tmSerial, androidId4, androidId5;
		// Prefixing "" turns a null result into the text "null", so hashCode below never fails on
		// null.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId4 = ""
				+ android.provider.Settings.Secure.getString(context.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);

		java.util.UUID deviceUuid;
		// The flag picks which hardware values feed the UUID, so changing it changes the
		// identifier sent to the server for the same device.
		if(SystemConfig.NEW_REGISTRATION_FLAG) {
			androidId5 = Build.SERIAL;

			deviceUuid = new java.util.UUID(tmDevice.hashCode(), androidId5.hashCode());
		}else{
			deviceUuid = new java.util.UUID(androidId4.hashCode(),
					((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		}
		String deviceId = deviceUuid.toString();

		return deviceId;
	}
	
	/**
	 * Tests mobile, Wi-Fi, mobile DUN and WiMAX in that order and returns true on the first that
	 * is CONNECTED.
	 */
	public boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		} else {

			NetworkInfo network = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if(network != null && network.getState() == NetworkInfo.State.CONNECTED){
				return true;
			}
			network = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if(network != null && network.getState() == NetworkInfo.State.CONNECTED){
				return true;
			}
			network = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_DUN);
			if(network != null && network.getState() == NetworkInfo.State.CONNECTED){
				return true;
			}
			network = cm.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
			if(network != null && network.getState() == NetworkInfo.State.CONNECTED){
				return true;
			}
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		// Only a key that passes the local check triggers the online check; firstCheck=true lets a
		// success save the code.
		if (v == okBtn) {
			activecode = text1.getText().toString();
			
			if (isValid(activecode)) {
				this.dismiss();
				new WebCheckTask(activecode, true).execute();
			} else {
				error = this.context.getResources().getString(
						R.string.a0000_error)
						+ "   ";
				
				AlertDialog.Builder dialog1 = new AlertDialog.Builder(context);
				dialog1.setMessage(error);
				dialog1.setPositiveButton(context.getResources().getString(R.string.a0000_ok), null);
				AlertDialog m_error = dialog1.create();
				m_error.show();
			}		
		} else if (v == cancelBtn) {
			this.dismiss();
			// Cancel ends the whole process, not just the dialog.
			System.exit(0);
		}
	}
	

	public class WebCheckTask extends AsyncTask<Void, Void, Integer> implements
			OnCancelListener {

		private String mCDKEY = null;
		private boolean mFirstCheck = false;
		private boolean mExit = false;

		public WebCheckTask(String cdkey, boolean firstCheck) {
			mCDKEY = cdkey;
			mFirstCheck = firstCheck;
		}

		/**
		 * mExit is stored so that onCancel (Back or touch outside) exits the same way the OK
		 * button does when exit is true.
		 */
		private void showMsg(String msg, boolean exit) {
			mExit = exit;
			Dialog dialog = new AlertDialog.Builder(context)
					.setMessage(msg)
					.setPositiveButton(
							context.getResources().getString(R.string.a0000_ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									if (exit) {
										System.exit(0);
									}
								}
							}).create();
			dialog.setOnCancelListener(this);
			dialog.show();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			return webCheck(mCDKEY);
		}

		@Override
		public void onCancel(DialogInterface dlg) {
			if (mExit) {
				System.exit(0);
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			// The spinner may already be closed, since it is cancelable.
			if (mDlgWait.isShowing()) {
				mDlgWait.hide();
				mDlgWait.dismiss();
			}
			switch (result) {
			case MatchObject.CHECK_SUCCESS:
				// When mFirstCheck is false, a success saves nothing and shows no message.
				if (mFirstCheck) {
					writeToFile(mCDKEY);
					showMsg(context.getResources().getString(
							R.string.a0000_sucess), false);
				}
				break;
			case MatchObject.CHECK_ERROR_BUSY:
				showMsg(
						context.getResources().getString(
								R.string.a0000_cdkey_check_busy), true);
				break;
			case MatchObject.CHECK_ERROR_NOWEB:
				showMsg(
						context.getResources().getString(
								R.string.a0000_cdkey_check_noweb), true);
				break;
			case MatchObject.CHECK_ERROR_NEVERCHECK:
				showMsg(
						context.getResources().getString(
								R.string.a0000_cdkey_check_never), true);
				break;
			case MatchObject.CHECK_ERROR_NOT_SOLD:
				showMsg(context.getResources().getString(
						R.string.a0000_cdkey_check_notsold), true);
				break;
			case MatchObject.CHECK_ERROR_NETWORK:
			case MatchObject.CHECK_ERROR_JSON:
				showMsg(
						context.getResources().getString(
								R.string.a0000_cdkey_check_weberror), true);
				break;
			case MatchObject.CHECK_ERROR_NOT:
				showMsg(
						context.getResources().getString(
								R.string.a0000_cdkey_check_not), true);
				break;
			case MatchObject.CHECK_ERROR_CANCEL:
				showMsg(
						context.getResources().getString(
								R.string.a0000_cdkey_check_cancel), true);
				break;
			case MatchObject.CHECK_ERROR_USED:
				showMsg(
						context.getResources().getString(
								R.string.a0000_cdkey_check_used), true);
				break;
			// A code that has reached its check limit is still saved, and the app keeps running.
			case MatchObject.CHECK_ERROR_USED_NUM:
				writeToFile(mCDKEY);
				showMsg(
						context.getResources().getString(
								R.string.a0000_cdkey_check_used_num), false);
				break;
			// Unknown codes show nothing and leave the app running.
			default:
				break;
			}
		}

		@Override
		protected void onPreExecute() {
			if (mDlgWait != null) {
				mDlgWait.show();
			}
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setTitle(R.string.a0000_input_key_title);
		this.setContentView(R.layout.a0000_input_key_sv);				
		okBtn = (Button)findViewById(R.id.a0000_ok);
		cancelBtn = (Button)findViewById(R.id.a0000_cancel);
		text1 = (EditText)findViewById(R.id.a0000_edittext1);
		okBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back ends the process just like Cancel.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.dismiss();
			System.exit(0);
		}
		return super.onKeyDown(keyCode, event);
	}
}
