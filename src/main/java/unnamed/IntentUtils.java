/*
 * Copies query parameters from an intent's data URI into its extras, and reads a user id that may
 * arrive as a long extra or a string extra. The two methods fit together: copied query values are
 * always strings, which the string fallback in getUidFromIntent handles.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Set;

public class IntentUtils {

    /** 
    * @Title: expandQueryParameters 
    * @Description: 将data Uri中的查询参数补充到intent的Extra中，已存在的key不覆盖
    * @param intent  
    * @return void
    */ 
    public static void expandQueryParameters(Intent intent) {
        if (intent == null) {
            return;
        }
        
        Uri uri = intent.getData();
        if(uri == null) {
            return;
        }
        
        // getQueryParameterNames throws for opaque URIs such as mailto:x; the catch logs the
        // error, and extras copied before the failure stay.
        try {
            Set<String> queryParam = uri.getQueryParameterNames();
            for (String key : queryParam) {
                if(TextUtils.isEmpty(key)){
                    continue;
                }
                // Existing extras win: for ?uid=5&cid=x with extra uid=7, uid stays 7 and cid is
                // added as the string "x".
                if (!intent.hasExtra(key)) {
                    String value = uri.getQueryParameter(key);
                    intent.putExtra(key, value);
                }
            }
        } catch (Throwable e) {
            ImLogger.logWithTag("im", TextHelper.concat("handleQueryParameter error=", e.getMessage()));
        }
    }
    
    /** 
    * @Title: getUidFromIntent 
    * @Description: 解析intent的Extra中的uid 如果获取失败，返回0
    * @param intent 
    * @return long  0表示失败
    */ 
    public static long getUidFromIntent(Intent intent){
        if(intent == null){
            return 0;
        }
        long uid = IntentExtras.getLongExtra(intent, "uid", 0L);
        // A uid copied from a query string is a String extra, so the long lookup yields 0 and the
        // string is parsed instead.
        if(uid<=0){
            String uidStr = IntentExtras.getStringExtra(intent, "uid");
            uid = NumberParser.parseLong(uidStr);
        }
        return uid;
    }
}
