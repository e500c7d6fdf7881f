package emo.pg.layout2;

/**
 * A slide layout template: the layout type and the placeholder kind of each of its eight slots
 * (13, 15 and 17 titles as SlideLayout.findTitleCell reads them, 14 body; 0 an empty slot), as
 * PresentationUtil.createLayoutTemplate fills it and the slide atom writer stores it.
 */
public class SlideLayout2 {

	/** Number of placeholder slots a layout has. */
	public static final int SLOT_COUNT = 8;

	/** Placeholder kind of a body. */
	private static final int BODY = 14;

	private int layoutType;

	private final int[] cells = new int[SLOT_COUNT];

	public int getLayoutType() {
		return layoutType;
	}

	public void setLayoutType(int layoutType) {
		this.layoutType = layoutType;
	}

	/** Placeholder kind in slot index, 0 when the slot is empty. */
	public int getCell(int index) {
		return cells[index];
	}

	public void setCell(int index, int kind) {
		cells[index] = kind;
	}

	/** Number of slots that hold a placeholder; templates fill the slots from slot 0. */
	public int getTypeCount() {
		int count = 0;
		for (int kind : cells) {
			if (kind != 0) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Whether slot 2 is a body: the second body, whose shape has align mode 2 (a slide sets each
	 * placeholder's align mode to its slot).
	 */
	public boolean hasSecondBody() {
		return cells[2] == BODY;
	}

	/** Whether some slot holds a placeholder of the given kind (20 a picture, 14 a body ...). */
	public boolean containsType(int kind) {
		return countOf(kind) > 0;
	}

	/** Whether some slot holds a title (kind 13, 15 or 17). */
	public boolean hasTitle() {
		return containsType(13) || containsType(15) || containsType(17);
	}

	/** Whether some slot holds a body. */
	public boolean hasBody() {
		return containsType(BODY);
	}

	/** Whether more than one slot is a body, so bodies are told apart by their slot. */
	public boolean hasIndexedBodies() {
		return countOf(BODY) > 1;
	}

	/** Whether some placeholder kind stands in more than one slot. */
	public boolean hasDuplicateTypes() {
		for (int i = 0; i < SLOT_COUNT; i++) {
			if (cells[i] != 0 && countOf(cells[i]) > 1) {
				return true;
			}
		}
		return false;
	}

	private int countOf(int kind) {
		int count = 0;
		for (int k : cells) {
			if (k == kind) {
				count++;
			}
		}
		return count;
	}
}
