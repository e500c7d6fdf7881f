/*
 * Static configuration holder: build flags, screen and font defaults, storage paths and a
 * trial-expiry check. The storage root DEF_PATH is resolved once at class load by probing fixed
 * directories, then external storage, then mount points; the data, temp, pdf, download and note
 * paths are all derived from it. getSystemFonts merges the default family table with user-loaded
 * font names, and CheckVersion compares the clock with a fixed expiry, showing a blocking dialog
 * that exits the process once it has passed.
 */
package emo.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.KeyEvent;

import com.syrotro.office.base.R;

import emo.main.registration.Registration;
import emo.text.font.FontFileParseKit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SystemConfig {
	public static boolean CMCC = false;

	public static boolean PINGAN = false;
	/**
	 * 设备屏幕宽度
	 */
	public static int VIEW_WIDTH = 800;
	/** 设备屏幕高度 */
	public static int VIEW_HEIGHT = 600;
	/** 默认字体大小 */
	public static int FONT_SIZE = 18;
	/**
	 * 字体文件路径
	 */
	public static String FONT_PATH = "/sdcard/AppFiles/Fonts/";

	/**
	 * 是否显示工作表
	 */
	public static boolean isShowSheetTabBar = true;
	/**
	 * word 另存为pdf
	 */
	public static boolean WORD_SAVEAS_PDF = false;

	//在标题栏上显示修订继续按钮，以及调取配围按钮
	public static final boolean IS_SHOW_REVISE_FLOAT_TOOLBAR = false;

	public static final boolean IS_INFODEPOA = false;

	// ----设置是否是电子政务外网版本-------------
	public static final boolean IS_EBEN = false;
	/**
	 * 获取应用程序名称
	 */
	public static String getAppName(Context con) {
		// All three branches return the same string resource, so the result is the app name
		// whatever the version resource holds.
		String version = con.getResources().getString(R.string.a0000_version);
		if (version.equals("ZH"))
			return con.getResources().getString(R.string.a0000_app_name);
		else if (version.equals("TCH"))
			return con.getResources().getString(R.string.a0000_app_name);
		else
			return con.getResources().getString(R.string.a0000_app_name);
	}

	/** 应用数据目录名 */
	private static final String EIOFFICE = "Yozo_Office";

	/**
	 * 当前程序版本号
	 */
	public static String version = "2.0.3279.1";

	/** 设置调试模式 */
	public static final boolean DEBUG = false;

	/** 文档转换失败时是否显示源代码 */
	public final static boolean SHOW_DOCUMENT_TREE_STRUCT = false;

	/** 显示添加函数功能 */
	public final static boolean INSERT_FUNCTION = true;

	public final static boolean ABILITY = false;

	/** 转换OFD */
	public static final boolean SUPPORT_OFD = true;
	/** 转换PDF */
	public static final boolean SUPPORT_PDF = true;
	/** 转换UOF */
	public static final boolean SUPPORT_UOF = true;

	/** word ppt pic txt */
	public static final boolean SUPPORT_PIC = false;

	/** TXT文件 */
	public static final boolean SUPPORT_TXT = false;
	public static final boolean SUPPORT_TXT_OFFICE = false;

	/** 是否交互式并发编辑 */
	public final static boolean IS_SS_EDIT = false;
	/** 是否手写输入图片显示笔迹 */
	public static boolean IS_IMAGE_INK = false;

	/** 交互并发编辑自动上传 */
	public final static boolean NEED_AUTOSAVE = false;

	/** 交互并发编辑自动保存进度条最大值 */
	public final static int AUTOSAVE_MAXPROGRESSVALUE = 10;

	/** 退出交互并发编辑恢复操作 */
	public final static int EXITEDIT = 12;

	public final static boolean IS_SAVE_DOUBLE = false;
	/** 上传文件额外长度 */
	public final static int FILE_EXTRE_LENGTH = 0;

	/** 版本识别码，>等于-1显示标识，<-1不显示 */
	public static final int VERSION_FLAG = -1;
	/** 是否电子政务 */
	public static final boolean IS_SXJY = false;
	public static final boolean JXKJ = false;
	public static final boolean GDCZT = false;
	/** 重力版显示加载进度 */
	public static final boolean SHOW_OPEN_PROGRESS_BAR = true;
	/** isf显示单用户锁 */
	public static final boolean ISF_ERASER_USERNAME = false;
	/** PG显示动画 */
	public static final boolean PG_PALY_ISF = true;
	/** 海关类版本 文件另存为PDF */
	public static final boolean IS_RESAVE_PDF = false;
	/*** 互联网版本是否需要通过验证服务器验证 */
	public static final boolean isNeedCheck = true;
	/** 注册码联网校验 */
	public static final boolean CDKEY_WEB_CHECK = true;
	// 适配游标版去掉网页链接
	public static final boolean IS_HAI_GUAN = false;

	// 小于此数字为非法注册码，-1为不限制
	public static final int REGIST_TYPE = -1;
	/** 读写强制限定 */
	public static final boolean NO_READ_ONLY = false;

	public static boolean JUDGE_SDK_VERSION = false;

	/** 渠道验证，互联网未定 */
	public static boolean NEED_VERTIFICATION = false;

	/** 渠道验证 */
	public static String vertification = "";

	public static boolean SINGLEHANDED = true;

	public static boolean SLIDELAYOUT = false;

	public static boolean SHOWOUTLINE = true;

	public static final boolean IS_AAR = true;
	public static boolean NEW_REGISTRATION_FLAG = true;

	/**
	 * 获取SS系统字体
	 */
	public static String[] getSystemFonts() {
		// Length is the default family count plus the user font count; indices below 4 read the
		// default table, and the rest read user fonts offset by 4. Example: 4 defaults and 2 user
		// fonts give length 6, and index 5 reads user font 1.
		String[] fontFamilys = new String[MainSSResourceObjectCons.MDEFAULT_FAMILY.length + FontFileParseKit.userFontNames.size()];
		for (int i = 0; i < fontFamilys.length; i++) {
			if (i < 4) {
				fontFamilys[i] = MainSSResourceObjectCons.MDEFAULT_FAMILY[i];
			} else {
				fontFamilys[i] = FontFileParseKit.userFontNames.get(i - 4);
			}
		}

		return fontFamilys;
	}

	/**
	 * 获取版本号中的内部编号
	 */
	public static String getVersion() {
		// Characters 4 to 7 of version; for "2.0.3279.1" this gives "3279".
		return version.substring(4, 8);
	}

	/** **********Pad版本信息配置************************* */
	/**
	 * PAD使用 0 非全功能版 1 全功能版
	 */
	public static int FULL_VERSION = 0;

	/**
	 * PAD使用 区分旧版本与新版本
	 */
	public static int NEW_APP_FLAG = -1;

	/**
	 * PAD使用 是否支持手写输入法 true支持 false不支持
	 */
	public static boolean ISF_BV_FLAG = true;

	/**
	 * PAD使用 是否手机版本 true手机版本 false pad版本
	 */
	public static boolean IS_PHONE = true;

	/** 文本文件默认大於1M不打开 */
	public static final int TXT_FILE_MAX_SIZE = 1024 * 1024;

	/** U盘路径 */
	public static String USB = "/mnt/udisk";

	/**
	 * Probed in this order; the first existing, writable directory becomes the storage root.
	 */
	private static String[] DEF_PATH1 = { "/flash", "/mnt/flash", "/sdcard", // 在2.6+系统上， /sdcard实际指向了/mnt/sdcard
			"/udisk", "/mnt/sdcard" };

	/**
	 * Falls back in stages: the fixed list first, then the external storage directory's path
	 * (returned without a writability check), and only if that is null, writable mount points,
	 * then "/sdcard".
	 */
	private static String checkDefPath() {
		for (int i = 0, len = DEF_PATH1.length; i < len; i++) {
			File tf1 = new File(DEF_PATH1[i]);
			if (tf1.exists() && tf1.isDirectory() && tf1.canWrite())
				return DEF_PATH1[i];
		}

		String result = null;
		File sd = Environment.getExternalStorageDirectory();
		if (sd != null) {
			result = sd.getAbsolutePath();
		} else {
			File[] path = null;
			try {
				path = getAllMountedFolder();
			} catch (IOException e) {
			}
			File tarf = null;
			// path stays null when running mount throws, which leads straight to the "/sdcard"
			// fallback.
			if (path != null) {
				for (int j = 0; j < path.length; j++) {
					tarf = path[j];
					if (tarf != null && tarf.exists() && tarf.isDirectory() && tarf.canWrite()) {
						return tarf.getAbsolutePath();
					}
				}
			}
			result = "/sdcard";
		}

		return result;
	}

	/**
	 * Runs the mount command and collects each directory named in its output that exists and is
	 * writable; returns null, not an empty array, when none qualify.
	 */
	public static File[] getAllMountedFolder() throws IOException {
		Process process = null;
		BufferedReader reader = null;
		File[] dirs = null;
		try {
			process = new ProcessBuilder().command("mount").start();
			reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

			ArrayList dirlist = new ArrayList();
			String line;
			while ((line = reader.readLine()) != null) {
				String[] info = line.split("\\s+");
				// Lines with fewer than two fields can't name a path.
				if (info.length < 2) {
					continue;
				}

				// Uses the second whitespace-separated field of each output line as the folder
				// path, or the third when the line reads "device on path type".
				String folder = info[1];
				if ("on".equals(folder) && info.length > 2) {
					folder = info[2];
				}
				File tarf = new File(folder);
				if (tarf.exists() && tarf.isDirectory() && tarf.canWrite()) {
					dirlist.add(tarf);
				}
			}

			if (!dirlist.isEmpty()) {
				dirs = new File[dirlist.size()];
				dirlist.toArray(dirs);
			}
		} finally {
			// The nested finally destroys the process even if closing the reader throws.
			try {
				if (reader != null) {
					reader.close();
				}
			} finally {
				if (process != null) {
					process.destroy();
				}
			}
		}
		return dirs;
	}

	/**
	 * Static fields initialize in textual order, so DEF_PATH1 must stay declared above this line;
	 * otherwise checkDefPath would read a null array.
	 */
	public static String DEF_PATH = checkDefPath();
	/**
	 * These finals are fixed at class load from DEF_PATH; later reassigning DEF_PATH does not
	 * change them.
	 */
	public static final String USER_ADDATA_PATH = DEF_PATH + File.separatorChar + EIOFFICE;
	public static final String USER_TEMP_PATH = DEF_PATH + "/.tmp/" + EIOFFICE;
	public static final String USER_PDF_PATH = DEF_PATH + "/.tmp/pdf";
	public static final String USER_DOWNLOAD_PATH = DEF_PATH + "/.tmp/download";
	public static final String USER_NOTE_PATH = USER_ADDATA_PATH + File.separatorChar + "note";

	// 根目录下比较可疑的文件夹名称
	public static String[] ROOTS = { "/extsd", "/flash", "/udisk", "/usb1", "/usb2", "/usb3", "/usb4", "/sdcard", "/noad" };

	/**
	 * The platform's default file encoding, read once at class load.
	 */
	public static final String DEFAULTENCODE = System.getProperties().getProperty("file.encoding");

	/**
	 * 试用期剩余天数
	 */
	public static final int LIMIT_DATE = 30;
	/**
	 * 试用期的到期日
	 */
	public static final String END_DATE = "2020-12-31:13:30";

	/**
	 * 判断试用期是否过期。如果返回true则试用期未过期，反之则已过期
	 *
	 * @param con
	 * @return
	 */
	public static boolean CheckVersion(final Context con) {
		Date dt = new Date();
		// The pattern matches the layout of END_DATE; a parse failure is caught below and counts
		// as not expired.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd:hh:mm");
		try {
			Registration registration = new Registration(con);
			// get end time
			Date endtime = df.parse(END_DATE);
			// Once the expiry has passed, this shows a non-cancelable dialog and returns false at
			// once, without waiting for the user.
			if (endtime.getTime() < System.currentTimeMillis()) {
				new AlertDialog.Builder(con).setTitle(con.getResources().getString(R.string.a0000_prompt))
						.setMessage(con.getResources().getString(R.string.a0000_expired))
						.setCancelable(false)
						.setPositiveButton(con.getResources().getString(R.string.a0000_ok),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dlg, int whichButton) {
										System.exit(0);
									}
								})
						.setOnKeyListener(new DialogInterface.OnKeyListener() {
						public boolean onKey(DialogInterface dlg, int keyCode, KeyEvent event) {
							// Back and search also exit, so the dialog can't be dismissed without
							// ending the process; returning false leaves other keys to default
							// handling.
							if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH) {
								System.exit(0);
							}
							return false;
						}}).create().show();
				return false;
			}
		} catch (Exception e) {
			// Any exception is only printed, and the method falls through to true.
			e.printStackTrace();
		}

		return true;
	}
}
