/*
 * Helpers for contact screens: resizing a view, fetching a staff member's decrypted cell phone or
 * work email, and opening a one-to-one IM conversation. Both fetch methods follow one flow. They
 * query one sensitive property through the organization staff service, read only the first
 * returned property, and pass its value to EncryptedFieldDecoder when it succeeded and is
 * non-null. A non-empty plaintext then goes to the StringCallback. Query failures show a fixed
 * toast and record a trace event, while per-property and decryption failures toast the server's
 * message.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.dinggov.bundle.contact.condition.SensitiveDataRequestCondition;
import com.alibaba.dinggov.bundle.contact.model.Property;
import com.alibaba.dinggov.bundle.contact.model.Staff;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactUtils {

    /**
     * Requires the view to already have layout params. Assigning them back makes the view request
     * a new layout.
     */
    public static void setViewHeight(View v, int height) {
        ViewGroup.LayoutParams ll = v.getLayoutParams();
        ll.height = height;
        v.setLayoutParams(ll);
    }

    /**
     * 获取手机号码
     */
    public static void fetchCellPhone(final Context context, final long tenantId, final String staffCode, final StringCallback callback) {
        final String msgStr = "获取手机号失败";
        final OrganizationStaffApi contactService = ServiceLocator.getService(OrganizationStaffApi.class);
        // Asks for the personal-type govEmpCellPhoneNo property of this tenant and staff code.
        contactService.queryProperties(new SensitiveDataRequestCondition.Builder()
                        .setType("personal")
                        .setTenantId(tenantId)
                        .setStaffCode(staffCode)
                        .addCode("govEmpCellPhoneNo")
                        .build(),
                new ApiCallback<List<Property>>() {

                    @Override
                    public void onFailure(ErrorResult err) {
                        handleError(err);
                    }

                    @Override
                    public void onSuccess(List<Property> result) {
                        // With a null context the result is dropped: no toast and no callback.
                        if (context != null) {
                            // A null or empty list shows the generic msgStr toast and never
                            // reaches the callback.
                            if (result == null || result.size() <= 0) {
                                ToastUtil2.showToast(msgStr);
                            } else if (result.get(0).success && result.get(0).value != null) {
                                // The value is base64 ciphertext and decryption is asynchronous,
                                // so the callback runs later from the decoder's callback.
                                EncryptedFieldDecoder.decrypt(result.get(0).value, new ApiCallback<String>() {
                                    @Override
                                    public void onSuccess(String result) {
                                        // An empty plaintext ends the flow silently, with neither
                                        // a toast nor a callback.
                                        if (StringUtils2.isNotEmpty(result)) {
                                            callback.onResult(result);
                                        }
                                    }

                                    @Override
                                    public void onFailure(ErrorResult err) {
                                        handleError(err);
                                    }

                                    public void handleError(ErrorResult err) {

                                        // Decryption errors toast the error's own message instead
                                        // of msgStr and are not traced.
                                        ToastUtil2.showToast(err.errorMsg);
                                    }
                                });

                            } else {
                                // The first property came back unsuccessful or without a value, so
                                // its own errorMsg is shown.
                                ToastUtil2.showToast(result.get(0).errorMsg);
                            }
                        }
                    }

                    // Handles a failed query: a generic toast plus a trace event keyed by property
                    // code, tenant and employee code.
                    public void handleError(ErrorResult err) {
                        if (context != null) {
                            ToastUtil2.showToast(msgStr);
                            final Map<String, String> param = new HashMap<>();
                            param.put("code", "govEmpCellPhoneNo");
                            // Appending an empty string turns the long into its decimal text, for
                            // example 42 becomes "42".
                            param.put("tenantId", tenantId + "");
                            param.put("employeeCode", staffCode);
                            TraceUtils.traceEvent("contact", "get_employee_property", err.errorCode, err.errorMsg, param);
                        }
                    }
                });
    }


    /**
     * 单聊
     */
    public static void startImChat(final Context context, Staff staff) {
        // Shows a progress dialog only when the IM service exists, then requests a conversation
        // with the staff member's one account id. The callback dismisses the dialog on either
        // outcome.
        ProgressDialogHelper mProgressHelper = new ProgressDialogHelper();
        IMService imService = ServiceLocator.getService(IMService.class);
        if (imService != null) {
            mProgressHelper.show(context, (String) null);
            List<String> accountIds = new ArrayList<String>(1);
            accountIds.add(staff.getAccountId() + "");
            // context must be an Activity, or this cast throws ClassCastException.
            imService.createConversation((Activity) context, accountIds, new CreateConversation4ApiCallback(mProgressHelper));
        }
    }

    /**
     * Callback that only dismisses the progress dialog, whether creation succeeds or fails. The
     * Boolean result is not inspected.
     */
    private static class CreateConversation4ApiCallback implements ApiCallback<Boolean> {

        private ProgressDialogHelper mProgressHelper;

        private CreateConversation4ApiCallback(ProgressDialogHelper mProgressHelper) {
            this.mProgressHelper = mProgressHelper;
        }

        @Override
        public void onFailure(ErrorResult err) {
            handleError(err);
        }

        @Override
        public void onSuccess(Boolean result) {
            this.mProgressHelper.dismiss();
        }

        public void handleError(ErrorResult arg0) {
            this.mProgressHelper.dismiss();
        }
    }

    /**
     * 获取办公邮箱
     */
    public static void fetchWorkEmail(final long tenantId, final String staffCode, final String orgCode, final StringCallback callback) {
        final String msgStr = "办公邮箱获取失败";
        final OrganizationStaffApi contactService = ServiceLocator.getService(OrganizationStaffApi.class);
        // Asks for the work-type govEmpPosEmail property, scoped by organization code as well as
        // tenant and staff. Unlike fetchCellPhone, there is no context check before toasting.
        contactService.queryProperties(new SensitiveDataRequestCondition.Builder()
                .setType("work").setStaffCode(staffCode).setTenantId(tenantId).setOrgCode(orgCode).addCode("govEmpPosEmail").build(), new ApiCallback<List<Property>>() {

            @Override
            public void onSuccess(List<Property> propertyList) {
                if (propertyList == null || propertyList.size() <= 0) {
                    ToastUtil2.showToast(msgStr);
                } else if (propertyList.get(0).success && propertyList.get(0).value != null) {
                    EncryptedFieldDecoder.decrypt(propertyList.get(0).value, new ApiCallback<String>() {
                        @Override
                        public void onSuccess(String result) {

                            if (StringUtils2.isNotEmpty(result)) {
                                callback.onResult(result);
                            }
                        }

                        @Override
                        public void onFailure(ErrorResult err) {
                            handleError(err);
                        }

                        public void handleError(ErrorResult err) {
                            ToastUtil2.showToast(err.errorMsg);
                        }
                    });
                } else {
                    ToastUtil2.showToast(propertyList.get(0).errorMsg);
                }
            }

            @Override
            public void onFailure(ErrorResult err) {
                handleError(err);
            }

            // A query failure shows the fixed toast and traces get_employee_position_property,
            // which also records organizationCode.
            public void handleError(ErrorResult err) {
                ToastUtil2.showToast(msgStr);
                final Map<String, String> param = new HashMap<>();
                param.put("code", "govEmpPosEmail");
                param.put("tenantId", tenantId + "");
                param.put("employeeCode", staffCode);
                param.put("organizationCode", orgCode);
                TraceUtils.traceEvent("contact", "get_employee_position_property", err.errorCode, err.errorMsg, param);
            }
        });


    }

    /**
     * Receives a decrypted property value. Within these helpers it is only called with non-empty
     * text and never on failure.
     */
    public interface StringCallback {
        void onResult(String result);
    }
}
