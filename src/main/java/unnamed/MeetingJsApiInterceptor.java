/*
 * Serves two JS API actions for web pages. pushWindow uses its url path to select a meeting
 * action, and complexPicker opens a contact selector and returns the chosen staff. handle
 * dispatches on the action name and returns whether the action was taken. pushWindow reports
 * mainly through that boolean, while complexPicker always claims the call and answers through the
 * JsApiCallback. Joining a meeting goes through the MeetingApi service and then starts the meeting
 * module with the current user's id.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.avmeeting.api.CreateMeetingResp;
import com.alibaba.taurus.avmeeting.api.MeetingModuleInterface;
import com.alibaba.taurus.avmeeting.api.UserConfig;
import com.alibaba.taurus.contactselect.ContactSelectLauncher;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 微应用 Invoke
 */
public class MeetingJsApiInterceptor implements JsApiService {

    /**
     * Used both in getApiNames and as a case label; a final String field set from a literal is a
     * constant, which the switch requires.
     */
    private final String actionName = "pushWindow";

    @Override
    public List<String> getApiNames() {
        return Arrays.asList(actionName, "complexPicker");
    }

    @Override
    public boolean handle(String action, JsApiRequest request, JsApiCallback callBack) {
        boolean handled = false;
        LogUtil.logVerbose("MPaaSInnerJsApiInterceptor", "MPaaSInnerJsApiInterceptor", "action:" + action);
        // Any action not listed leaves handled false.
        switch (action) {
            case actionName:
                handled = handlePushWindow(request, callBack);
                break;
            case "complexPicker":
                handled = handleComplexPicker(request, callBack);
                break;
        }
        return handled;
    }

    /**
     * 根据动作类型，执行相应的动作
     */
    private boolean handlePushWindow(JsApiRequest request, JsApiCallback callBack) {
        boolean handled = false;
        String actionUrl = request.getParams().getString("url");
        // A null url is parsed as empty, and the resulting empty path is logged and left
        // unhandled.
        Uri uri = Uri.parse(actionUrl == null ? "" : actionUrl);
        String actionType = uri.getPath();
        if (TextUtils.isEmpty(actionType)) {
            LogUtil.logError("H5", "MPaaSInnerJsApiInterceptor", "pushWindow empty path:" + actionUrl);
        } else {
            // Only the path is matched, and the handlers read the query parameters; for example,
            // /action/avmeeting/join?meetingCode=123 reaches handleJoinMeeting.
            switch (actionType) {
                // 加入视频会议
                case "/action/avmeeting/join":
                    handled = handleJoinMeeting(request.getActivity(), uri);
                    break;
                // 视频会议详情
                case "/action/meeting/detail":
                    handled = handleMeetingDetail(request.getActivity(), uri, callBack);
                    break;
                default:
                    break;
            }
        }
        return handled;
    }

    /**
     * 加入视频会议
     */
    private boolean handleJoinMeeting(Activity activity, Uri uri) {
        String meetingCode = uri.getQueryParameter("meetingCode");
        if (!TextUtils.isEmpty(meetingCode)) {
            // With the flag off, the method falls through and returns false even though a code was
            // given.
            if (FeatureFlags2.isEnabled()) {
                MeetingApi avMeetingService = ServiceLocator.getService(MeetingApi.class);
                StringTuple createMeetingSetting = new StringTuple();
                // The meeting code goes into the tuple's second slot, and the first slot is left
                // unset.
                createMeetingSetting.second = meetingCode;
                avMeetingService.joinMeeting(createMeetingSetting, new ApiCallback<CreateMeetingResp>() {
                    @Override
                    public void onFailure(ErrorResult result) {
                        CustomToast.showToast(activity, result.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(CreateMeetingResp data) {
                        UserConfig userConfig = new UserConfig();
                        userConfig.userId = SessionManager.getInstance().getUserId();
                        MeetingModuleInterface.resolveInstance().initMeeting(activity, userConfig, data);
                    }
                });
                // Returns before the join completes. Success and failure arrive later through the
                // callback, and a failure is only shown as a toast rather than sent to the page.
                return true;
            }
        } else {
            LogUtil.logError("H5", "MPaaSInnerJsApiInterceptor", "handleActionUrl empty meetingCode:" + uri);
        }
        return false;
    }

    /**
     * 视频会议详情
     */
    private boolean handleMeetingDetail(Activity activity, Uri uri, JsApiCallback callBack) {
        String meetingId = uri.getQueryParameter("id");
        return false;
    }


    /**
     * 复杂的获取通讯录
     */
    private boolean handleComplexPicker(JsApiRequest request, JsApiCallback callBack) {

        // Any exception while reading parameters or launching the picker sends code 2 to the page,
        // and the method still returns true.
        try{
            JSONObject params = request.getParams();
            List<String> selectedIds = new ArrayList<>();
            List<String> requiredIds = new ArrayList<>();
            boolean multi = params.getBooleanValue("multiple");
            String limitTips = params.getString("limitTips");
            int maxNum = params.getIntValue("maxUsers");
            // Single selection forces a limit of 1. Otherwise maxUsers is used, and fastjson's
            // getIntValue gives 0 for an absent key, which becomes 1 at the launch call; for
            // example, multiple true with no maxUsers allows one pick.
            if (!multi) {
                maxNum = 1;
            }
            JSONArray selectedIdList = params.getJSONArray("pickedUsers");
            JSONArray requiredIdList = params.getJSONArray("requiredUsers");
            if (selectedIdList != null) {
                for (int i = 0; i < selectedIdList.size(); i++) {
                    selectedIds.add(selectedIdList.getString(i));
                }
            }
            if (requiredIdList != null) {
                for (int i = 0; i < requiredIdList.size(); i++) {
                    // Entries go through toString, so a null entry throws and ends in the error
                    // answer.
                    requiredIds.add(requiredIdList.get(i).toString());
                }
            }
            launchContactPicker(request.getActivity(), maxNum ==0 ? 1: maxNum, limitTips, requiredIds, selectedIds, callBack);
        } catch (Exception e) {
            callBack.onErrorMessage("2", "参数无效");
        }

        return true;

    }

    private void launchContactPicker(Context context,
                                     int maxSelect,
                                     String maxSelectLimitTips,
                                     List<String> requiredIdList,
                                     List<String> selectedIdList, JsApiCallback callBack) {

        ContactSelectLauncher.Builder builder = new ContactSelectLauncher.Builder();

        builder.setMaxSelectCount(maxSelect)
                .setSelectCountLimitTips(maxSelectLimitTips)
                .setSelectType(2)
                .setRequiredStaffIds(requiredIdList)
                .setSelectedStaffIds(selectedIdList)
                .setEventHandler(event -> {
                    // Only a finish event with a non-empty selection calls onSuccess; an empty
                    // selection or any other event leaves the page without an answer.
                    if (TextUtils.equals(event.name, "EVENT_SELECT_FINISH")) {
                        List<ContactSelectModel> contactSelectModels = (List)event.value;
                        if (contactSelectModels != null && contactSelectModels.size() > 0) {
                            List<Staff> selectedStaffs = toStaffList(contactSelectModels);
                            JSONObject params = new JSONObject();
                            params.put("selectedCount", selectedStaffs ==null? 0 : selectedStaffs.size());
                            JSONArray data = new JSONArray();
                            if (selectedStaffs != null) {
                                for (int i = 0; i < selectedStaffs.size(); i++) {
                                    JSONObject object = new JSONObject();
                                    object.put("name", selectedStaffs.get(i).getName());
                                    object.put("avatar", selectedStaffs.get(i).getAvatar());
                                    // The account id is concatenated into a string, so the page
                                    // receives userid as text.
                                    object.put("userid", "" + selectedStaffs.get(i).getAccountId());
                                    data.add(object);
                                }
                            }
                            params.put("users", data);
                            // The page receives {selectedCount, users:[{name, avatar, userid}]},
                            // where selectedCount equals the length of the users array.
                            callBack.onSuccess(params);
                        }
                    }
                    return false;
                });

        ContactSelectLauncher launcher = builder.build();
        launcher.launch(context);
    }

    private List<Staff> toStaffList(List<ContactSelectModel> contactSelectModels) {
        // Keeps the selection order with one Staff per model, sizing the list up front to the
        // model count.
        List<Staff> staffList = new ArrayList<>(contactSelectModels.size());
        for (ContactSelectModel contactSelectModel : contactSelectModels) {
            staffList.add(contactSelectModel.getStaff());
        }
        return staffList;
    }

    @Override
    public List getEventNames() {
        // The event names come from JsApiServiceUtil applied to this service.
        return JsApiServiceUtil.loadEventNames(this);
    }


}
