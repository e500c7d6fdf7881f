/*
 * Presents several image lists as one list merged by date taken, running a k-way merge only as far
 * as the highest index requested. A priority queue holds one slot per unfinished source, and its
 * head is the next item in merged order. Each item taken from the queue is appended to a run table
 * of (source, length) pairs. This lets getItem replay earlier positions without touching the queue
 * again.
 */
package unnamed;

import android.net.Uri;

import java.util.Arrays;
import java.util.Comparator;
import java.util.PriorityQueue;

public class ConcatImageList implements ImageList {
    /**
     * Cursor over one source: item and sortKey hold that source's current head, and listIndex
     * breaks ties and names the owner of a run.
     */
    static class MergeSlot {
        private final ImageList source;
        private int cursor;
        ImageItem3 item;
        long sortKey;
        int listIndex;

        public MergeSlot(ImageList source, int listIndex) {
            this.cursor = -1;
            this.source = source;
            this.listIndex = listIndex;
        }

        /**
         * The cursor starts at -1, so the first call loads index 0. Returns false once the source
         * is exhausted and leaves the last item in place.
         */
        public boolean advance() {
            boolean result;
            if (cursor >= (source.getCount() - 1)) {
                result = false;
            } else {
                item = source.getItem(++cursor);
                sortKey = item.getDateTaken();
                result = true;
            }

            return result;
        }
    }

    static class AscendingSlotComparator implements Comparator {
        private AscendingSlotComparator() {
        }

        @Override
        public int compare(Object m1, Object m2) {
            return compareSlots((MergeSlot) m1, (MergeSlot) m2);
        }

        public int compareSlots(MergeSlot m1, MergeSlot m2) {
            int result;

            // Earlier dates come first; equal dates put the lower source index first.
            if (m1.sortKey != m2.sortKey) {
                result = ((m1.sortKey < m2.sortKey) ? -1 : 1);
            } else {
                result = ((m1.listIndex - m2.listIndex));
            }

            return result;
        }
    }

    static class DescendingSlotComparator implements Comparator {
        private DescendingSlotComparator() {
        }

        @Override
        public int compare(Object m1, Object m2) {
            return compareSlots((MergeSlot) m1, (MergeSlot) m2);
        }

        public int compareSlots(MergeSlot m1, MergeSlot m2) {
            int result;

            if (m1.sortKey != m2.sortKey) {
                // Later dates come first, with the same tie rule as the ascending order.
                result = ((m1.sortKey < m2.sortKey) ? 1 : -1);
            } else {
                result = ((m1.listIndex - m2.listIndex));
            }
            return result;
        }
    }

    private final ImageList[] lists;
    private final PriorityQueue<MergeSlot> queue;
    // each entry: source list index in the high 32 bits, run length in the low 32 bits
    private long[] runs;
    private int runCount;
    private int[] consumed;
    private int lastSource;

    public ConcatImageList(ImageList[] lists, int type) {
        this.lists = lists.clone();
        // type 1 sorts ascending by date taken, anything else descending
        this.queue = new PriorityQueue<MergeSlot>(4, (type == 1) ? new AscendingSlotComparator() : new DescendingSlotComparator());
        this.runs = new long[16];
        this.runCount = 0;
        this.consumed = new int[this.lists.length];
        this.lastSource = -1;
        this.queue.clear();

        // Each source is primed with its first item; empty sources never enter the queue.
        for (int i = 0, n = this.lists.length; i < n; i++) {
            ImageList list = this.lists[i];
            MergeSlot slot = new MergeSlot(list, i);
            if (slot.advance()) {
                this.queue.add(slot);
            }
        }
    }

    @Override
    public int getCount() {
        int result = 0;
        for (ImageList list : this.lists) {
            result += list.getCount();
        }

        return result;
    }

    @Override
    public ImageItem3 getItem(int index) {
        if ((index < 0) || (index >= getCount())) {
            throw new IndexOutOfBoundsException("index " + index + " out of range max is " + getCount());
        }

        // Replays the recorded runs. consumed counts the items of each source that come before the
        // current run, so the offset inside a source is consumed plus the distance into the run.
        // Example: with runs (A,2),(B,1) and index 2, run A does not reach past 2, so skipped
        // becomes 2 and consumed[A] becomes 2. Run B covers index 2, which gives B's item
        // consumed[B]+0 = 0.
        Arrays.fill(this.consumed, 0);
        int skipped = 0;
        for (int i = 0, n = this.runCount; i < n; i++) {
            long run = this.runs[i];
            // The cast keeps the low 32 bits, which are the run length.
            int length = (int) (0xFFFFFFFF & run);
            int listIndex = (int) (run >> 32);
            if ((skipped + length) > index) {
                int subIndex = this.consumed[listIndex] + (index - skipped);
                return this.lists[listIndex].getItem(subIndex);
            }
            skipped += length;
            this.consumed[listIndex] += length;
        }

        // Past the recorded runs, skipped equals the count of items merged so far. Merging
        // continues, each poll extending the runs, until index is reached; null means the queue
        // emptied first.
        while (true) {
            MergeSlot slot = pollNextSlot();
            if (slot == null) {
                return null;
            }

            if (skipped == index) {
                ImageItem3 item = slot.item;
                // The slot is re-queued with its next item before returning, so a later call can
                // carry on the merge.
                if (slot.advance()) {
                    this.queue.add(slot);
                }

                return item;
            }

            if (slot.advance()) {
                this.queue.add(slot);
            }

            skipped++;
        }
    }

    /**
     * A slot from the same source as the last one lengthens the final run; a new source appends a
     * run of length 1, doubling the array when it is full. lastSource starts at -1, so the first
     * poll always appends.
     */
    private MergeSlot pollNextSlot() {
        MergeSlot top = this.queue.poll();
        if (top == null) {
            return null;
        }
        if (top.listIndex == this.lastSource) {
            long lastRun = this.runs[(this.runCount - 1)];
            // increase length by 1.
            this.runs[(this.runCount - 1)] = (lastRun + 1L);
        } else {
            this.lastSource = top.listIndex;
            if (this.runs.length == this.runCount) {
                long[] r = new long[this.runCount * 2];
                System.arraycopy(this.runs, 0, r, 0, this.runCount);
                this.runs = r;
            }
            this.runs[(this.runCount++)] = ((long) lastSource << 32 | 1L);
        }
        return top;
    }

    @Override
    public ImageItem3 getItemByUri(Uri uri) {
        // The first match in source order wins.
        for (ImageList list : this.lists) {
            ImageItem3 item = list.getItemByUri(uri);
            if (item != null) {
                return item;
            }
        }

        return null;
    }

    @Override
    public void release() {
        for (int i = 0, n = this.lists.length; i < n; i++) {
            this.lists[i].release();
        }
    }
}
