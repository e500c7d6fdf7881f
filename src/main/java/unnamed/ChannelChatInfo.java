package unnamed;

import com.alibaba.android.dingtalkim.channelsource.model.ChannelAppModel;
import com.alibaba.android.dingtalkim.models.idl.BusinessForm;

/**
 * 企业频道简版
 */
public class ChannelChatInfo {
    public int code;
    public BusinessForm form;
    public ChannelAppModel app;
    public ExtraInfo extra;
    /** The app of an entry cell (code -4) and of a business cell (code -5). */
    public ChannelAppModel entryApp;
    public ChannelAppModel businessApp;
    /** The heading of a title row (codes -6 and -7). */
    public TitleInfo titleInfo;

    public static class TitleInfo {
        public String title;
        public String actionText;
    }

    /**
     * Non-static inner class, so constructing one directly needs an enclosing ChannelChatInfo.
     */
    public class ExtraInfo {
        /**
         * Boxed Long, so an absent id stays null instead of becoming 0.
         */
        public Long id;
        public String name;
        public String icon;
        public String link;
    }
}
