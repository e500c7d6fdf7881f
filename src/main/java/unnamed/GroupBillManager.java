/*
 * Handles group bill actions: paying a group bill and setting a conversation's group bill
 * permission, both sent through the IDLGroupBillService from ServiceLocator3. Each method
 * validates its arguments, then checks that the service exists, reporting either failure on the
 * callback when one is given, and only then builds the request. One shared instance is created
 * lazily with double-checked locking.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.models.idl.GroupBillPayInfoModel;
import com.alibaba.android.dingtalkim.models.idl.GroupBillPayRequestModel;
import com.alibaba.android.dingtalkim.models.idl.service.IDLGroupBillService;

public class GroupBillManager {

    /**
     * volatile, so a thread that skips the lock in getInstance never sees a partly constructed
     * instance.
     */
    private volatile static GroupBillManager instance = null;

    public static GroupBillManager getInstance() {
        if (instance == null) {
            synchronized (GroupBillManager.class) {
                if (instance == null) {
                    instance = new GroupBillManager();
                }
            }
        }
        return instance;
    }

    private GroupBillManager() {

    }

    public void payGroupBill(long creatorUid, String groupBillId, DataListener2<BillPayInfo> callback) {
        // A creator uid of 0 or below or an empty bill id gives code "-1"; a missing service
        // instead gives "0" with the localized unknown-error text.
        if (creatorUid <= 0 || TextUtils.isEmpty(groupBillId)) {
            if (null != callback) {
                String errorCode = "-1";
                String errorMsg = "Invalid parameter";
                callback.onException(errorCode, errorMsg);
            }
            return;
        }

        IDLGroupBillService billService = ServiceLocator3.getService(IDLGroupBillService.class);

        if (null == billService) {
            if (null != callback) {
                callback.onException("0", DingtalkBase.getInstance().getApplication().getString(ResourceIds.StringIds.unknown_error));
            }
            return;
        }

        GroupBillPayRequestModel requestModel = new GroupBillPayRequestModel();
        requestModel.creatorUid = creatorUid;
        requestModel.groupBillId = groupBillId;
        // The signature is computed from the request model itself, so it is set last, after the
        // uid, bill id and wua it may cover; changing a field afterwards would leave the sign out
        // of date.
        requestModel.wua = GroupBillHelper.getWua();
        requestModel.sign = GroupBillHelper.signPayRequest(requestModel);

        MappedListenerCallback<GroupBillPayInfoModel, BillPayInfo> callbackWrapper = new MappedListenerCallback<GroupBillPayInfoModel, BillPayInfo>(callback) {
            @Override
            public BillPayInfo transform(GroupBillPayInfoModel vo) {
                return BillPayInfo.fromModel(vo);
            }
        };
        billService.payGroupBillV3(requestModel, callbackWrapper);
    }

    public void setGroupBillSwitch(String cid, String groupBillAuthority, DataListener2<Void> callback) {
        // Bad arguments here use the code "err_parameter", unlike the "-1" of payGroupBill, so
        // callers checking codes must handle both.
        if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(groupBillAuthority)) {
            if (null != callback) {
                String errorCode = "err_parameter";
                String errorMsg = "Invalid parameter";
                callback.onException(errorCode, errorMsg);
            }
            return;
        }

        IDLGroupBillService billService = ServiceLocator3.getService(IDLGroupBillService.class);

        if (null == billService) {
            if (null != callback) {
                callback.onException("0", DingtalkBase.getInstance().getApplication().getString(ResourceIds.StringIds.unknown_error));
            }
            return;
        }

        MappedListenerCallback<Void, Void> callbackWrapper = new MappedListenerCallback<Void, Void>(callback) {
            @Override
            public Void transform(Void aVoid) {
                // With a Void result there is nothing to convert, and transform returns null.
                return null;
            }
        };

        billService.setGroupBillSwitch(cid, groupBillAuthority, callbackWrapper);
    }
}
