/*
 * Sent multi-link card placed in the sent-markdown bubble layout, built with isMe true.
 */
package unnamed;

public class MultipleLinkToView extends MultipleLinkCardBase {
    public MultipleLinkToView() {
        super(true);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chatting_item_markdown_to;
    }
}
