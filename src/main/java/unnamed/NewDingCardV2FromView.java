/*
 * Received DING card that fills the standard incoming chat layout with the v2 DING card stub, all
 * binding left to AbstractNewDingCardItem.
 */
package unnamed;

public class NewDingCardV2FromView extends AbstractNewDingCardItem {
    public NewDingCardV2FromView() {
        super(false);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chatting_item_from;
    }

    @Override
    protected int getContentStubResId() {
        return R.layout.chatting_item_new_ding_card_v2_from;
    }
}
