/*
 * Receives the updated CardInfo each time a data source reports a card change.
 */
package unnamed;

/**
 * 卡片数据变化监听
 */
public interface CardChangeListener {
    void onCardChanged(CardInfo cardInfo);
}
