package emo.wp.factory.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import emo.border.LineStyle;
import emo.border.PooledBorder;
import emo.wp.layout.OffsetValueTable;

public class ObjectPoolTest {

    /** The smallest pooled object: it only keeps what the pool records in it. */
    static class Item implements Container {
        PoolBlock block;
        int index;
        boolean free = true;

        @Override
        public Object newInstance() {
            return new Item();
        }

        @Override
        public void setBlock(PoolBlock block) {
            this.block = block;
        }

        @Override
        public PoolBlock getBlock() {
            return block;
        }

        @Override
        public void setIndex(int index) {
            this.index = index;
        }

        @Override
        public int getIndex() {
            return index;
        }

        @Override
        public void setFree(boolean free) {
            this.free = free;
        }
    }

    @Test
    public void releasedObjectIsHandedOutAgain() {
        ObjectPool pool = new ObjectPool(4, 4);
        Item template = new Item();
        Item a = (Item) pool.acquire(template);
        Item b = (Item) pool.acquire(template);
        assertNotSame(template, a);
        assertNotSame(a, b);
        assertEquals(1, b.getIndex());

        pool.release(b);
        assertSame(b, pool.acquire(template));
    }

    @Test
    public void fullPoolWithoutGrowthGivesNothing() {
        ObjectPool pool = new ObjectPool(2, 0);
        Item template = new Item();
        pool.acquire(template);
        pool.acquire(template);
        assertNull(pool.acquire(template));
    }

    /** Two run borders taken from the pool keep the sizes of their own lines. */
    @Test
    public void pooledBordersKeepTheirOwnSizes() {
        PooledBorder thin = PooledBorder.obtain();
        PooledBorder thick = PooledBorder.obtain();
        thin.setTop(line(1F));
        thin.configure(false, 0F, 0F, 0F, 0F);
        thick.setTop(line(3F));
        thick.configure(false, 0F, 0F, 0F, 0F);
        assertEquals(1F, thin.getTopExtent(), 0F);
        assertEquals(3F, thick.getTopExtent(), 0F);
        thin.reset();
        thick.reset();
    }

    /**
     * A width table of 22 entries (offsets 0, 10, ... 210, values 1 to 22) answers its last entry,
     * and so does the table the pool makes from it.
     */
    @Test
    public void pooledOffsetTableAnswersItsEntries() {
        int[] offsets = new int[22];
        float[] values = new float[22];
        for (int i = 0; i < 22; i++) {
            offsets[i] = i * 10;
            values[i] = i + 1;
        }
        OffsetValueTable table = new OffsetValueTable();
        table.setValues(offsets, values, (short) 22);
        assertEquals(22F, table.valueAt(210), 0F);

        OffsetValueTable copy = (OffsetValueTable) new ObjectPool(4, 4).acquire(table);
        assertNotSame(table, copy);
        assertEquals(1F, copy.valueAt(0), 0F);
        assertEquals(11F, copy.valueAt(100), 0F);
        assertEquals(22F, copy.valueAt(210), 0F);
    }

    /** An LRU list of one gives its only node up for each new one and keeps the newest. */
    @Test
    public void lruListOfOneKeepsTheNewestNode() {
        LruObjectList list = new LruObjectList(1);
        PoolNode a = new PoolNode();
        PoolNode b = new PoolNode();
        PoolNode c = new PoolNode();
        assertTrue(list.insert(a));
        assertTrue(list.insert(b));
        assertTrue(list.insert(c));
        assertSame(c, list.get(0));
        assertEquals(0, c.getListIndex());
        assertEquals(-1, b.getListIndex());
    }

    private static LineStyle line(float width) {
        LineStyle line = new LineStyle();
        line.setSegments(new float[] {width}, null);
        return line;
    }
}
