/*
 * Opens the contact page through ARouter. The tenant, staff code, organization list and the
 * root-lookup flag are passed as route extras.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

import com.alibaba.dinggov.bundle.contact.model.Organization;

import java.util.ArrayList;

public class ContactNavigator {

    /**
     * fromRootOrg 是否从根部门查找组织架构
     */
    public static final void openContactPage(Context context, long tenantId, String staffCode, ArrayList<Organization> organizations, boolean fromRootOrg) {
        // The list travels as a Serializable extra, so its Organization elements must be
        // serializable.
        ARouter.getInstance().build("/contact/contact.html")
                .withBoolean("fromRootOrg", fromRootOrg)
                .withLong("tenantId", tenantId)
                .withString("staffCode", staffCode)
                .withSerializable("organizations", organizations)
                .navigation(context);
    }

    /**
     * Overload that always passes false for fromRootOrg.
     */
    public static final void openContactPage(Context context, long tenantId, String staffCode, ArrayList<Organization> organizations) {
        openContactPage(context, tenantId, staffCode, organizations, false);
    }

}
