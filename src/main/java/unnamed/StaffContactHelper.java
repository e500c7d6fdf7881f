/*
 * Static helpers for staff contact actions: fetching a staff member's encrypted mobile number and
 * decrypting it, and opening a one-to-one chat. queryPhoneNumber asks OrganizationStaffApi for the
 * "govEmpCellPhoneNo" property of type "personal", then passes the first returned value to
 * decryptData. The number reaches PhoneNumberCallback only when decryption succeeds with a
 * non-empty result; every failure along the way ends in a toast instead. Every service is fetched
 * from ServiceLocator on each call.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import com.alibaba.dinggov.bundle.contact.condition.SensitiveDataRequestCondition;
import com.alibaba.dinggov.bundle.contact.model.Property;
import com.alibaba.dinggov.bundle.contact.model.Staff;

import java.util.ArrayList;
import java.util.List;

public class StaffContactHelper {
    /**
     * 获取员工手机号
     */
    public static void queryPhoneNumber(Context context, long userTenantId, String staffCode, PhoneNumberCallback phoneNumberCallback) {
        OrganizationStaffApi service = ServiceLocator.getService(OrganizationStaffApi.class);
        SensitiveDataRequestCondition condition = new SensitiveDataRequestCondition.Builder().setType("personal").setTenantId(userTenantId).setStaffCode(staffCode).addCode("govEmpCellPhoneNo").build();

        service.queryProperties(condition, new ApiCallback<List<Property>>() {

            @Override
            public void onSuccess(List<Property> propertyList) {
                // With a null context the whole reply is ignored, so neither the callback nor a
                // toast is shown.
                if (context != null) {
                    if (propertyList != null && propertyList.size() > 0) {
                        // Only the first property is used; if it reports failure or has no value,
                        // its own errorMsg is shown as a toast.
                        if (propertyList.get(0).success && propertyList.get(0).value != null) {
                            decryptData(propertyList.get(0).value, new ApiCallback<String>() {
                                @Override
                                public void onFailure(ErrorResult o) {
                                    // The failure object is cast to ErrorResult; any other
                                    // type throws here.
                                    handleFailure(o);
                                }

                                public void handleFailure(ErrorResult errorMsg) {
                                    ToastUtil2.showToast(errorMsg.errorMsg);
                                }

                                @Override
                                public void onSuccess(String phoneNumber) {
                                    // An empty decrypted number is dropped silently, so the
                                    // caller's callback is never invoked and no toast is shown.
                                    if (StringUtils2.isNotEmpty(phoneNumber)) {
                                        phoneNumberCallback.onPhoneNumber(phoneNumber);
                                    }
                                }
                            });
                        } else {
                            ToastUtil2.showToast(propertyList.get(0).errorMsg);
                        }
                    } else {
                        // An empty or null property list shows the generic "failed to get phone
                        // number" toast.
                        CustomToast.showToast(context, context.getString(R.string.get_phone_num_failed));
                    }
                }
            }

            @Override
            public void onFailure(ErrorResult o) {
                handleFailure(o);
            }

            // A request failure always shows the generic toast rather than the error's own
            // message.
            public void handleFailure(ErrorResult errorResult) {
                if (context != null) {
                    CustomToast.showToast(context, context.getString(R.string.get_phone_num_failed));
                }
            }
        });
    }

    /**
     * 发起聊天
     *
     * @param context
     * @param staff
     */
    public static void openChat(Context context, Staff staff) {
        IMService imService = ServiceLocator.getService(IMService.class);
        if (imService != null) {
            List<String> uidList = new ArrayList<>(1);
            // The conversation is created with this one account id, and the context is cast to
            // Activity, so it must be one.
            uidList.add(staff.getAccountId() + "");
            imService.createConversation((Activity) context, uidList, null);
        }
    }

    public static void decryptData(String encryptData, final ApiCallback<String> callBack) {
        // 获取token
        String token = ServiceLocator.getService(ResultDetail.class).getDescription();
        String level = "0";
        EncryptProvider dingEncryptService = ServiceLocator.getService(EncryptProvider.class);
        // The input is Base64 text decoded with NO_WRAP; Android's Base64.decode throws
        // IllegalArgumentException on malformed input before any request is made, and the result
        // or error arrives later through callBack.
        dingEncryptService.decryptAsync(level, token, Base64.decode(encryptData, Base64.NO_WRAP), callBack);
    }

    public interface PhoneNumberCallback {
        /**
         * Invoked only with a non-empty decrypted number.
         */
        void onPhoneNumber(String phoneNumer);
    }
}
