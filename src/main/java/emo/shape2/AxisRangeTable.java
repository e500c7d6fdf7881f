/*
 * Builds a fixed table of 17 AxisRange entries. The first eleven get fixed min, max, unit and step
 * values, and the last six are filled with -1 in every field. copy and clone do not duplicate an
 * existing table's array; each builds a fresh table from the same constants, so changes made to
 * ranges are not carried over.
 */
package emo.shape2;

/**
 * 取值范围表，包含 17 个 {@link AxisRange} 实例。
 */
public class AxisRangeTable {

    public AxisRange[] ranges;

    public AxisRangeTable(){
        if(ranges == null){
            ranges = new AxisRange[17];
        }

        ranges[0] = new AxisRange(0, 12699, (byte) 0x02, 1000);
        ranges[1] = new AxisRange(0, 9649, (byte) 0x02, 1000);
        ranges[2] = new AxisRange(-1023, 1023, (byte) 0x02, 1000);
        ranges[3] = new AxisRange(0, 1023, (byte) 0x00, 1);
        ranges[4] = new AxisRange(0, 1023, (byte) 0x00, 1);
        ranges[5] = new AxisRange(0, 1023, (byte) 0x00, 1);
        ranges[6] = new AxisRange(0, 60 * 60, (byte) 0x03, 10);
        ranges[7] = new AxisRange(0, 60 * 60, (byte) 0x03, 10);
        ranges[8] = new AxisRange(0, 60 * 60, (byte) 0x03, 10);
        // Entry 9 is the only one with a negative lower bound; after the multiplications it spans
        // -900 to 900.
        ranges[9] = new AxisRange(-60 * 15, 60 * 15, (byte) 0x03, 10);
        ranges[10] = new AxisRange(0, 60 * 60, (byte) 0x03, 10);
        // 其余项未设置，以 -1 填充。
        for(int i = 11; i < 17; i++){
            ranges[i] = new AxisRange(-1, -1, (byte) -1, -1);
        }
     }

    public AxisRangeTable copy(){
        return new AxisRangeTable();
    }

    @Override
    public Object clone(){
        return copy();
    }

}
