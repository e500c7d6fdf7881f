/*
 * Appends a timestamp, the app version and a throwable's stack trace to applog.txt in the
 * documents folder. The file is deleted first once it exceeds 100 KB. Any failure while writing is
 * swallowed, so logging never throws. The tag argument is not written.
 */
package emo.dialog;

import emo.main.SystemConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashLogger {

	public static void logException(String tag, Throwable thrb) {
		writeLog(thrb);
	}

	public static void writeLog(Throwable thrb) {
		String userHome = PathUtil.getPath(0);
		String path = userHome + "/applog.txt";
		File file = new File(path);
		try {
			if (file.exists()) {
				// A log over 102400 bytes is removed, so the append below starts a new file.
				if (file.length() > 100 * 1024) {
					file.delete();
				}
			}
			FileOutputStream fos = new FileOutputStream(file, true);
			PrintStream out = new PrintStream(fos);
			SimpleDateFormat format = new SimpleDateFormat("'\r\n Exception:'yyyy.MM.dd HH:mm:ss'\r\n'");
			out.print(format.format(new Date()));
			out.print(" \r\n version ;" + SystemConfig.getVersion() + "\r\n");
			thrb.printStackTrace(out);
			out.close();
		} catch (Throwable e) {
		}
	}
}
