/*
 * Fetches the signed-in user's own staff record for the contact picker. The constructor fixes
 * which visibility options the query asks for and looks up the staff service; loadMyself builds
 * the query from the current session and relays the outcome to the caller, turning an empty reply
 * into a failure.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 选择人员中获取“我”员工逻辑
 */
public class MyStaffLoader {
    /**
     * Stored negated, then negated again when the query is built, so the request flags end up
     * equal to the external params.
     */
    private final boolean hideStaffProperty;
    private final boolean hideContactNode;
    private OrganizationStaffApi staffService;

    public MyStaffLoader(ContactSelectExternalParams externalParams) {
        hideStaffProperty = !externalParams.needStaffPropertyVisibility;
        hideContactNode = !externalParams.needContactNodeVisibility;
        staffService = ServiceLocator.getService(OrganizationStaffApi.class);
    }

    /**
     * 获取我自己
     */
    public void loadMyself(final ApiCallback<Staff> callBack) {
        // A null callback means no request is sent at all.
        if (callBack != null) {
            // An empty user or realm id leaves that field null; a non-numeric one makes
            // Long.valueOf throw NumberFormatException here.
            StaffDetailQuery staffObtainCondition = new StaffDetailQuery.Builder()
                    .withAccountId(TextUtils.isEmpty(SessionManager.getInstance().getUserId()) ? null : Long.valueOf(SessionManager.getInstance().getUserId()))
                    .withTenantId(!TextUtils.isEmpty(SessionManager.getInstance().getRealmId()) ? Long.valueOf(SessionManager.getInstance().getRealmId()) : null)
                    .withOrgInfo(true)
                    .withDetail(true)
                    .withVisibility(!hideStaffProperty)
                    .withOrganizationVisibility(!hideContactNode)
                    .build();

            staffService.requestStaff(staffObtainCondition, new ApiCallback<Staff>() {
                @Override
                public void onSuccess(Staff staff) {
                    if (staff == null) {
                        // A successful reply with no staff is reported to the caller as a failure
                        // with code "0".
                        callBack.onFailure(new ErrorResult("0", "Get myself: staff is null!"));
                    } else {
                        callBack.onSuccess(staff);
                    }
                }

                @Override
                public void onFailure(ErrorResult baseErrorMessage) {
                    // The caller is told first; logging and the error trace tagged with module
                    // orgList follow.
                    callBack.onFailure(baseErrorMessage);
                    LogUtil.logError("ContactSelect", "ContactOrganizationListModel", baseErrorMessage.getErrorMsg());
                    Map<String, String> tags = new HashMap<>(1);
                    tags.put("module", "orgList");
                    TraceHelper.traceError("contact", "picker_index_load", baseErrorMessage.errorCode, baseErrorMessage.errorMsg, tags);
                }
            });
        }
    }
}
