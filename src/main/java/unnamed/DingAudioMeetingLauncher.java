/*
 * Starts an audio/video meeting from a tab item click. The click opens a contact picker that
 * allows at most 50 people and keeps the current user required. When the picker finishes, the
 * chosen people become a request. It holds a title built from the current staff member's name and
 * a comma-joined list of the chosen account ids, with the current user left out. The request goes
 * to the meeting API. A valid reply starts the meeting module with the session's user id, and any
 * other outcome shows a toast. Control runs onItemClick, then showContactSelector, then the
 * picker's event handler, then launchMeeting, then createMeeting.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.ui.components.events.IEventHandler;
import com.alibaba.taurus.avmeeting.api.CreateMeetingResp;
import com.alibaba.taurus.avmeeting.api.MeetingModuleInterface;
import com.alibaba.taurus.avmeeting.api.UserConfig;
import com.alibaba.taurus.contactselect.ContactSelectLauncher;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;

import java.util.ArrayList;
import java.util.List;

public class DingAudioMeetingLauncher implements TabItem.ItemClickListener {

    /**
     * Static entry that only forwards to the instance's createMeeting; the anonymous picker
     * handler calls it with the enclosing launcher.
     */
    public static void launchMeeting(DingAudioMeetingLauncher launcher, Activity activity, StringTuple stringTuple) {
        launcher.createMeeting(activity, stringTuple);
    }

    @Override
    public void onItemClick(View view, int position, long lid) {
        // The cast requires the clicked view's context to be an Activity itself; any other context
        // type throws ClassCastException here.
        Activity activity = (Activity) view.getContext();
        onCreateMeetingClicked(activity);
    }

    private void onCreateMeetingClicked(Activity activity) {
        //步骤一：弹出通讯录选人界面选择参会人
        showContactSelector(activity);
    }

    private void showContactSelector(final Activity activity) {
        ContactSelectLauncher.Builder builder = new ContactSelectLauncher.Builder();
        // Stays empty when the account service is missing or has no subtitle, in which case the
        // picker gets no required ids.
        String temp = "";
        ArrayList<String> staffIds = new ArrayList<>();
        ResultDetail accountService = ServiceLocator.getService(ResultDetail.class);
        if (accountService != null && StringUtils2.isNotEmpty(accountService.getSubtitle())) {
            temp = accountService.getSubtitle();
            staffIds.add(temp);
        }

        // A final copy, so the anonymous handler below can compare each picked staff member
        // against it.
        final String currentUserId = temp;
        builder.setRequiredStaffIds(staffIds).setSelectType(2).
                setMaxSelectCount(50).setSelectScene("AUDIO_VIDEO_MEETING").setEventHandler(new IEventHandler() {
            @Override
            public boolean handleEvent(ValueHolder2 event) {
                // Only the finish event is handled; every other event name falls through
                // untouched.
                if (TextUtils.equals("EVENT_SELECT_FINISH", event.name)) {
                    if (event.value != null) {
                        // Unchecked cast: the picker is expected to deliver its selection as a
                        // list of ContactSelectModel.
                        List<ContactSelectModel> selectedStaffs = (List<ContactSelectModel>) event.value;
                        StringTuple stringTuple = new StringTuple();
                        OrganizationStaffApi contactService = ServiceLocator.getService(OrganizationStaffApi.class);
                        if (contactService != null) {
                            Staff staff = contactService.getCurrentStaff();
                            // If the contact service is absent, the first slot keeps its default;
                            // if there is no current staff member, it becomes an empty string.
                            stringTuple.first = staff != null ? String.format(activity.getString(R.string.avmeeting_default_title), staff.getName()) : "";
                        }
                        StringBuffer sb = new StringBuffer();
                        for (ContactSelectModel model : selectedStaffs) {
                            // Picks with no staff are skipped, and so is the current user. For
                            // picks 101, 202 and 303 with current user "101", the buffer ends as
                            // "202,303,".
                            if (model.getStaff() != null && !currentUserId.equals(String.valueOf(model.getStaff().getAccountId()))) {
                                sb.append(String.valueOf(model.getStaff().getAccountId())).append(",");
                            }
                        }
                        // When every pick was filtered out, the third slot is never set, yet the
                        // meeting is still created below.
                        if (StringUtils2.isNotEmpty(sb.toString())) {
                            stringTuple.third = sb.substring(0, sb.length() - 1);//需要把sb的最后一个逗号去掉
                        }

                        launchMeeting(DingAudioMeetingLauncher.this, activity, stringTuple);
                    }

                }
                // Returns false for every event, including a handled finish.
                return false;
            }
        });
        builder.build().launch(activity);
    }

    //步骤二：调用服务端API
    private void createMeeting(final Activity activity, StringTuple stringTuple) {
        // The service is dereferenced at once, so it must be registered before any selection can
        // finish.
        MeetingApi meetingApi = ServiceLocator.getService(MeetingApi.class);
        meetingApi.createMeeting(stringTuple, new ApiCallback<CreateMeetingResp>() {
            @Override
            public void onSuccess(CreateMeetingResp result) {
                // Both callbacks need the activity for strings and toasts, so they do nothing
                // without it.
                if (activity != null) {
                    // A reply that is null or fails its own validity check is reported as invalid
                    // meeting data instead of starting the module.
                    if (result != null && result.checkValid()) {
                        //步骤三：调用初始化音视频会议模块的接口。
                        UserConfig userConfig = new UserConfig();
                        userConfig.userId = SessionManager.getInstance().getUserId();
                        MeetingModuleInterface.resolveInstance().initMeeting(activity, userConfig, result);
                    } else {
                        CustomToast.showToast(activity, activity.getString(R.string.meeting_data_invalid));
                    }
                }
            }

            @Override
            public void onFailure(ErrorResult error) {
                if (activity != null) {
                    // A null error falls back to the generic invalid-data message; otherwise the
                    // server's message is shown.
                    String error_text = error == null ? activity.getString(R.string.meeting_data_invalid) : error.errorMsg;
                    CustomToast.showToast(activity, error_text);
                }
            }
        });
    }
}
