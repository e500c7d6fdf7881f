/*
 * Persists a registration flag as the single character "1" or "0" in a file named "register" under
 * StoragePaths.basePath. Both methods create the file when it is missing and then overwrite its
 * content. Each returns true only when the write and the close succeed.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class RegisterFlag {
	private static final String TAG = RegisterFlag.class.getSimpleName();
	
	/**
	 * basePath is joined without a separator, so it must already end with one.
	 */
	private static String registerPath = StoragePaths.basePath + "register";
	
	public static final boolean markRegistered() {
		boolean ret = false;
		File register = new File(registerPath);
		if (!register.exists()) {
			try {
				register.createNewFile();
			} catch (IOException e) {
				Logger8.error(TAG, "exception:"+ e);
				// A failed create returns false before any write is tried.
				return ret;
			}
		}

		FileOutputStream fos;
		try {
			fos = new FileOutputStream(register);
			// Opening the stream truncates the file, so afterwards it holds exactly this one
			// character.
			fos.write("1".getBytes());
			fos.close();
			ret = true;
		} catch (FileNotFoundException e) {
			Logger8.error(TAG, "exception:"+ e);
		} catch (IOException e) {
			Logger8.error(TAG, "exception:"+ e);
		}
		return ret;
	}
	
	public static final boolean markUnregistered() {
		boolean ret = false;
		File register = new File(registerPath);
		if (!register.exists()) {
			try {
				register.createNewFile();
			} catch (IOException e) {
				Logger8.error(TAG, "exception:"+ e);
				return ret;
			}
		}

		FileOutputStream fos;
		try {
			fos = new FileOutputStream(register);
			fos.write("0".getBytes());
			fos.close();
			ret = true;
		} catch (FileNotFoundException e) {
			Logger8.error(TAG, "exception:"+ e);
		} catch (IOException e) {
			Logger8.error(TAG, "exception:"+ e);
		}
		return ret;
	}
}
