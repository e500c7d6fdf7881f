package unnamed;

import android.content.Context;

import com.obvivex.emmsdk.component.mam.worker.ViolationCheckThread;

/** A cancellable sign-in request thread of the logout manager. */
public class LoginTask extends ViolationCheckThread {

    public LoginTask(Context context) {
        super(context);
    }
}
