package emo.pg.event;

import emo.pg.layout2.Table;
import emo.pg.view.ViewScope;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

/**
 * The index is fixed at construction; the selection is set afterwards.
 */
public final class SelectionEvent extends EventObject {

    private int index;

    private int[] selectedIndices;

    private List<Table> selectedItems;

    /** What the views refresh for this event. */
    private ViewScope view;

    public SelectionEvent(Object source, int index) {
        super(source);
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Replaces any earlier selection with a one-element array.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndices = new int[1];
        this.selectedIndices[0] = selectedIndex;
    }

    public void setView(ViewScope view) {
        this.view = view;
    }

    public void setSelectedItems(List<Table> items) {
        this.selectedItems = items;
    }

    public void setSelectedIndices(int[] indices) {
        this.selectedIndices = indices;
    }

    public void setSelectedItemsArray(Table[] items) {
        // A null or empty array leaves the earlier items in place.
        if (items == null || items.length == 0) {
            return;
        }
        this.selectedItems = new ArrayList<Table>(items.length);
        for (Table item : items) {
            selectedItems.add(item);
        }
    }

    public int[] getSelectedIndices() {
        return selectedIndices;
    }

    public int getSelectedIndex() {
        // Gives -1 when no indices are set. An array that is set is expected to hold at least one
        // entry.
        return selectedIndices != null ? selectedIndices[0] : -1;
    }

    public ViewScope getView() {
        return view;
    }

	/**
	 * The slide position the event is about (the one selected index), as the slide insertions
	 * (ShapeArrayEdit's undo, the slide paste) give it on their 103 events, where OutlineView reads it
	 * back with getSelectedIndex. The event's kind stays the one given at construction.
	 */
	public void setIndex(int index) {
		setSelectedIndex(index);
	}
}
