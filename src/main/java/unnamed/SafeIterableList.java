/*
 * Ordered set of non-null elements that can be changed while it is being iterated. Each iterator
 * raises an iteration depth when created and lowers it once it runs out. While the depth is above
 * zero, remove only nulls the slot, and iterators skip null slots. When the last active iterator
 * finishes, the nulled slots are compacted away.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public class SafeIterableList<E> implements Iterable<E> {
    /**
     * May hold null slots while an iteration is active, so items.size() can exceed the number of
     * live elements.
     */
    public final List<E> items = new ArrayList<>();
    private int iterationDepth;
    /**
     * Counts live elements only; remove lowers it at once, even when the slot is only nulled.
     */
    private int size;
    private boolean pendingRemoval;

    public interface ElementIterator extends Iterator {
    }

    /**
     * Walks the slots from 0 up to the list size taken when it was created, so elements added
     * during the walk are not visited.
     */
    class ItemIterator implements ElementIterator {
        private int cursor;
        private int end;
        private boolean released;

        private ItemIterator() {
            cursor = 0;
            released = false;
            beginIteration();
            end = sizeInternal();
        }

        /**
         * The released flag makes an iterator lower the depth at most once, even if hasNext
         * returns false many times.
         */
        private void release() {
            if (!released) {
                released = true;
                endIteration();
            }
        }

        /**
         * Looks ahead past null slots without moving the cursor; reaching the end releases the
         * iterator.
         */
        public boolean hasNext() {
            int i = cursor;
            while (i < end && getItem(i) == null) {
                i++;
            }

            if (i < end) {
                return true;
            }

            release();
            return false;
        }

        /**
         * Skips null slots before returning; a call past the end releases the iterator and throws
         * NoSuchElementException.
         */
        public E next() {
            while (cursor < end && getItem(cursor) == null) {
                cursor++;
            }
            if (cursor >= end) {
                release();
                throw new NoSuchElementException();
            } else {
                return getItem(cursor++);
            }
        }

        public void remove() {
            throw new UnsupportedOperationException();
        }
    }

    public SafeIterableList() {
        iterationDepth = 0;
        size = 0;
        pendingRemoval = false;
    }

    private E getItem(int i) {
        return items.get(i);
    }

    /**
     * Walks backwards so that each removal shifts only slots already checked.
     */
    private void compactNulls() {
        assert iterationDepth == 0;
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i) == null) {
                items.remove(i);
            }
        }
    }

    private void beginIteration() {
        iterationDepth++;
    }

    /**
     * Compaction waits until the depth is back to zero. An iterator left before reaching its end
     * never releases, so the slots removed meanwhile stay null.
     */
    private void endIteration() {
        iterationDepth--;
        assert iterationDepth >= 0;
        if (iterationDepth <= 0 && pendingRemoval) {
            pendingRemoval = false;
            compactNulls();
        }
    }

    private int sizeInternal() {
        return items.size();
    }

    /**
     * Returns false for null or for an element already present; adding the same listener twice
     * keeps one entry.
     */
    public boolean add(E e) {
        if (e == null || items.contains(e)) {
            return false;
        }
        boolean added = items.add(e);
        assert added;
        size++;
        return true;
    }

    public boolean remove(E e) {
        if (e == null) {
            return false;
        }
        int idx = items.indexOf(e);
        if (idx == -1) {
            return false;
        }
        // While iterating, only mark the slot; it is compacted once all iterators are done
        if (iterationDepth == 0) {
            items.remove(idx);
        } else {
            pendingRemoval = true;
            items.set(idx, null);
        }
        size--;
        assert size >= 0;
        return true;
    }

    @Override
    public Iterator<E> iterator() {
        return new ItemIterator();
    }


}
