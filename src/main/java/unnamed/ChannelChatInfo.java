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
