/*
 * Opens a micro app from the chat input menu under an organisation id. A numeric "id" extension on
 * the conversation is used directly. Otherwise the current user's organisation memberships are
 * read: exactly one named organisation opens at once, and several produce a single-choice dialog
 * of names. Every successful path calls OaAppLauncher.openOaApp with source "chat_input_menu". A
 * missing profile or an empty list only logs an error, and an empty list after filtering opens
 * nothing.
 */
package unnamed;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.dingtalk.oabase.models.MicroAPPObject;
import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;

public class MicroAppNavigator {

    public static void navigateToMicroApp(DingtalkBaseActivity baseActivity, Conversation conversation, MicroAPPObject microAPPObject) {
        // Zero means no organisation. A null activity or conversation, an empty extension, a
        // non-numeric value (the parse exception is swallowed) or an id of "0" all leave it at 0
        // and fall through to the profile lookup.
        long orgId = 0;
        if (baseActivity != null && conversation != null && !TextUtils.isEmpty(conversation.extension("id"))) {
            try {
                orgId = Long.parseLong(conversation.extension("id"));
            } catch (Exception e) {
            }
        }

        if (orgId != 0) {
            OaAppLauncher.openOaApp(baseActivity, conversation, "chat_input_menu", orgId, microAPPObject);
        } else {
            final UserProfileExtensionObject currentUserProfileExtentionObject = UserEngineInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject();
            if (currentUserProfileExtentionObject == null || currentUserProfileExtentionObject.orgEmployees == null || currentUserProfileExtentionObject.orgEmployees.isEmpty()) {
                TraceLogger2.logError("im", null, "[MicroAPPNavigator] navigate userProfileObject is null or orgEmployee is null or empty");
            } else {
                //过滤
                final ArrayList<OrgEmployeeExtensionObject> filterOrgList = new ArrayList<OrgEmployeeExtensionObject>(currentUserProfileExtentionObject.orgEmployees.size());
                for (OrgEmployeeExtensionObject orgEmployeeExtensionObject : currentUserProfileExtentionObject.orgEmployees) {
                    if (orgEmployeeExtensionObject != null && orgEmployeeExtensionObject.orgName != null) {
                        filterOrgList.add(orgEmployeeExtensionObject);
                    }
                }

                final int orgEmployeesLength = filterOrgList.size();

                // Exactly one usable organisation opens without asking; zero does nothing.
                if (orgEmployeesLength == 1) {
                    OrgEmployeeExtensionObject orgEmployeeExtensionObject = filterOrgList.get(0);
                    OaAppLauncher.openOaApp(baseActivity, conversation, "chat_input_menu", orgEmployeeExtensionObject.orgId, microAPPObject);
                } else if (orgEmployeesLength > 1) {
                    // nameArr is filled in filterOrgList order, so the dialog's which index maps
                    // straight back to the same entry.
                    String[] nameArr = new String[orgEmployeesLength];
                    for (int index = 0; index < orgEmployeesLength; index++) {
                        OrgEmployeeExtensionObject object = filterOrgList.get(index);
                        nameArr[index] = object.orgName;
                    }
                    // The one-element array lets the anonymous listener store the choice. -1 below
                    // means no row starts checked, and tapping a row opens the app at once.
                    final int[] clickedItem = {0};
                    final DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(baseActivity);
                    builder.setTitle(AppResources.StringIds.choose_from_enterprise)
                            .setSingleChoiceItems(nameArr, -1, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    clickedItem[0] = which;
                                    OrgEmployeeExtensionObject orgEmployeeExtensionObject = filterOrgList.get(clickedItem[0]);
                                    OaAppLauncher.openOaApp(baseActivity, conversation, "chat_input_menu", orgEmployeeExtensionObject.orgId, microAPPObject);
                                    builder.getDialog();
                                }
                            }).show();
                }
            }
        }
    }
}
