/*
 * Keeps the layout runs of a document in offset order in a growable array. size counts the used
 * slots and cursor remembers the last index found, read or inserted. Lookups by offset go through
 * findIndex, which starts probing at cursor. findRun then refines the match by skipping selected
 * runs or descending into child runs. Inserts always leave a free slot after the last run, which
 * addRun relies on, and removals shrink the array once more than 1000 slots sit unused.
 */
package emo.text.layout;

import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.wp.layout.ParaLayout;
import emo.wp.layout.PooledRun;

public class RunList implements ElementList {
    /**
     * findIndex and replaceRun start probing at this index, so it must stay below size whenever
     * size is positive; every method that changes size resets it to a valid index.
     */
    private int cursor;
    private TextRun[] items;
    /**
     * Count of leading slots in use; slots from size onward are kept null.
     */
    private int size;

    public RunList() {
        this.items = new TextRun[20];
    }

    public RunList(int capacity) {
        this.items = new TextRun[capacity];
    }

    private void trimCapacity() {
        // Shrinks to 20 spare slots; with size 50 and length 1100 the new array holds 70.
        int capacity = this.size + 20;
        if (capacity < this.items.length) {
            TextRun[] oldItems = this.items;
            this.items = new TextRun[capacity];
            System.arraycopy(oldItems, 0, this.items, 0, this.size);
        }
    }

    // binary search, starting at the cursor, for the run that holds the offset
    private int findIndex(long offset, DocumentModel documentModel) {
        int low = 0;
        if (this.size <= 0) {
            return 0;
        }
        int high = this.size - 1;
        // A run holds an offset when its getEndOffset2 is at or below it and its getOffsetOf is
        // above it. An offset past the last run's getOffsetOf has no run and gives -1, and one
        // exactly at it belongs to the last run.
        long lastOffset = this.items[high].getOffsetOf(documentModel);
        if (offset > lastOffset) {
            return -1;
        }
        if (lastOffset == offset) {
            return high;
        }
        int probe = this.cursor;
        while (high >= low) {
            long endOffset2 = this.items[probe].getEndOffset2(documentModel);
            if (endOffset2 == offset) {
                return probe;
            }
            if (endOffset2 > offset) {
                if (this.items[low].getEndOffset2(documentModel) <= offset && this.items[low].getOffsetOf(documentModel) > offset) {
                    return low;
                }
                high = probe - 1;
                probe = low + 1;
            } else {
                long runOffset = this.items[probe].getOffsetOf(documentModel);
                // An offset equal to a run's getOffsetOf counts as the start of the following run,
                // except at the last run.
                if (runOffset == offset) {
                    if (probe + 1 < this.size) {
                        return probe + 1;
                    }
                    return probe;
                }
                if (offset < runOffset) {
                    return probe;
                }
                if (this.items[high].getEndOffset2(documentModel) <= offset && this.items[high].getOffsetOf(documentModel) > offset) {
                    return high;
                }
                probe++;
                high--;
            }
            // Example: with low 0, high 9 and a probe at 3 whose run ends before the offset, probe
            // becomes 4 and high 8. The next probe is then (4 + 8) / 2 = 6 with low 4.
            int mid = (probe + high) / 2;
            low = probe;
            probe = mid;
        }
        // -1 when the bounds cross without a match.
        return -1;
    }

    private void grow(int additional) {
        // At least 20 slots are added, so grow(2) from insertAt adds 20; only the first size
        // entries are copied because later slots are null.
        if (additional < 20) {
            additional = 20;
        }
        int length = this.items.length;
        TextRun[] oldItems = this.items;
        this.items = new TextRun[length + additional];
        System.arraycopy(oldItems, 0, this.items, 0, this.size);
    }

    @Override
    public TextRun getRun(int index) {
        if (index < 0 || index >= this.size) {
            return null;
        }
        // A successful read moves cursor so the next offset search starts here.
        this.cursor = index;
        return this.items[index];
    }

    @Override
    public TextRun findRun(long offset, DocumentModel documentModel) {
        int index = findIndex(offset, documentModel);
        if (index < 0 || index >= this.size) {
            return null;
        }
        this.cursor = index;
        TextRun run = this.items[this.cursor];
        int mode;
        // Mode 1 means the found run is selected. Mode 2 means it has padding and the offset lies
        // before its getLastOffset. In both cases the answer comes from a neighbouring unselected
        // run.
        if (run.isSelected()) {
            mode = 1;
        } else if (run.getPadding() && offset < run.getLastOffset(documentModel)) {
            mode = 2;
        } else {
            mode = 0;
        }
        if (mode > 0) {
            for (int i = this.cursor - 1; i >= 0; i--) {
                run = this.items[i];
                if (run.isSelected()) {
                    continue;
                }
                // follow the child chain down to its last element
                for (TextRun child = run.getFirstChild(); child != null; child = child.getFirstChild()) {
                    run = child;
                }
                return run;
            }
            // With no earlier unselected run, a padded run answers for itself. A selected run
            // falls to the first unselected run after it, or null if there is none.
            if (mode == 2) {
                return this.items[this.cursor];
            }
            for (int i = this.cursor + 1; i < this.size; i++) {
                run = this.items[i];
                if (!run.isSelected()) {
                    return run;
                }
            }
            return null;
        }
        // In mode 0 the first run on the getFirstChild chain that accepts the offset wins; if none
        // does, the top-level run is returned.
        if (!run.isSelectedAt(offset, false)) {
            for (run = run.getFirstChild(); run != null; run = run.getFirstChild()) {
                if (run.isSelectedAt(offset, false)) {
                    return run;
                }
            }
            run = this.items[this.cursor];
        }
        return run;
    }

    @Override
    public TextRun findRunOf(DocElement docElement, DocumentModel documentModel) {
        int index = findIndex(docElement.getStartOffset(documentModel), documentModel);
        // The run at the element's start offset counts only when its getParent is that same
        // element.
        if (index < 0 || index >= this.size || this.items[index].getParent() != docElement) {
            return null;
        }
        return this.items[index];
    }

    @Override
    public void removeRange(int start, int count) {
        // Out-of-range arguments are ignored without any error; start + count may not pass size.
        if (start < 0 || start >= this.size || count <= 0 || start + count > this.size) {
            return;
        }
        for (int i = start; i < start + count; i++) {
            // Each removed run's neighbours receive insertRun(null) and removeRun(null). Every run
            // on its getFirstChild chain is reset before the run itself.
            TextRun previous = this.items[i].getPrevious();
            if (previous != null) {
                previous.insertRun(null);
            }
            TextRun next = this.items[i].getNext();
            if (next != null) {
                next.removeRun(null);
            }
            TextRun child = this.items[i].getFirstChild();
            while (child != null) {
                TextRun nextChild = child.getFirstChild();
                child.reset();
                child = nextChild;
            }
            this.items[i].reset();
            this.items[i] = null;
        }
        // Example: size 10, start 3 and count 2 move entries 5 to 9 down to 3 to 7. Slots 8 and 9
        // are nulled, size becomes 8 and cursor 2.
        System.arraycopy(this.items, start + count, this.items, start, (this.size - start) - count);
        for (int i = this.size - count; i < this.size; i++) {
            this.items[i] = null;
        }
        this.size -= count;
        this.cursor = start > 1 ? start - 1 : 0;
        if (this.items.length - this.size > 1000) {
            trimCapacity();
        }
    }

    public void insertAt(int index, TextRun textRun) {
        if (textRun == null) {
            return;
        }
        // Growing when size + 1 reaches the length keeps a free slot after this insert for addRun.
        if (this.size + 1 >= this.items.length) {
            grow(2);
        }
        // On an empty list any index becomes 0, and an index beyond size is ignored.
        if (this.size <= 0) {
            index = 0;
        }
        if (this.size - index < 0) {
            return;
        }
        System.arraycopy(this.items, index, this.items, index + 1, this.size - index);
        this.items[index] = textRun;
        this.size++;
        this.cursor = index;
    }

    @Override
    public void insertAll(int index, TextRun[] runs) {
        int length = runs.length;
        if (length <= 0) {
            return;
        }
        // grow adds at least length slots, so the shifted tail and the new runs fit and a free
        // slot remains.
        if (this.size + length >= this.items.length) {
            grow(length);
        }
        if (this.size <= 0) {
            index = 0;
        }
        if (this.size - index < 0) {
            return;
        }
        System.arraycopy(this.items, index, this.items, index + length, this.size - index);
        System.arraycopy(runs, 0, this.items, index, length);
        this.size += length;
        this.cursor = index;
    }

    @Override
    public void replaceRun(DocElement docElement, TextRun textRun, DocumentModel documentModel) {
        if (this.size <= 0) {
            insertAt(0, textRun);
            return;
        }
        long startOffset = docElement.getStartOffset(documentModel);
        // An element starting before the first run's getEndOffset2 goes in front, and one starting
        // after the last run's getOffsetOf is appended; only offsets in between are bisected from
        // cursor.
        if (startOffset < this.items[0].getEndOffset2(documentModel)) {
            insertAt(0, textRun);
            return;
        }
        int high = this.size - 1;
        if (startOffset > this.items[high].getOffsetOf(documentModel)) {
            addRun(textRun);
            return;
        }
        int index = this.cursor;
        int low = 0;
        while (true) {
            if (high < low) {
                index = 0;
                break;
            }
            long endOffset2 = this.items[index].getEndOffset2(documentModel);
            if (endOffset2 > startOffset) {
                high = index;
                index = low;
            } else if (endOffset2 == startOffset) {
                break;
            }
            // While index and high are more than one apart, the gap is halved. Once they are
            // adjacent, an element starting at or after the index run's getOffsetOf goes at high
            // if it starts before high's getOffsetOf, else at high + 1.
            if (high - index > 1) {
                int mid = (high + index) / 2;
                low = index;
                index = mid;
                continue;
            }
            if (startOffset >= this.items[index].getOffsetOf(documentModel)) {
                index = startOffset < this.items[high].getOffsetOf(documentModel) ? high : high + 1;
            }
            break;
        }
        if (index >= this.size) {
            addRun(textRun);
        } else if (this.items[index].getParent() == docElement) {
            this.items[index] = textRun;
        } else {
            insertAt(index, textRun);
        }
    }

    @Override
    public void addRun(TextRun textRun) {
        // Writes into the free slot kept after the last run, then grows once the array is full so
        // the next call has one too.
        this.items[this.size] = textRun;
        this.cursor = this.size;
        this.size++;
        if (this.size >= this.items.length) {
            grow(20);
        }
    }

    @Override
    public void removeRun(DocElement docElement, DocumentModel documentModel) {
        int index = findIndex(docElement.getStartOffset(documentModel), documentModel);
        if (index < 0 || index >= this.size || this.items[index].getParent() != docElement) {
            return;
        }
        removeRange(index, 1);
    }

    @Override
    public void dispose() {
        for (int i = 0; i < this.size && this.items != null; i++) {
            if (this.items[i] != null) {
                // Runs answering 7 from getPageCount are only reset. Runs answering 3 are taken as
                // ParaLayout, and their pooled layout task is reset before getEndPos is called.
                if (this.items[i].getPageCount() == 7) {
                    this.items[i].reset();
                } else {
                    if (this.items[i].getPageCount() == 3) {
                        PooledRun layoutTask = ((ParaLayout) this.items[i]).getLayoutTask();
                        if (layoutTask != null && layoutTask.isPooled()) {
                            layoutTask.reset();
                        }
                    }
                    this.items[i].getEndPos();
                }
            }
            this.items[i] = null;
        }
        // With items null, a later addRun or insertAt throws NullPointerException, so the list
        // cannot be reused after dispose.
        this.items = null;
        this.size = 0;
        this.cursor = 0;
    }

    @Override
    public int indexOf(long offset, DocumentModel documentModel) {
        return findIndex(offset, documentModel);
    }

    @Override
    public int getCount() {
        return this.size;
    }

    @Override
    public void clear() {
        // Unlike dispose, clear keeps the array and its capacity and only calls getEndPos on each
        // run.
        for (int i = 0; i < this.size; i++) {
            if (this.items[i] != null) {
                this.items[i].getEndPos();
            }
            this.items[i] = null;
        }
        this.size = 0;
        this.cursor = 0;
    }
}
