/*
 * Read-only view of a card's identity, data and local/private data.
 */
package unnamed;

/**
 * 卡片信息
 */
public interface CardInfo {
    long getCardId();
    String getAppId();
    String getWidgetName();
    String getData();
    String getLocalData();
    String getPrivateData();
}
