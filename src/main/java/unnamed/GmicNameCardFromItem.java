/*
 * Incoming name-card item: it passes false to the holder constructor and supplies the incoming
 * layout and the name-card content layout.
 */
package unnamed;

public class GmicNameCardFromItem extends GmicNameCardHolder {
    public GmicNameCardFromItem(){
        super(false);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.im_gmic_chatting_item_from;
    }

    @Override
    protected int getContentStubResId() {
        return R.layout.im_chatting_item_gmic_namecard;
    }
}
