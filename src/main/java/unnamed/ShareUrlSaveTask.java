/*
 * Writes a share-URL list string to sandboxShareUrls.cfg in the files directory after removing
 * square brackets; loadShareUrlsFromLocal reads it back. A null or empty string leaves any
 * existing file untouched.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;

public final class ShareUrlSaveTask implements Runnable {

    private Context context;
    private String shareUrls;

    public ShareUrlSaveTask(String shareUrls, Context context) {
        this.shareUrls = shareUrls;
        this.context = context;
    }

    @Override
    public final void run() {
        if (!TextUtils.isEmpty(shareUrls)) {
        	// Every "[" and "]" is removed wherever it appears, while quotes and commas stay. For
        	// example, ["a","b"] is stored as "a","b".
        	String formatShareUrls = shareUrls.replace("[", "").replace("]", "");
        	try {
        		SandboxLog.logDebug("SandboxConfigManager", "==saveShareUrl2Local==");
        		File filesDir = context.getFilesDir();
        		File shareUrlsFile = new File(filesDir, "sandboxShareUrls.cfg");
        		if (!shareUrlsFile.exists()) {
        			shareUrlsFile.createNewFile();
        		}
        		// Opening the stream truncates the file, so the previous list is fully replaced.
        		// Any failure is only logged.
        		FileOutputStream fos = new FileOutputStream(shareUrlsFile);
        		try {
        			fos.write(formatShareUrls.getBytes());
        			fos.flush();
        		} finally {
        			fos.close();
        		}
        	} catch (Exception e) {
        		SandboxLog.logDebug("SandboxConfigManager", "==saveConfig2Local exception===" + e);
        	}
        }
    }
}
