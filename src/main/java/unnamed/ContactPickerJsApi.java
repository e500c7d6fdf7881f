/*
 * Opens the shared contact selector for two bridge calls: a mixed staff and department picker, and
 * a departments-only picker. handle dispatches by name. Each open method reads its options from
 * the request's JSON parameters, turns the ID arrays into string lists, configures a
 * ContactSelectLauncher.Builder and launches the selector on the request's activity. The selection
 * comes back through the builder's event handler, which reacts only to EVENT_SELECT_FINISH. It
 * answers the page through JsApiCallback with a JSONObject, or with error code "3" when nothing
 * usable was picked.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.contactselect.ContactSelectLauncher;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContactPickerJsApi implements JsApiService {

    @Override
    public List<String> getApiNames() {
        List<String> nameList = new ArrayList<>();
        nameList.add("complexPicker");
        nameList.add("chooseDepartments");
        return nameList;
    }

    @Override
    public List<String> getEventNames() {
        // Lists the same two names as getApiNames, here as a fixed-size list.
        return Arrays.asList("complexPicker", "chooseDepartments");
    }

    @Override
    public boolean handle(String apiName, final JsApiRequest context, final JsApiCallback callBack) {
        // Guards the String switch against a null name, which would otherwise throw
        // NullPointerException.
        if (TextUtils.isEmpty(apiName)) {
            return false;
        }

        boolean handled = false;
        switch (apiName) {
            case "complexPicker":
                handled = openComplexPicker(context, callBack);
                break;
            case "chooseDepartments":
                handled = openDepartmentPicker(context, callBack);
                break;
            default:
                break;
        }

        return handled;
    }

    private boolean openComplexPicker(JsApiRequest context, final JsApiCallback callBack) {

        try {
            // All parameter reading is inside the try. A malformed value, such as a non-numeric
            // maxUsers or a null params object, is reported to the page with code "2" and the
            // exception message instead of escaping from handle.
            JSONObject params = context.getParams();
            List<String> pickedUsersList = new ArrayList<>();
            List<String> requiredUsersList = new ArrayList<>();
            // With fastjson, getBooleanValue and getIntValue yield false and 0 for an absent key,
            // while getBoolean yields null.
            boolean ismultiple = params.getBooleanValue("multiple");
            String limitTips = params.getString("limitTips");
            int maxUsers = params.getIntValue("maxUsers");
            JSONArray pickedUsers = params.getJSONArray("pickedUsers");
            JSONArray requiredUsers = params.getJSONArray("requiredUsers");
            // Kept boxed so that an absent value can be told apart from an explicit false.
            Boolean responseUserOnly = params.getBoolean("responseUserOnly");
            boolean enableDepartment = true;
            // An absent or false value keeps departments selectable; only an explicit true limits
            // the result to staff.
            if (responseUserOnly == null) {//responseUserOnly没传的情况下，默认值为false
                enableDepartment = true;
            } else {
                if (responseUserOnly) {
                    enableDepartment = false;
                } else {
                    enableDepartment = true;
                }
            }

            if (pickedUsers != null) {
                for (int i = 0; i < pickedUsers.size(); i++) {
                    pickedUsersList.add(pickedUsers.getString(i));
                }
            }
            if (requiredUsers != null) {
                for (int i = 0; i < requiredUsers.size(); i++) {
                    // Each element is converted with toString. A null element therefore throws,
                    // and the catch below reports that as code "2".
                    requiredUsersList.add(requiredUsers.get(i).toString());
                }
            }

            // A missing or zero maxUsers becomes 1. For example, {"maxUsers":0} gives max 1 and
            // {"maxUsers":5} gives 5; negative values pass through unchanged.
            int max = maxUsers == 0 ? 1 : maxUsers;
            // The result is not returned here; it reaches the page later through the event handler
            // set up in launchContactPicker.
            launchContactPicker(context.getActivity(), max, limitTips, requiredUsersList, pickedUsersList, ismultiple, enableDepartment, callBack);
        } catch (Exception ex) {
            callBack.onErrorMessage("2", "参数无效:" + ex.getMessage());
        }

        return true;
    }

    private boolean openDepartmentPicker(JsApiRequest context, final JsApiCallback callBack) {

        // Nothing here is wrapped in try. A null params object or a wrongly typed field throws out
        // of handle instead of being reported through callBack.
        JSONObject params = context.getParams();
        String title = params.getString("title");
        params.getString("corpId");
        Boolean multiple = params.getBoolean("multiple");
        // multiple defaults to true when the page does not send it.
        if (multiple == null) {
            multiple = true;
        }
        String limitTips = params.getString("limitTips");
        Integer maxDepartments = params.getInteger("maxDepartments");
        // Single choice forces the limit to 1 whatever maxDepartments says, and multiple choice
        // without a limit gets 99. For example, {"multiple":false,"maxDepartments":10} gives 1,
        // and {} gives 99.
        if (!multiple) {
            maxDepartments = 1;
        } else if (maxDepartments == null) {
            maxDepartments = 99;
        }
        params.getString("permissionType");
        params.getIntValue("appId");
        JSONArray pickedDepartmentsJSONArray = params.getJSONArray("pickedDepartments");
        JSONArray disabledDepartmentsJSONArray = params.getJSONArray("disabledDepartments");
        JSONArray requiredDepartmentsJSONArray = params.getJSONArray("requiredDepartments");

        // Each of the three ID arrays is optional; a missing one becomes an empty list.
        List<String> pickedDepartments = new ArrayList<>();
        List<String> disabledDepartments = new ArrayList<>();
        List<String> requiredDepartments = new ArrayList<>();
        if (pickedDepartmentsJSONArray != null) {
            for (int i = 0; i < pickedDepartmentsJSONArray.size(); i++) {
                pickedDepartments.add(pickedDepartmentsJSONArray.getString(i));
            }
        }
        if (disabledDepartmentsJSONArray != null) {
            for (int i = 0; i < disabledDepartmentsJSONArray.size(); i++) {
                disabledDepartments.add(disabledDepartmentsJSONArray.get(i).toString());
            }
        }
        if (requiredDepartmentsJSONArray != null) {
            for (int i = 0; i < requiredDepartmentsJSONArray.size(); i++) {
                requiredDepartments.add(requiredDepartmentsJSONArray.get(i).toString());
            }
        }
        // 1: departments only
        int selectType = 1;

        ContactSelectLauncher.Builder builder = new ContactSelectLauncher.Builder()
                .setSelectType(selectType)
                .setSupportMultiChoose(multiple)
                .setDisableOrgIds(disabledDepartments)
                .setRequiredOrgIds(requiredDepartments)
                .setSelectedOrgIds(pickedDepartments)
                .setMaxSelectCount(maxDepartments);

        // The title and limit tips are set only when non-empty, so the selector keeps its own
        // defaults otherwise.
        if (!TextUtils.isEmpty(title)) {
            builder.setSelectPageTitle(title);
        }
        if (!TextUtils.isEmpty(limitTips)) {
            builder.setSelectCountLimitTips(limitTips);
        }

        builder.setEventHandler(event -> {
            // Every selector event reaches this handler, but only the finish event produces a
            // callback; all other events are ignored.
            boolean equals = TextUtils.equals(event.name, "EVENT_SELECT_FINISH");
            try {
                if (equals) {
                    // This is an unchecked cast of the event payload. A payload of another type
                    // throws ClassCastException, which the catch turns into error "3".
                    List<ContactSelectModel> dataList = (List<ContactSelectModel>) event.value;
                    // A null or empty selection is reported as error "3", not as an empty success.
                    if (dataList == null || dataList.size() == 0) {
                        callBack.onError("3");
                    } else {
                        JSONObject result = new JSONObject();
                        // userCount sums allStaffCount over the picked departments. For example,
                        // departments with 12 and 30 staff give userCount 42 and departmentsCount
                        // 2. An entry without an organization throws, and the catch reports it as
                        // "3".
                        int userCount = 0;
                        result.put("departmentsCount", dataList.size());//选择部门个数
                        JSONArray resultList = new JSONArray();
                        for (ContactSelectModel data : dataList) {
                            userCount = userCount + data.getOrganization().allStaffCount;
                            JSONObject org = new JSONObject();
                            org.put("id", data.getOrganization().getCode());
                            org.put("name", data.getOrganization().getName());
                            org.put("number", data.getOrganization().allStaffCount);
                            resultList.add(org);
                        }
                        result.put("userCount", userCount);
                        result.put("departments", resultList);
                        callBack.onSuccess(result);
                    }
                }
            } catch (Exception e) {
                callBack.onError("3");
            }
            return false;
        });

        ContactSelectLauncher launcher = builder.build();
        launcher.launch(context.getActivity());

        return true;
    }

    /**
     * 打开联系人选择页
     * 其中的关键参数有:
     * 1. select staff
     * 2. select department
     * 3. multi select
     * 4. 指定已选定人员 ID
     * 5. 设置指定必选人员 ID
     * 6. 指定最大选择人数
     */
    private void launchContactPicker(final Context context, int maxSelect, String maxSelectLimitTips, List<String> requiredIdList, List<String> selectedIdList, boolean multiChoose, boolean enableDepartment, final JsApiCallback callBack) {
        // Unlike the department picker, the limit tips are passed to the builder even when null or
        // empty.
        ContactSelectLauncher.Builder builder = new ContactSelectLauncher.Builder();

        // 3: staff and departments; clearing bit 1 drops departments
        int selectType = 3;
        // With departments disabled, 3 & ~1 = 2, so the selector offers staff only.
        if (!enableDepartment) {
            selectType &= ~1;
        }

        builder.setMaxSelectCount(maxSelect)
                .setSelectCountLimitTips(maxSelectLimitTips)
                .setSelectType(selectType)
                .setRequiredStaffIds(requiredIdList)
                .setSelectedStaffIds(selectedIdList)
                .setSupportMultiChoose(multiChoose)
                .setEventHandler(event -> {
                    if (TextUtils.equals(event.name, "EVENT_SELECT_FINISH")) {
                        List<ContactSelectModel> contactSelectModels = (List<ContactSelectModel>) event.value;
                        // A null or empty selection gives error "3".
                        if (contactSelectModels != null && contactSelectModels.size() > 0) {
                            // Staff and organization entries are split out of the same mixed
                            // selection list, each filtered by which object the model carries.
                            List<Staff> arrayList = extractStaffs(contactSelectModels);
                            JSONObject result = new JSONObject();
                            // selectedCount counts only staff entries. For example, picking 2
                            // people and 1 department gives selectedCount 2, with one entry under
                            // departments.
                            result.put("selectedCount", arrayList == null ? 0 : arrayList.size());
                            // extractStaffs and extractOrganizations never return null, so users
                            // and departments are always written, possibly as empty arrays.
                            if (arrayList != null) {
                                JSONArray staffs = new JSONArray();
                                for (int i = 0; i < arrayList.size(); i++) {
                                    JSONObject object = new JSONObject();
                                    object.put("name", arrayList.get(i).getName());
                                    object.put("avatar", arrayList.get(i).getAvatar());
                                    // Concatenating with "" makes userid a string in the JSON
                                    // whatever type getAccountId returns.
                                    object.put("userid", "" + arrayList.get(i).getAccountId());
                                    staffs.add(object);
                                }
                                result.put("users", staffs);
                            }

                            List<Organization> organizationList = extractOrganizations(contactSelectModels);
                            if (organizationList != null) {
                                JSONArray orgs = new JSONArray();
                                for (Organization organization : organizationList) {
                                    JSONObject object = new JSONObject();
                                    object.put("name", organization.getName());
                                    object.put("id", organization.getCode());
                                    object.put("number", organization.getAllStaffCount());
                                    orgs.add(object);
                                }
                                result.put("departments", orgs);
                            }
                            callBack.onSuccess(result);
                        } else {
                            callBack.onError("3");
                        }
                    }
                    return false;
                });
        builder.build().launch(context);
    }

    private List<Staff> extractStaffs(List<ContactSelectModel> contactSelectModels) {
        // The list is sized to the whole input as an upper bound, since models without a staff are
        // skipped; selection order is kept.
        List<Staff> staffList = new ArrayList<Staff>(contactSelectModels.size());
        for (ContactSelectModel contactSelectModel : contactSelectModels) {
            if (null != contactSelectModel.getStaff()) {
                staffList.add(contactSelectModel.getStaff());
            }
        }
        return staffList;

    }

    private List<Organization> extractOrganizations(List<ContactSelectModel> contactSelectModels) {
        // The same filter as extractStaffs, applied to organizations; models without one are
        // skipped, and order is kept.
        List<Organization> organizationList = new ArrayList<Organization>(contactSelectModels.size());
        for (ContactSelectModel contactSelectModel : contactSelectModels) {
            if (null != contactSelectModel.getOrganization()) {
                organizationList.add(contactSelectModel.getOrganization());
            }
        }
        return organizationList;

    }
}
