/*
 * Provides the complexPicker and departmentsPicker JS APIs. complexPicker converts the page's
 * options and user id arrays into selector settings, launches the contact selector in staff mode,
 * and answers from the selector's finish event with the chosen staff as a users array and a count.
 * The handle method dispatches by name and returns false for empty or unknown names.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.dinggov.ui.components.events.IEventHandler;
import com.alibaba.taurus.contactselect.ContactSelectLauncher;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 复杂通讯录
 */
public class ContactPickerJsApi2 implements JsApiService {
    @Override
    public List<String> getApiNames() {
        List<String> ret = new ArrayList<>();
        ret.add("complexPicker");
        ret.add("departmentsPicker");
        return ret;
    }

    @Override
    public boolean handle(String apiName, JsApiRequest request, JsApiCallback callback) {
        boolean ret = false;
        // Empty names are rejected before the switch, which cannot take a null string.
        if (TextUtils.isEmpty(apiName)) {
            return false;
        }
        switch (apiName) {
            case "complexPicker":
                ret = pickComplexContacts(request, callback);
                break;
            case "departmentsPicker":
                ret = pickDepartments(request, callback);
                break;
        }
        return ret;
    }

    /**
     * Always returns true; any exception while reading parameters is answered with error "2" and
     * the message 参数无效 instead of reaching the caller.
     */
    private boolean pickComplexContacts(JsApiRequest request, final JsApiCallback callback) {

        try {
            JSONObject params = request.getParams();
            List<String> pickedUsersList = new ArrayList<>();
            List<String> requiredUsersList = new ArrayList<>();
            boolean isMultiple = params.getBooleanValue("multiple");
            String limitTips = params.getString("limitTips");
            int maxUsers = params.getIntValue("maxUsers");
            // Single-select mode caps the selection at one user regardless of maxUsers.
            if (!isMultiple) {
                maxUsers = 1;
            }
            JSONArray pickedUsers = params.getJSONArray("pickedUsers");
            JSONArray requiredUsers = params.getJSONArray("requiredUsers");
            if (pickedUsers != null) {
                for (int i = 0; i < pickedUsers.size(); i++) {
                    // pickedUsers entries are read with getString, while requiredUsers entries
                    // below use toString, so a null entry in requiredUsers throws and ends in the
                    // error "2" branch.
                    pickedUsersList.add(pickedUsers.getString(i));
                }
            }
            if (requiredUsers != null) {
                for (int i = 0; i < requiredUsers.size(); i++) {
                    requiredUsersList.add(requiredUsers.get(i).toString());
                }
            }

            // A missing maxUsers is read as 0 and becomes 1: multiple true with no maxUsers still
            // allows only one user, while multiple true with maxUsers 5 allows five.
            launchContactPicker(request.getActivity(), maxUsers == 0 ? 1 : maxUsers, limitTips, requiredUsersList, pickedUsersList, callback);
        } catch (Exception e) {
            callback.onErrorMessage("2", "参数无效");
        }
        return true;
    }


    private void launchContactPicker(Context context, int maxSelect, String maxSelectLimitTips, List<String> requiredIdList,
                List<String> selectedIdList, final JsApiCallback callback) {
        // Select type 2 is the staff mode; required ids and already-selected ids are passed
        // through unchanged.
        ContactSelectLauncher.Builder builder = new ContactSelectLauncher.Builder();
        builder.setMaxSelectCount(maxSelect)
                .setSelectCountLimitTips(maxSelectLimitTips)
                .setSelectType(2)
                .setRequiredStaffIds(requiredIdList)
                .setSelectedStaffIds(selectedIdList)
                .setEventHandler(new IEventHandler() {
                    @Override
                    public boolean handleEvent(ValueHolder2 event) {
                        // Events other than select-finish are ignored and get no callback.
                        if (TextUtils.equals(event.name, "EVENT_SELECT_FINISH")) {
                            List<ContactSelectModel> contactSelectModels = (List<ContactSelectModel>) event.value;
                            // An empty selection is reported as error "3" rather than as a success
                            // with zero users.
                            if (contactSelectModels != null && contactSelectModels.size() > 0) {
                                List<Staff> selectedStaffs = toStaffList(contactSelectModels);
                                JSONObject result = new JSONObject();
                                // selectedCount equals the number of entries in users, since
                                // toStaffList returns one staff per selected model.
                                result.put("selectedCount",selectedStaffs == null?0:selectedStaffs.size());
                                JSONArray array = new JSONArray();
                                if(selectedStaffs != null){
                                    for (int i = 0; i < selectedStaffs.size(); i++){
                                        JSONObject json = new JSONObject();
                                        json.put("name",selectedStaffs.get(i).getName());
                                        json.put("avatar",selectedStaffs.get(i).getAvatar());
                                        // The account id is concatenated into a string so the page
                                        // always receives userid as text.
                                        json.put("userid",""+selectedStaffs.get(i).getAccountId());
                                        array.add(json);
                                    }
                                }
                                result.put("users",array);
                                callback.onSuccess(result);
                            } else {
                                callback.onError("3");
                            }
                        }
                        // The handler returns false for every event, including the one it
                        // answered.
                        return false;
                    }
                });

        builder.build().launch(context);
    }

    /**
     * Keeps selection order and size, adding one staff per model.
     */
    private List<Staff> toStaffList(List<ContactSelectModel> contactSelectModels) {
        List<Staff> staffList = new ArrayList<>(contactSelectModels.size());
        for (ContactSelectModel contactSelectModel : contactSelectModels
                ) {
            staffList.add(contactSelectModel.getStaff());
        }
        return staffList;
    }

    private boolean pickDepartments(JsApiRequest request, final JsApiCallback callback) {
        JSONObject params = request.getParams();
        String title = params.getString("title");
        String corpId = params.getString("corpId");
        boolean multiple = params.getBooleanValue("multiple");
        String limitTips = params.getString("limitTips");
        int maxDepartments = params.getIntValue("maxDepartments");
        String permissionType = params.getString("permissionType");
        int appId = params.getIntValue("appId");
        JSONArray pickedDepartmentsJSONArray = params.getJSONArray("pickedDepartments");
        JSONArray disabledDepartmentsJSONArray = params.getJSONArray("disabledDepartments");
        JSONArray requiredDepartmentsJSONArray = params.getJSONArray("requiredDepartments");
        List<String> pickedDepartments = new ArrayList<>();
        List<String> disabledDepartments = new ArrayList<>();
        List<String> requiredDepartments = new ArrayList<>();
        if(pickedDepartmentsJSONArray != null){
            for(int i  =0;i<pickedDepartmentsJSONArray.size(); i++){
                pickedDepartments.add(pickedDepartmentsJSONArray.getString(i));
            }
        }
        if(disabledDepartmentsJSONArray != null){
            for(int i  =0;i<disabledDepartmentsJSONArray.size(); i++){
                disabledDepartments.add(disabledDepartmentsJSONArray.get(i).toString());
            }
        }
        if(requiredDepartmentsJSONArray != null){
            for(int i  =0;i<requiredDepartmentsJSONArray.size(); i++){
                requiredDepartments.add(requiredDepartmentsJSONArray.get(i).toString());
            }
        }
        IMService service = ServiceLocator.getService(IMService.class);
        if (service == null) {
            return false;
        }
        return true;
    }

    @Override
    public List getEventNames() {
        // Event names come from the shared utility rather than being listed here.
        return JsApiServiceUtil.loadEventNames(this);
    }
}
