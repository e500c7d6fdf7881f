/*
 * Parses a JSON configuration string into entrance settings: an id, an enable flag, two setting
 * schemas, a navigation phone-button flag and three button groups. Base buttons, keyed by int
 * type, and micro-app buttons, keyed by long app id, are kept as presence sets. Custom buttons
 * become CustomButton objects with their media ids turned into HTTP URLs. The two enabled checks
 * treat a config with neither base nor micro-app buttons as allowing everything. Once either list
 * exists, only ids listed in it count.
 */
package unnamed;

import android.support.v4.util.LongSparseArray;
import android.util.SparseBooleanArray;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class EntranceModel {

    public static class CustomButton {
        public String url;//页面地址
        public String mediaId;
        public String hlMediaId;
        public String nameCN;
        public String nameTW;
        public String nameHK;
        public String nameEN;
        public String nameVN;
        public String nameJP;
    }

    private long entranceId;//id
    private boolean enabled;//是否使能
    private String o2oSettingSchema;//O2O默认企业设置schema
    private String groupSettingSchema;//默认群设置schema
    private boolean naviRightPhoneButton;//是否在navi上显示电话按钮
    private SparseBooleanArray baseButtons;//基础button，key为button的类型，value为有效则true
    private LongSparseArray<Boolean> microappButtons;//微应用button，key为appId,value为有效则true
    private List<CustomButton> customButtons;//自定义button

    public static EntranceModel parse(String str) {
        if (TextHelper.isNullOrEmpty(str)) {
            return null;
        }
        JSONObject jsonObject = JsonUtils.parseObject(str);
        if (jsonObject == null) {
            return null;
        }
        EntranceModel result = new EntranceModel();
        // The integer flags are true only when equal to 1. A missing key reads as 0 through
        // getIntValue, so an absent "enable" means disabled.
        result.entranceId = jsonObject.getLongValue("entrance_id");
        result.enabled = jsonObject.getIntValue("enable") == 1;
        result.o2oSettingSchema = jsonObject.getString("o2o_setting_schema");
        result.groupSettingSchema = jsonObject.getString("group_setting_schema");
        result.naviRightPhoneButton = jsonObject.getIntValue("navi_right_phone_button") == 1;
        {
            JSONArray jsonArray = jsonObject.getJSONArray("base_buttons");
            if (jsonArray != null) {
                int count = jsonArray.size();
                // An empty array leaves the set null, exactly like a missing key. This matters to
                // the enabled checks, which treat null base and micro-app sets as "allow all".
                if (count > 0) {
                    result.baseButtons = new SparseBooleanArray(count);
                    for (int i = 0; i < count; i++) {
                        int key = jsonArray.getIntValue(i);
                        result.baseButtons.put(key, true);
                    }
                }
            }
        }
        {
            JSONArray jsonArray = jsonObject.getJSONArray("microapp_buttons");
            if (jsonArray != null) {
                int count = jsonArray.size();
                if (count > 0) {
                    result.microappButtons = new LongSparseArray<>(count);
                    for (int i = 0; i < count; i++) {
                        long key = jsonArray.getLongValue(i);
                        result.microappButtons.put(key, true);
                    }
                }
            }
        }
        {
            JSONArray jsonArray = jsonObject.getJSONArray("custom_buttons");
            if (jsonArray != null) {
                int count = jsonArray.size();
                if (count > 0) {
                    List<CustomButton> list = new ArrayList<>(count);
                    for (int i = 0; i < count; i++) {
                        // Null entries are skipped, so the list may end up shorter than the array,
                        // or empty but non-null.
                        CustomButton button = parseButton(jsonArray.getJSONObject(i));
                        if (button != null) {
                            list.add(button);
                        }
                    }
                    result.customButtons = list;
                }
            }
        }
        return result;
    }

    private static CustomButton parseButton(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        CustomButton button = new CustomButton();
        button.url = jsonObject.getString("url");
        // Both icon ids go through MediaIdUtils.toHttpUrl, so callers receive URLs rather than raw
        // media ids.
        button.mediaId = MediaIdUtils.toHttpUrl(jsonObject.getString("media_id"));
        button.hlMediaId = MediaIdUtils.toHttpUrl(jsonObject.getString("hl_media_id"));
        button.nameCN = jsonObject.getString("name_CN");
        button.nameTW = jsonObject.getString("name_TW");
        button.nameHK = jsonObject.getString("name_HK");
        button.nameEN = jsonObject.getString("name_EN");
        button.nameVN = jsonObject.getString("name_VN");
        button.nameJP = jsonObject.getString("name_JP");
        return button;
    }

    public boolean isNaviRightPhoneButton() {
        return naviRightPhoneButton;
    }

    public boolean isBaseButtonEnabled(int buttonType) {
        // Example: with base_buttons [1,3] and no micro-app list, type 3 is enabled and type 2 is
        // not. With neither list, every type is enabled.
        return (
                baseButtons == null &&  microappButtons == null
        ) || (
                baseButtons != null && baseButtons.get(buttonType)
        );
    }

    /**
     * get returns null for an unknown app id, so the null check comes before unboxing to avoid a
     * NullPointerException. Example: with only base buttons configured, every app id is disabled.
     */
    public boolean isMicroappButtonEnabled(long appId) {
        return (
                baseButtons == null &&  microappButtons == null
        ) || (
                microappButtons != null &&  microappButtons.get(appId) != null && microappButtons.get(appId)
        );
    }

    public List<CustomButton> getCustomButtons() {
        return customButtons;
    }

    public String getO2oSettingSchema() {
        return o2oSettingSchema;
    }

    public String getGroupSettingSchema() {
        return groupSettingSchema;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
