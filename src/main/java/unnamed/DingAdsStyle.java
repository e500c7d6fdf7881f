package unnamed;

import java.io.Serializable;

/**
 * An ad shown in the ding screens: icon and picture, texts, link, the version of its position and
 * whether it shows a red dot (on the entry and on the tab).
 */
public class DingAdsStyle implements Serializable {
    private static final long serialVersionUID = 1L;

    public String iconMediaId;
    public String picMediaId;
    public String title;
    public String content;
    public String subTitle;
    public String closeDesc;
    public String linkUrl;
    public long ver;
    public boolean isShowRedDot;
    public boolean isShowRedDotOnTab;
}
