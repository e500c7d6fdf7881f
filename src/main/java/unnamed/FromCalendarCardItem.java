/*
 * Incoming-side calendar card item: it passes false to the base, uses the chatting_item_from frame
 * and inflates the calendar card content stub.
 */
package unnamed;

public class FromCalendarCardItem extends CalendarCardItem {
    public FromCalendarCardItem() {
        super(false);
    }

    @Override
    protected int getLayoutResId() {
        return AppResources11.LayoutIds.chatting_item_from;
    }

    @Override
    protected int getContentStubResId() {
        return AppResources11.LayoutIds.chatting_item_calendar_card;
    }
}
