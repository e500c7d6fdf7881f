/*
 * Compares the running device against expected values passed in by the caller: screen size, SDK
 * version, CPU ABI, and the processor and hardware lines of /proc/cpuinfo. On a mismatch it shows
 * a non-cancelable prompt whose OK button, Back key or Search key ends the process with
 * System.exit(0). The constructor captures the default display, its size as longer and shorter
 * side, the SDK as string and number, both cpuinfo values and Build.CPU_ABI. Several check methods
 * first refresh width and height through reflection on the Display. They then test whether the SDK
 * string is in the allowed list before combining the tests. The refreshed size stays in the
 * fields, so a later call such as Check_v_abi sees it.
 */
package emo.main.registration;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.os.Build;
import android.view.Display;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.syrotro.office.base.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;

public class VersionCheck {
	private Display display;
	/**
	 * Width always holds the longer side and height the shorter, so the comparisons do not depend
	 * on orientation.
	 */
	private int width;
	private int height;
	private int sdk_ver_num;
	/**
	 * The allow-lists passed to the checks are matched against this string, ignoring case.
	 */
	private String sdk_ver;
	/**
	 * Lowercased value text of the matching cpuinfo line, or empty when none was found or the read
	 * failed.
	 */
	private String processor;
	private String hard;
	private String cpu_abi;
	
	public VersionCheck(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
		display = wm.getDefaultDisplay();
		width = Math.max(display.getWidth(), display.getHeight());
		height = Math.min(display.getWidth(), display.getHeight());
		sdk_ver = Build.VERSION.SDK;
		sdk_ver_num = Build.VERSION.SDK_INT;
		processor = getInfomation("processor");
		hard = getInfomation("hardware");
		cpu_abi = Build.CPU_ABI;
	}
	
	/**
	 * Reads /proc/cpuinfo line by line and lowercases each line. For the first line that starts
	 * with hy, it returns the trimmed text after the first colon; hy must be lowercase to match.
	 * Example: "Hardware : ABC" with hy "hardware" gives "abc". If no line matches, the loop ends
	 * with line null and the result is empty; any read failure also gives empty.
	 */
	@SuppressLint("DefaultLocale")
	private static String getInfomation(String hy) {
        String line = null;
        File file = new File("/proc/cpuinfo");
        try
        {
            BufferedReader br = new BufferedReader(new FileReader(file));
            line = br.readLine();
            while (line != null)
            {
            	String midStr = null;
            	midStr = line.toLowerCase();
    			if (midStr.startsWith(hy)) {
    				line = midStr.substring(midStr.indexOf(":")+1).toLowerCase().trim();
    				break;
    			}
    			line = br.readLine();
            }
            br.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return "";
        }
        return line != null ? line : "";
    }
	
	/**
	 * Looks up getRawWidth and getRawHeight by name at run time and returns {longer, shorter}, or
	 * null if either lookup or call throws.
	 */
	@SuppressWarnings("unused")
	private static int[] getRawScreenSize(Display disp) {
		int []size = null;
        try {
            Class<?> c = disp.getClass();
            Method mGetRawH = c.getMethod("getRawHeight");
            Method mGetRawW = c.getMethod("getRawWidth");
            int realWidth = (Integer) mGetRawW.invoke(disp);
            int realHeight = (Integer) mGetRawH.invoke(disp);
            size = new int[2];
            size[0] = Math.max(realHeight, realWidth);
            size[1] = Math.min(realHeight, realWidth);
        } catch (Exception e) {
            //do nothing
        }
        return size;
    }
	
	/**
	 * Same as getRawScreenSize but through the getRealWidth and getRealHeight pair.
	 */
	@SuppressWarnings("unused")
	private static int[] getRealScreenSize(Display disp) {
		int []size = null;
        try {
            Class<?> c = disp.getClass();
            Method mGetRawH = c.getMethod("getRealHeight");
            Method mGetRawW = c.getMethod("getRealWidth");
            int realWidth = (Integer) mGetRawW.invoke(disp);
            int realHeight = (Integer) mGetRawH.invoke(disp);
            size = new int[2];
            size[0] = Math.max(realHeight, realWidth);
            size[1] = Math.min(realHeight, realWidth);
        } catch (Exception e) {
            //do nothing
        }
        return size;
    }
	
	/**
	 * Refreshes the screen size and checks the SDK list. When both cpuinfo values are present, it
	 * shows the exit prompt if size, processor prefix (archi lowercased), hardware (ignoring case)
	 * or SDK differs. No prompt appears when hardware is empty, when out_hard is "Goldfis"
	 * ignoring case, or when archi starts with "arm926ej-s".
	 */
	@SuppressWarnings("deprecation")
	//+++check setting
	public void CheckHard(final Context context, int out_screen_width, int out_screen_height,
			String[] sdkVer, String archi, String out_hard) {

		// SDK 13 uses the getReal pair and 14 and up the getRaw pair; below 13 the constructor's
		// size stands.
		if (sdk_ver_num == 13) {
			int []rawSize = getRealScreenSize(display);
			width = rawSize[0];
			height = rawSize[1];
		}
		
		if (sdk_ver_num >= 14) {
			int []rawSize = getRawScreenSize(display);
			width = rawSize[0];
			height = rawSize[1];
		}
		
		int i = 0;
		int sdkver_num = sdkVer.length;
		boolean sdk_gi = false;
		
		// The loop scans every entry without breaking; an empty list leaves sdk_gi false, so the
		// SDK test fails.
		if (sdkver_num > 0) {
			for (i = 0; i < sdkver_num; i++) {
				if (sdkVer[i].equalsIgnoreCase(sdk_ver)) {
					sdk_gi = true;
				}
			}
		}
		
		if (processor != "" && hard != "") {
			if (	width != out_screen_width || 
					height != out_screen_height || 
					!processor.startsWith(archi.toLowerCase()) || 
					!hard.equalsIgnoreCase(out_hard)||
					sdk_gi == false) {
				if (hard.length() > 0) {
					if (!out_hard.equalsIgnoreCase("Goldfis") && !archi.startsWith("arm926ej-s")) {
						// Not cancelable, so the dialog can only be left through the OK button or
						// the key listener, both of which exit.
						new AlertDialog.Builder(context)
							.setTitle(context.getResources().getString(R.string.a0000_prompt))
							.setMessage(context.getResources().getString(R.string.a0000_version_error))
							.setCancelable(false)
							.setPositiveButton(context.getResources().getString(R.string.a0000_ok), new DialogInterface.OnClickListener()
							{@Override
							public void onClick(DialogInterface dialog, int which) {
								System.exit(0);
							}})
							.setOnKeyListener(new OnKeyListener() {
								@Override
								public boolean onKey(DialogInterface dialog,
										int keyCode, KeyEvent event) {
									// Returning false leaves every other key to default handling;
									// Back and Search exit on the first event seen.
									if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH) {
										System.exit(0);
									}
									return false;
								}})
							.create()
							.show();
					}
				}
			}
		}
	}
	//check setting---+++

	//+++check setting
	public void CheckSDk(final Context context, String[] sdkVer) {
		// Only the SDK list is checked here; screen size, CPU ABI and cpuinfo play no part.
		int i = 0;
		int sdkver_num = sdkVer.length;
		boolean sdk_gi = false;
		
		if (sdkver_num > 0) {
			for (i = 0; i < sdkver_num; i++) {
				if (sdkVer[i].equalsIgnoreCase(sdk_ver)) {
					sdk_gi = true;
				}
			}
		}
		
		if (sdk_gi == false) {
			new AlertDialog.Builder(context)
				.setTitle(context.getResources().getString(R.string.a0000_prompt))
				.setMessage(context.getResources().getString(R.string.a0000_version_error))
				.setCancelable(false)
				.setPositiveButton(context.getResources().getString(R.string.a0000_ok), new DialogInterface.OnClickListener()
				{@Override
				public void onClick(DialogInterface dialog, int which) {
					System.exit(0);
				}})
				.setOnKeyListener(new OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog,
							int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH) {
							System.exit(0);
						}
						return false;
					}})
				.create()
				.show();
		}
	}
	//check setting---+++

	// check cpu abi
	@SuppressWarnings("deprecation")
	public void CheckSdkAndView_cpu_abi(final Context context, int out_width, int out_height,
			String[] sdkVer, String cpuabi) {

		// Prompts if the refreshed size, the SDK list or Build.CPU_ABI (ignoring case) differs;
		// unlike CheckHard there is no cpuinfo guard and no exemption.
		if (sdk_ver_num == 13) {
			int []rawSize = getRealScreenSize(display);
			width = rawSize[0];
			height = rawSize[1];
		}
		
		if (sdk_ver_num >= 14) {
			int []rawSize = getRawScreenSize(display);
			width = rawSize[0];
			height = rawSize[1];
		}
		
		int i = 0;
		int sdkver_num = sdkVer.length;
		boolean sdk_gi = false;
		
		if (sdkver_num > 0) {
			for (i = 0; i < sdkver_num; i++) {
				if (sdkVer[i].equalsIgnoreCase(sdk_ver)) {
					sdk_gi = true;
				}
			}
		}
		
		if (width != out_width || height != out_height ||
				sdk_gi == false || !cpu_abi.equalsIgnoreCase(cpuabi)) {
			new AlertDialog.Builder(context)
				.setTitle(context.getResources().getString(R.string.a0000_prompt))
				.setMessage(context.getResources().getString(R.string.a0000_version_error))
				.setCancelable(false)
				.setPositiveButton(context.getResources().getString(R.string.a0000_ok), new DialogInterface.OnClickListener()
				{@Override
				public void onClick(DialogInterface dialog, int which) {
					System.exit(0);
				}})
				.setOnKeyListener(new OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog,
							int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH) {
							System.exit(0);
						}
						return false;
					}})
				.create()
				.show();
		}
	}

	/**
	 * Same as CheckSdkAndView_cpu_abi without the ABI test: a size or SDK mismatch shows the
	 * prompt.
	 */
	@SuppressWarnings("deprecation")
	public void CheckSdkAndView_s_v(final Context context, int out_width, int out_height,
			String[] sdkVer) {

		if (sdk_ver_num == 13) {
			int []rawSize = getRealScreenSize(display);
			width = rawSize[0];
			height = rawSize[1];
		}
		
		if (sdk_ver_num >= 14) {
			int []rawSize = getRawScreenSize(display);
			width = rawSize[0];
			height = rawSize[1];
		}
		
		int i = 0;
		int sdkver_num = sdkVer.length;
		boolean sdk_gi = false;
		
		if (sdkver_num > 0) {
			for (i = 0; i < sdkver_num; i++) {
				if (sdkVer[i].equalsIgnoreCase(sdk_ver)) {
					sdk_gi = true;
				}
			}
		}
		
		if (width != out_width || height != out_height || sdk_gi == false) {
			new AlertDialog.Builder(context)
				.setTitle(context.getResources().getString(R.string.a0000_prompt))
				.setMessage(context.getResources().getString(R.string.a0000_version_error))
				.setPositiveButton(context.getResources().getString(R.string.a0000_ok), new DialogInterface.OnClickListener()
				{@Override
				public void onClick(DialogInterface dialog, int which) {
					System.exit(0);
				}})
				.setCancelable(false)
				.setOnKeyListener(new OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog,
							int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH) {
							System.exit(0);
						}
						return false;
					}})
				.create()
				.show();
		}
	}

	/**
	 * Refreshes the size into the fields although it is not compared here; only the SDK list and
	 * the CPU ABI decide.
	 */
	@SuppressWarnings("deprecation")
	public void Check_s_abi(final Context context,
			String[] sdkVer, String cpuabi) {

		if (sdk_ver_num == 13) {
			int []rawSize = getRealScreenSize(display);
			width = rawSize[0];
			height = rawSize[1];
		}
		
		if (sdk_ver_num >= 14) {
			int []rawSize = getRawScreenSize(display);
			width = rawSize[0];
			height = rawSize[1];
		}
		
		int i = 0;
		int sdkver_num = sdkVer.length;
		boolean sdk_gi = false;
		
		if (sdkver_num > 0) {
			for (i = 0; i < sdkver_num; i++) {
				if (sdkVer[i].equalsIgnoreCase(sdk_ver)) {
					sdk_gi = true;
				}
			}
		}
		
		if (sdk_gi == false || !cpu_abi.equalsIgnoreCase(cpuabi)) {
			new AlertDialog.Builder(context)
				.setTitle(context.getResources().getString(R.string.a0000_prompt))
				.setMessage(context.getResources().getString(R.string.a0000_version_error))
				.setCancelable(false)
				.setPositiveButton(context.getResources().getString(R.string.a0000_ok), new DialogInterface.OnClickListener()
				{@Override
				public void onClick(DialogInterface dialog, int which) {
					System.exit(0);
				}})
				.setOnKeyListener(new OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog,
							int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH) {
							System.exit(0);
						}
						return false;
					}})
				.create()
				.show();
		}
	}

	/**
	 * Refreshes the size only on SDK 14 and up and never compares it. The outer test passes when
	 * both cpuinfo values are present, the SDK is not listed, or the ABI differs. The inner test
	 * then needs a processor, hardware or SDK mismatch, so an ABI mismatch alone never shows the
	 * prompt. CheckHard's exemptions for empty hardware, "Goldfis" and "arm926ej-s" also apply
	 * here.
	 */
	@SuppressWarnings("deprecation")
	public void Check_undisplay(final Context context,
			String[] sdkVer, String archi, String out_hard, String cpuabi) {

		if (sdk_ver_num >= 14) {
			int []rawSize = getRawScreenSize(display);
			width = rawSize[0];
			height = rawSize[1];
		}
		
		int i = 0;
		int sdkver_num = sdkVer.length;
		boolean sdk_gi = false;
		
		if (sdkver_num > 0) {
			for (i = 0; i < sdkver_num; i++) {
				if (sdkVer[i].equalsIgnoreCase(sdk_ver)) {
					sdk_gi = true;
				}
			}
		}
		
		if ((processor != "" && hard != "") || sdk_gi == false || !cpu_abi.equalsIgnoreCase(cpuabi)) {
			if (	!processor.startsWith(archi.toLowerCase()) || 
					!hard.equalsIgnoreCase(out_hard)||
					sdk_gi == false) {
				if (hard.length() > 0) {
					if (!out_hard.equalsIgnoreCase("Goldfis") && !archi.startsWith("arm926ej-s")) {
						new AlertDialog.Builder(context)
							.setTitle(context.getResources().getString(R.string.a0000_prompt))
							.setMessage(context.getResources().getString(R.string.a0000_version_error))
							.setCancelable(false)
							.setPositiveButton(context.getResources().getString(R.string.a0000_ok), new DialogInterface.OnClickListener()
							{@Override
							public void onClick(DialogInterface dialog, int which) {
								System.exit(0);
							}})
							.setOnKeyListener(new OnKeyListener() {
								@Override
								public boolean onKey(DialogInterface dialog,
										int keyCode, KeyEvent event) {
									if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH) {
										System.exit(0);
									}
									return false;
								}})
							.create()
							.show();
					}
				}
			}
		}
	}

	/**
	 * Uses width and height as last stored, from the constructor or an earlier refreshing check,
	 * with no refresh of its own.
	 */
	@SuppressWarnings("deprecation")
	public void Check_v_abi(final Context context, int out_width, int out_height, String cpuabi) {
		if (width != out_width || height != out_height || !cpu_abi.equalsIgnoreCase(cpuabi)) {
			new AlertDialog.Builder(context)
				.setTitle(context.getResources().getString(R.string.a0000_prompt))
				.setMessage(context.getResources().getString(R.string.a0000_version_error))
				.setCancelable(false)
				.setPositiveButton(context.getResources().getString(R.string.a0000_ok), new DialogInterface.OnClickListener()
				{@Override
				public void onClick(DialogInterface dialog, int which) {
					System.exit(0);
				}})
				.setOnKeyListener(new OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog,
							int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH) {
							System.exit(0);
						}
						return false;
					}})
				.create()
				.show();
		}
	}

	/**
	 * Shows the low-version prompt when sdkVer is non-empty and the SDK number parsed from sdk_ver
	 * is above 13; the list's entries are never compared. Integer.valueOf throws if sdk_ver is not
	 * numeric.
	 */
	@SuppressWarnings("deprecation")
	public void Judge_SDK_VERSION(final Context context, String[] sdkVer) {
		boolean sdk_gi = false;

		if ((sdkVer.length > 0) && (Integer.valueOf(sdk_ver).intValue() > 13)) {
			sdk_gi = true;
		}

		if (sdk_gi) {
			new AlertDialog.Builder(context)
					.setTitle(
							context.getResources().getString(
									R.string.a0000_prompt))
					.setMessage(
							context.getResources().getString(
									R.string.a0000_version_low_error))
					.setCancelable(false)
					.setPositiveButton(
							context.getResources().getString(
									R.string.a0000_ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									System.exit(0);
								}
							})
					.setOnKeyListener(new OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK
									|| keyCode == KeyEvent.KEYCODE_SEARCH) {
								System.exit(0);
							}
							return false;
						}
					}).create().show();
		}
	}

}
