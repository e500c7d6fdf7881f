/*
 * Passes true as toDirection to the base card holder and supplies the im_gmic_chatting_item_to
 * bubble layout plus the name card content layout.
 */
package unnamed;

public class GmicNameCardToHolder extends GmicNameCardHolder {
    public GmicNameCardToHolder() {
        super(true);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.im_gmic_chatting_item_to;
    }

    @Override
    protected int getContentStubResId() {
        return R.layout.im_chatting_item_gmic_namecard;
    }
}
