package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.nq.sandboxImpl.jni.H;

/**
 * Tells the user on the main thread that the sandbox refused an action. The message code names
 * the refused function (posted by the hooks, the share filter and the sandbox configuration).
 */
public class MessageHandler2 extends Handler {

    public MessageHandler2(Looper looper) {
        super(looper);
    }

    static String noticeFor(int what) {
        switch (what) {
            case 10004: return "Screenshots are not allowed";
            case 10005: return "Sharing is not allowed";
            case 10006: return "Bluetooth is not allowed";
            case 10008: return "Location is not allowed";
            case 10016: return "Calls are not allowed";
            case 10017: return "The camera is not allowed";
            case 10018: return "Messages are not allowed";
            case 10019: return "The call log is not allowed";
            case 10020: return "Contacts are not allowed";
            case 10021: return "Phone details are not allowed";
            case 10023: return "This app has been disabled; it will close";
            case 10024: return "The sandbox authorization is invalid; the app will close";
            case 10025: return "Printing is not allowed";
            default: return null;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        String notice = noticeFor(msg.what);
        Context context = SandboxSdkImpl.getContext();
        if (notice == null || context == null) {
            return;
        }
        SandboxLog.logDebug("MessageHandler", "notice " + msg.what);
        Toast.makeText(context, notice, Toast.LENGTH_SHORT).show();
    }
}
