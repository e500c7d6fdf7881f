/*
 * Decides whether the device's Android release is below the minimum version in the pushed
 * device-violation model, for the shared flow in DeviceViolationHandler. isViolation normalises
 * Build.VERSION.RELEASE, keeps only its leading digits and dots, and compares the result with
 * model.androidSysVer. initDescription sets the label used in that flow's log lines.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.obvivex.emmsdk.base.model.PushDeviceViolationModel;

//Android版本违规
public class AndroidVersionViolation extends DeviceViolationHandler
{

    private static final String TAG = AndroidVersionViolation.class.getSimpleName();

    public AndroidVersionViolation(Context context, PushDeviceViolationModel model)
    {
        super(context, model);
    }

    @Override
    public final boolean isViolation()
    {
        boolean isViolation = false;
        String model_android_version = model.androidSysVer;
        String device_android_version;


        device_android_version = Build.VERSION.RELEASE;
        // Single-letter preview release names are mapped to numeric versions so the digit filter
        // below has something to keep; matching ignores case, so "N" and "n" both become "7.0".
        if ("m".equalsIgnoreCase(device_android_version))
        {
            device_android_version = "6.0";
        }
        // android n的版本：
        if ("n".equalsIgnoreCase(device_android_version))
        {
            device_android_version = "7.0";
        }
        //android o的版本:
        if ("o".equalsIgnoreCase(device_android_version))
        {
            device_android_version = "8.0";
        }
        if ("p".equalsIgnoreCase(device_android_version))
        {
            device_android_version = "9.0";
        }
        Logger8.debug(TAG, "要求最低版本：" + model_android_version + ",本机版本：" + device_android_version);
        int i = -1;
        StringBuffer sb = new StringBuffer();
        // Keeps the leading run of digits and dots and stops at the first other character, e.g.
        // "7.1.1-beta" becomes "7.1.1", while a release starting with any letter other than m, n,
        // o or p becomes an empty string.
        for (i = 0; i < device_android_version.length(); i++)
        {
            char c = device_android_version.charAt(i);
            if (Character.isDigit(c) || c == '.')
            {
                sb.append(c);
                continue;
            }

            break;
        }
        device_android_version = sb.toString();
        int com = DeviceUtil2.compareVersion(device_android_version, model_android_version);
        // Only a compareVersion result of exactly -1 marks a violation; any other value leaves it
        // false.
        if (com == -1)
        {
            isViolation = true;
        }
        Logger8.debug(TAG, "版本判断结果：" + isViolation);

        return isViolation;
    }

    @Override
    public final void initDescription()
    {
        description = "The  System  Version  violation  :";

    }

}
