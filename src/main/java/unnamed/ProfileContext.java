/*
 * Mutable holder for the Android Context, the logged-in staff, the visited staff and a source
 * string that profile action plugins receive through setProfileContext. Every field starts null
 * until its setter is called.
 */
package unnamed;

import android.content.Context;

import com.alibaba.dinggov.bundle.contact.model.Staff;

public class ProfileContext {
    private Context context;
    private Staff loginStaff;
    private Staff visitedStaff;
    private String source;

    public Context getContext() {
        return context;
    }

    public Staff getLoginStaff() {
        return loginStaff;
    }

    public Staff getVisitedStaff() {
        return visitedStaff;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setLoginStaff(Staff loginStaff) {
        this.loginStaff = loginStaff;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setVisitedStaff(Staff visitedStaff) {
        this.visitedStaff = visitedStaff;
    }
}
