/*
 * Describes one grouped span of rows or columns: an inclusive begin-to-end index range, its
 * nesting level, and whether it covers rows and whether it is hidden. SpanStore converts it to and
 * from a four-int array for storage, with the two flags packed as bits of the last element.
 */
package emo.ss.doors;

public class RangeSpan implements Cloneable {
    private int begin;
    private int end;
    private boolean isRow;
    private int level;
    private boolean isHidden;
    
    public RangeSpan(){}

    public RangeSpan(int begin, int end, boolean isRow, int level, boolean isHidden) {
        
        this.begin = begin;
        this.end = end;
        this.isRow = isRow;
        this.level = level;
        this.isHidden = isHidden;
    }

    RangeSpan(int[] data) {
        begin = data[0];
        end = data[1];
        level = data[2];
        if ((data[3] & 1) != 0)
            isRow = true;
        if ((data[3] & 2) != 0)
            isHidden = true;
		
    }
    
    /**
     * Inverse of the int[] constructor: a hidden column span from 2 to 5 at level 1 becomes {2, 5,
     * 1, 2}.
     */
    int[] toArray() {
        int[] data = new int[] { begin, end, level, 0 };
        if (isRow)
            data[3] |= 1;
        if (isHidden)
            data[3] |= 2;
        return data;
    }

    @Override
    public Object clone() {
        Object c = null;
        try {
            c = super.clone();
        } catch (CloneNotSupportedException ex) { }
        
        return c;
    }

    @Override
    public String toString() {
        
        StringBuffer buf = new StringBuffer();
        buf.append("begin :").append(begin).append("; ");
        buf.append("end :").append(end).append("; ");
        buf.append("level :").append(level).append("; ");
        buf.append("isRow :").append(isRow).append("; ");
        buf.append("isHidden :").append(isHidden);
        
        return buf.toString();
    }
}
