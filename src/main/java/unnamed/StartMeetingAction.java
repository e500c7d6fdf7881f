/*
 * Profile action item that starts a meeting with the staff member being viewed. It registers
 * itself as its own click listener. isAvailable decides whether the item is offered.
 * onActionItemClick builds the request, calls the meeting service and shows a progress dialog that
 * the callback dismisses. A valid response initialises the meeting module with the session's user
 * id, and invalid responses or errors end in toasts.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.taurus.avmeeting.api.CreateMeetingResp;
import com.alibaba.taurus.avmeeting.api.MeetingModuleInterface;
import com.alibaba.taurus.avmeeting.api.UserConfig;

import java.util.List;

public class StartMeetingAction extends ProfileActionItem implements ProfileActionItem.OnActionItemClickListener {

    /**
     * Self-registration lets clicks reach onActionItemClick without outside wiring.
     */
    public StartMeetingAction(String iconFont, String itemName) {
        super(iconFont, itemName);
        setOnActionItemClickListener(this);
    }

    @Override
    public void onActionItemClick(final ProfileActionPlugin source, final ProfileContext context) {
        // At click time only the feature flag and a non-null visited staff are checked, not the
        // other isAvailable conditions.
        if (MeetingApi.MeetingFlags.getEnabled()) {

            Staff loginStaff = context.getLoginStaff();
            Staff visitedStaff = context.getVisitedStaff();

            if (visitedStaff == null)
                return;

            // Created per click; the callback closes over it so it dismisses this same dialog.
            final ProgressDialogHelper cancelableProgressHelper = new ProgressDialogHelper();
            StringTuple params = new StringTuple();
            // first holds a title formatted from the login staff's name via
            // avmeeting_default_title, or empty text without a login staff. third holds the
            // visited account id as decimal text.
            params.first = loginStaff != null ? String.format(context.getContext().getString(R.string.avmeeting_default_title), loginStaff.getName()) : "";
            params.third = Long.toString(visitedStaff.getAccountId());
            final ApiCallback<CreateMeetingResp> callback = new ApiCallback<CreateMeetingResp>() {

                @Override
                public void onFailure(ErrorResult err) {
                    handleError(err);
                }

                @Override
                public void onSuccess(CreateMeetingResp result) {
                    cancelableProgressHelper.dismiss();

                    // checkValid decides whether the response can start a meeting. A null or
                    // invalid response only shows meeting_data_invalid.
                    if (result == null || !result.checkValid()) {
                        CustomToast.showToast(context.getContext(), context.getContext().getString(R.string.meeting_data_invalid));
                    } else {
                        UserConfig userConfig = new UserConfig();
                        // The user id comes from the session manager, not from the context's login
                        // staff.
                        userConfig.userId = SessionManager.getInstance().getUserId();
                        MeetingModuleInterface imi = MeetingModuleInterface.resolveInstance();
                        imi.initMeeting(context.getContext(), userConfig, result);
                    }
                }

                // Always dismisses the dialog, and toasts only when the error has a non-empty
                // message.
                public void handleError(ErrorResult error) {
                    cancelableProgressHelper.dismiss();
                    if (error != null && !TextUtils.isEmpty(error.errorMsg))
                        CustomToast.showToast(context.getContext(), error.errorMsg);
                }
            };

            ServiceLocator.getService(MeetingApi.class).createMeeting(params, callback);
            cancelableProgressHelper.show(context.getContext(), (String) null);
        }
    }

    @Override
    public boolean isAvailable() {
        ProfileContext context = getProfileContext();
        // feature开关
        if (!MeetingApi.MeetingFlags.getEnabled()) {
            return false;
        }
        Staff visitedStaff = context.getVisitedStaff();
        Staff loginStaff = context.getLoginStaff();
        // 只能在查看他人的时候可用
        if (visitedStaff == null || loginStaff == null || visitedStaff.getAccountId() == loginStaff.getAccountId() || visitedStaff.account.status != 0) {
            return false;
        }

        // No visibility model, or a model marked visible, means no restriction applies.
        if (visitedStaff.getVisibilityModel() == null || visitedStaff.getVisibilityModel().isVisibility()) {
            return true;
        }

        /*
         * 根据服务范围判断按钮的可见性
         */
        List<Staff.OperatorModel> serviceTypeModels = visitedStaff.getVisibilityModel().getServiceTypeModels();
        // For a hidden model, the item stays available unless some service type is CHAT_INVALID,
        // the same code canSendMessage checks. A null list keeps it available.
        if (null != serviceTypeModels) {
            for (int i = 0; i < serviceTypeModels.size(); i++) {
                String serviceCode = serviceTypeModels.get(i).getServiceTypeCode();
                if ("CHAT_INVALID".equals(serviceCode)) {
                    return false;
                }
            }
        }

        return true;
    }
}
