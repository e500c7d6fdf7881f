/*
 * Loads the recipients a DING can be sent to and feeds them to the picker view. onStart mounts the
 * view, dispatches any preselected staff taken from the bundle, then asks the fetcher, created
 * once in the constructor, for the staff of the given conversation. On success the result is
 * filtered, converted to recipient models, and bound after unmounting the view. On failure the
 * view is destroyed. onDestroy disposes the same fetcher, so it belongs after onStart.
 */
package com.alibaba.taurus.im.ding.components.crateding;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.ui.components.BaseComponentPresenter;
import com.alibaba.taurus.im.ding.components.crateding.model.DingMessageRecipientModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCallback;
import unnamed.CollectionUtils4;
import unnamed.ConversationStaffFetcher;
import unnamed.DingSelectReceiverVO;
import unnamed.DingSelectRecipientComponentView;
import unnamed.ErrorResult;
import unnamed.ValueHolder2;

public class DingSelectRecipientComponentPresenter extends BaseComponentPresenter<DingSelectRecipientComponentView> {

    private ConversationStaffFetcher selectRecipientComponentModel;

    public DingSelectRecipientComponentPresenter() {
        selectRecipientComponentModel = new ConversationStaffFetcher();
    }
    @Override
    public void onStart(Bundle params) {
        // getView may return null, so each view call is guarded; the preselection event and the
        // fetch still run without a view.
        if (getView() != null) {
            getView().mount();
        }
        reportSelectedStaffs(params);

        // params is dereferenced here and in reportSelectedStaffs, so onStart needs a non-null
        // bundle; a missing key passes a null conversation id to fetchStaffs.
        String conversationId = params.getString("DingConversationId");
        selectRecipientComponentModel.fetchStaffs(conversationId, new ApiCallback<List<Staff>>() {
            @Override
            public void onSuccess(List<Staff> result) {
                DingSelectReceiverVO componentVO = new DingSelectReceiverVO();
                // Capacity is sized to the unfiltered result, so the final list can be shorter
                // than it.
                componentVO.recipients = new ArrayList<>(result.size());
                for (Staff staff : result) {
                    // A staff is kept only with an account, an employee record and employee status
                    // "A". One with a null employee, or a status such as "B", is dropped.
                    if (staff.account != null
                            && staff.employee != null
                            && TextUtils.equals(staff.employee.status, "A")) {
                        componentVO.recipients.add(convertStaff2Model(staff));
                    }
                }

                // The view is unmounted and then bound with the filtered list, in that order.
                if (getView() != null) {
                    getView().unmount();
                    getView().bindRecipients(componentVO);
                }

            }

            @Override
            public void onFailure(ErrorResult o) {
                // The failure path ignores the error details and only destroys the view when one
                // is attached.
                handleError((ErrorResult) o);
            }

            public void handleError(ErrorResult error) {
                if (getView() != null) {
                    getView().destroy();
                }
            }
        });
    }

    private void reportSelectedStaffs(Bundle params) {
        // The cast expects the serialized value to be an ArrayList of Staff. The event is sent
        // only when the list passes the emptiness check.
        List<Staff> staffList = (ArrayList<Staff>) params.getSerializable("selectedRecipient");
        if (!CollectionUtils4.isEmpty(staffList)) {
            ValueHolder2 event = new ValueHolder2("headRightTextChange");
            List<DingMessageRecipientModel> recipientModels = new ArrayList<>(staffList.size());
            for (Staff staff : staffList) {
                recipientModels.add(convertStaff2Model(staff));
            }

            event.value = recipientModels;
            dispatchEvent(event);
        }
    }

    /**
     * Copies the display fields and the staff itself into a model. It reads employeeExtraInfo
     * without a check, so every staff passed in needs that object set. The adapter later takes the
     * first pinyin character, so the pinyin must also be non-empty.
     */
    private DingMessageRecipientModel convertStaff2Model(Staff staff) {
        DingMessageRecipientModel recipientModel = new DingMessageRecipientModel();
        recipientModel.setAvatar(staff.getAvatar());
        recipientModel.setName(staff.getName());
        recipientModel.setPinyin(staff.employeeExtraInfo.employeeNameFullPinyin);
        recipientModel.setUserId(staff.getAccountId());
        recipientModel.setStaff(staff);

        return recipientModel;
    }

    @Override
    public void onDestroy() {
        // Releases the fetcher that onStart used for the staff request.
        selectRecipientComponentModel.dispose();
    }
}
