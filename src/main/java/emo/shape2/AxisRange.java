package emo.shape2;

/**
 * 取值范围参数。
 * @see AxisRangeTable
 */
public class AxisRange{

    /**
     * 最小值。
     */
    protected long min;

    /**
     * 最大值。
     */
    protected long max;

    /**
     * 步值。
     */
    protected float step;

    /**
     * 单位值。
     */
    protected byte unit;


    /**
     * Leaves every field at 0.
     */
    public AxisRange(){
    }

    /**
     * @param min 最小值。
     * @param max 最大值。
     * @param unit 单位值。
     * @param step 步值。
     * @see #unit
     */
    public AxisRange(long min, long max, byte unit, float step){
        // Arguments take unit before step, the reverse of the field order.
        this.min = min;
        this.max = max;
        this.step = step;
        this.unit = unit;
     }

}
