/*
 * Plain data holder for a policy: an app white list of string maps and four int settings, which
 * toString prints on one line.
 */
package unnamed;

import java.util.List;
import java.util.Map;

/**
 * 小米策略实体类.
 */

public final class XiaoMiEmuiModel {


    public List<Map<String, String>> appWhiteList;
    public int conversation;
    public int allowGps;
    public int message;
    public int forceOpenGps;

    @Override
    public String toString() {
        return "XiaoMiEMUIModel{" +
                "appWhiteList=" + appWhiteList +
                ", conversation=" + conversation +
                ", message=" + message +
                ", allowGPS=" + allowGps +
                ", forceOpenGPS=" + forceOpenGps +
                '}';
    }
}
