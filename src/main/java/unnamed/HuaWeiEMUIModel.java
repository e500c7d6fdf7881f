package unnamed;

import java.util.List;
import java.util.Map;

/**
 * The Huawei (EMUI) section of a fence: while in the fence, calls (conversation), messages and
 * GPS are allowed (1) or not (0), GPS may be forced on, and the apps allowed to run are listed.
 */
public final class HuaWeiEMUIModel {
    public Integer allowConversation;
    public Integer allowMessage;
    public Integer allowGps;
    public Integer forceOpenGps;
    public List<Map<String, String>> allowRunningApps;

    @Override
    public String toString() {
        return "HuaWeiEMUIModel{allowConversation=" + allowConversation + ", allowMessage=" + allowMessage
                + ", allowGps=" + allowGps + ", forceOpenGps=" + forceOpenGps + "}";
    }
}
