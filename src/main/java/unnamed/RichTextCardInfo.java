/*
 * Card description of a rich text message, exposing its card id, app id, widget name and JSON data
 * through CardInfo; local data is always null. The message and the expanded flag are kept
 * alongside for RichTextCardManager, which uses the flag when it rebuilds data on each update.
 */
package unnamed;

import com.alibaba.wukong.im.Message;

public class RichTextCardInfo implements CardInfo {


    public String appId;
    public long cardId;
    public String data; // data model json 字符串
    /**
     * New cards start with false here, and RichTextUtils2.getCardHeight reads this flag to choose
     * between the expanded and collapsed height.
     */
    public boolean expanded;    // 是否展开状态

    public String widgetName;
    public String privateData;
    public long cardVersion;

    public Message message;

    @Override
    public String toString() {
        // expanded is not included in the string, although it decides which data was last built.
        return "RichTextCardInfo{" +
                "mCardId=" + cardId +
                ", mAppId='" + appId + '\'' +
                ", mWidgetName='" + widgetName + '\'' +
                ", mData='" + data + '\'' +
                ", mPrivateData='" + privateData + '\'' +
                ", mCardVersion=" + cardVersion +
                ", mMessage=" + message +
                '}';
    }

    @Override
    public long getCardId() {
        return cardId;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getWidgetName() {
        return widgetName;
    }

    @Override
    public String getData() {
        return data;
    }

    @Override
    public String getPrivateData() {
        return privateData;
    }

    @Override
    public String getLocalData() {
        return null;
    }
}
