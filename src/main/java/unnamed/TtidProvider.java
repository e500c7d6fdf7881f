/*
 * Resolves a string once and caches it in the static ttid. x86 devices without a particular system
 * library get a fixed value. Otherwise the value is read from an asset, with a constant fallback
 * when that read yields nothing.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * TTID提供者
 */
public class TtidProvider {

	private static String ttid = null;

	private static String defaultTtid = "21811227";

	public static final String getTtid(Context context) {

		if(TextUtils.isEmpty(ttid)){
            String cpuAbi = null;
            // From Lollipop the first entry of SUPPORTED_ABIS is used; older releases use CPU_ABI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String[] cpuAbis = Build.SUPPORTED_ABIS;
                if (cpuAbis != null && cpuAbis.length > 0) {
                    cpuAbi = Build.SUPPORTED_ABIS[0];
                }
            } else {
                cpuAbi = Build.CPU_ABI;
            }

            if (!TextUtils.isEmpty(cpuAbi)) {
                try {
                    if (cpuAbi.startsWith("x86")) {
                        java.io.File houdiniFile = new java.io.File("/system/lib/libhoudini.so");
                        //x86, no houdini
                        if (!houdiniFile.exists()) {
                            ttid = "10005121";
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
			if (TextUtils.isEmpty(ttid)) {
				InputStream inStream = null;
				try {
					inStream = DingtalkBase.getInstance().getApplication().getResources().getAssets()
					        .open("dingtalkttid");
					if (inStream != null) {
						// available() is taken as the whole file length, and the file is read with
						// one call.
						int length = inStream.available();
						byte[] buffer = new byte[length];
						inStream.read(buffer);
						ttid = new String(buffer, "utf-8");
					}
				}
				catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					if(inStream != null){
						try {
							inStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

				if (TextUtils.isEmpty(ttid)) {
					// The fallback is not stored in ttid, so the next call repeats the lookup.
					// Only the asset value is trimmed.
					return "10002068";
				} else {
					ttid = ttid.trim();
				}
			}

		}
		return ttid;
	}
}
