/*
 * Received DING card that fills the standard incoming chat layout with the new DING card stub, all
 * binding left to AbstractDingCardItem.
 */
package unnamed;

/**
 * 新版DING的卡片
 */
public class NewDingCardFromView extends AbstractDingCardItem {
    public NewDingCardFromView() {
        super(false);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chatting_item_from;
    }

    @Override
    protected int getContentStubResId() {
        return R.layout.chatting_item_new_ding_card;
    }
}
