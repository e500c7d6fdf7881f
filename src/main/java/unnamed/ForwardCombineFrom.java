/*
 * Received-side combined-forward card that only selects the incoming row layout and its content
 * stub.
 */
package unnamed;

public class ForwardCombineFrom extends ForwardCombineBase {

    public ForwardCombineFrom() {
        super(false);
    }

    @Override
    protected int getLayoutResId() {
        return AppResources11.LayoutIds.chatting_item_from;
    }

    @Override
    protected int getContentStubResId() {
        return AppResources11.LayoutIds.chatting_item_from_forward_combine;
    }
}
