package unnamed;

import android.text.TextUtils;

import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;

import java.security.SecureRandom;

public class SecurityCodeHelper {

    public static boolean checkSecurityCode(String securityCode, String content, long uid) throws Exception{
        content = content == null ? "" : content;
        String uidString = uid == 0l ? "" : String.valueOf(uid);
        boolean result = false;
        if(!TextUtils.isEmpty(securityCode)) {
            String[] splits = securityCode.split("_");
            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(DingtalkBase.getInstance().getApplication());
            if(securityGuardManager == null){
                TraceLogger2.logError("pwd","checker","check securityGuardManager get null");
                throw new Exception("check securityGuardManager get null");
            }else{
                TraceLogger2.logError("pwd","checker","check securityGuardManager get success");
            }
            if (splits.length == 2 && securityGuardManager != null) {
                String md5 = splits[0];
                String random = splits[1];
                IStaticDataStoreComponent component = securityGuardManager.getStaticDataStoreComp();
                if (component == null){
                    TraceLogger2.logError("pwd","checker","check component get null");
                    throw new Exception("check component get null");
                }else{
                    TraceLogger2.logError("pwd","checker","check component get success");
                }
                String myMd5 = null;
                if(component != null){
                    String enca = component.getExtraData("enca");
                    if(TextUtils.isEmpty(enca)){
                        TraceLogger2.logError("pwd","checker","check enca get null");
                        throw new Exception("check enca get null");
                    }else{
                        TraceLogger2.logError("pwd","checker","check enca get success");
                    }
                    myMd5 = HashUtils3.md5OfString(TextHelper.concat(random,"_",uidString,"_",enca,"_",content));
                }
                if(myMd5 == null){
                    result = false;
                }else if(md5.equals(myMd5)) {
                    result = true;
                } else {
                    result = false;
                }

            } else {
                result = false;
            }
        }else{
            result = false;
        }

        TraceLogger2.logError("pwd","checker",TextHelper.concat("check uid:",uidString,
                " result:",String.valueOf(result)));
        return result;
    }

    public static String createSecurityCode(String content, long uid) throws Exception{
        String result = "";
        content = content == null ? "" : content;
        String uidString = uid == 0l ? "" : String.valueOf(uid);
        String random = randomString(8);//八位随机字符串
        IStaticDataStoreComponent component = null;
        SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(DingtalkBase.getInstance().getApplication());
        if(securityGuardManager == null){
            TraceLogger2.logError("pwd","checker","getSecurityCode securityGuardManager get null");
            throw new Exception("getSecurityCode securityGuardManager get null");
        }else{
            TraceLogger2.logError("pwd","checker","getSecurityCode securityGuardManager get success");
        }
        if (securityGuardManager != null) {
            component  = securityGuardManager.getStaticDataStoreComp();
        }
        if(component == null){
            TraceLogger2.logError("pwd","checker","getSecurityCode component get null");
            throw new Exception("getSecurityCode component get null");
        }else{
            TraceLogger2.logError("pwd","checker","getSecurityCode component get success");
        }
        String myMd5 = "";
        if(component != null){
            String enca = component.getExtraData("enca");
            if(TextUtils.isEmpty(enca)){
                TraceLogger2.logError("pwd","checker","getSecurityCode enca get null");
                throw new Exception("getSecurityCode enca get null");
            }else{
                TraceLogger2.logError("pwd","checker","getSecurityCode enca get success");
            }
            myMd5 = HashUtils3.md5OfString(TextHelper.concat(random,"_",uidString,"_",enca,"_",content));;
        }
        result = myMd5+"_"+random;
        TraceLogger2.logError("pwd","checker",TextHelper.concat("getSecurityCode uid:",uidString));
        return result;
    }

    public static String randomString(int length) {//length表示生成字符串的长度
        String base = "abcdefghijklmnopqrstuvwxyz0123456789";
        SecureRandom random = new SecureRandom();
        StringBuffer sb1 = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(base.length());
            sb1.append(base.charAt(number));
        }
        return sb1.toString();
    }
}
