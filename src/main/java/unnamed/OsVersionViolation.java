/*
 * Flags a violation when the device's Android release is below the minimum version in the
 * violation's condition value. It normalises the release as AndroidVersionViolation does, but runs
 * in the ViolationHandler flow and reads the minimum from the violation model.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.obvivex.emmsdk.base.model.ProcessStrategyModel;
import com.obvivex.emmsdk.base.model.ViolationModel;
import com.obvivex.emmsdk.component.violation.ViolationHandler;

import java.util.List;

//系统版本违规
public final class OsVersionViolation extends ViolationHandler {
    public OsVersionViolation(Context context, ViolationModel violation, List<ProcessStrategyModel> processStrategyList) {
        super(context, violation, processStrategyList);
    }

    @Override
    public final boolean isViolated() {
        boolean isViolation = false;
        String requiredVersion =  violation.getCondition_value();
        String realVersion = Build.VERSION.RELEASE;

        // Single-letter preview names are mapped case-insensitively to numeric versions, e.g. "O"
        // becomes "8.0".
        if ("m".equalsIgnoreCase(realVersion)){
            realVersion = "6.0";
        }
        // android n的版本：
        if ("n".equalsIgnoreCase(realVersion)){
            realVersion = "7.0";
        }
        //android o的版本:
        if ("o".equalsIgnoreCase(realVersion)){
            realVersion = "8.0";
        }
        if ("p".equalsIgnoreCase(realVersion)){
            realVersion = "9.0";
        }
        Logger8.debug("OsVersionViolation","要求最低版本："+ requiredVersion +",本机版本：" + realVersion);
        int i   =-1;
        StringBuffer sb = new StringBuffer();
        // Keeps leading digits and dots up to the first other character, so "9-beta" becomes "9"
        // and a release starting with another letter becomes empty.
        for(i = 0; i < realVersion.length();i++){
            char c = realVersion.charAt(i);
            if(Character.isDigit(c) || c == '.'){
                sb.append(c);
            }else{
                break;
            }
        }
        realVersion = sb.toString();
        int com = DeviceUtil2.compareVersion(realVersion, requiredVersion);
        // Only exactly -1 from compareVersion counts as a violation.
        if (com == -1) {
            isViolation = true;
        }
        Logger8.debug("OsVersionViolation","版本判断结果：" + isViolation);

        return isViolation;
    }

    @Override
    public final void initDescription() {
        description = "The  System  Version  violation  :";
    }
}
