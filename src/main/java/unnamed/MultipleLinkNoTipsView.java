/*
 * Multi-link card that uses the multiple-link layout as the whole item, returns 0 for the content
 * stub, and keeps the received default.
 */
package unnamed;

public class MultipleLinkNoTipsView extends MultiLinkCardBase {
    @Override
    protected int getLayoutResId() {
        return R.layout.chatting_item_multiple_link;
    }

    @Override
    protected int getContentStubResId() {
        return 0;
    }
}
