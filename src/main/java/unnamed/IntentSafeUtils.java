/*
 * Strips stream attachments that point into the app's private storage from an intent before it is
 * used. filterIntentForSafety reads EXTRA_STREAM as either a single Uri or a List, tests each Uri
 * with isSafeUri, and removes rejected ones while logging each removal. isSafeUri rejects a Uri
 * whose decoded text contains the app's /data/data path or the parent of its files directory.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IntentSafeUtils {
    /**
     * Intent 安全过滤,移除不安全的字段
     * @param intent
     */
    public static void filterIntentForSafety(Intent intent){
        if(intent == null){
            return;
        }

        Bundle bundle = intent.getExtras();
        if(bundle == null){
            return;
        }

        try{
            // Other value types under EXTRA_STREAM are left untouched.
            Object object = bundle.get(Intent.EXTRA_STREAM);
            if (object instanceof  Uri){
                Uri uri = (Uri) object;
                if(!isSafeUri(uri)){
                    intent.removeExtra(Intent.EXTRA_STREAM);
                    TraceLogger2.logError("dingtalkbase", null, TextHelper.concat(new String[]{"SafeUtils filter not safe uri=", uri.toString()}));
                }
            }else if(object instanceof List){
                List list = (List)object;
                Iterator iterator = list.iterator();
                while (iterator.hasNext()){
                    Object object2 = iterator.next();
                    if(object2 instanceof Uri){
                        Uri uri = (Uri) object2;
                        if(!isSafeUri(uri)){
                            // Rejected entries are removed through the iterator, which mutates the
                            // list in place. A list that does not support removal throws, and that
                            // throw is caught and logged below.
                            iterator.remove();
                            TraceLogger2.logError("dingtalkbase", null, TextHelper.concat(new String[]{"SafeUtils filter not safe uri=", uri.toString()}));
                        }
                    }
                }
                // The filtered list is stored back as a fresh ArrayList copy, replacing the
                // original extra.
                ArrayList list2 = new ArrayList(list);
                intent.putExtra(Intent.EXTRA_STREAM,list2);
            }
        }catch (Throwable e){
            TraceLogger2.logError("dingtalkbase", null, TextHelper.concat(new String[]{"SafeUtils filterIntentForSafe ,error=", e.getMessage()}));
        }
    }

    @SuppressLint("SdCardPath")
    private static boolean isSafeUri(Uri uri) {
        if(uri == null){
            return false;
        }

        // Decoding first means percent-encoded paths are matched too, e.g. "%2Fdata%2Fdata%2F…"
        // becomes "/data/data/…".
        String uriString = Uri.decode(uri.toString());
        if(TextUtils.isEmpty(uriString)){
            return false;
        }

        Context context = DingtalkBase.getInstance().getApplication();

        if(uriString.contains("/data/data/"+context.getPackageName())){
            return false;
        }

        File filesDir = context.getFilesDir();
        // The parent of the files directory is the app's data directory on the device, which also
        // covers per-user paths that the check above does not.
        if(filesDir != null && uriString.contains(filesDir.getParent())){
            return false;
        }

        return true;
    }
}
