package com.alibaba.android.dingtalkim.richtext;

import java.util.List;

/**
 * What a rich text card is given to render (RichTextUtils2.buildDataModel), handed over as JSON.
 * Sizes are in dp.
 */
public class DataModel {
    public String payload;
    /** 1 in a top-level group, otherwise 0. */
    public int groupLevel;
    public long myOpenId;
    public long senderOpenId;
    public int maxWidth;
    public int maxHeight;
    public boolean isExpanded;
    public String language;
    public String viewMoreTitle;
    public String cardId;
    public int estimateHeight;
    /** Null when the message has no at-status entries. */
    public List<AtMsgStatus> atMsgStatusList;
}
