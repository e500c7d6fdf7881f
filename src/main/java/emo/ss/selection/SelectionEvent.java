/*
 * Carries one selection change as eight ints plus the list of selected cell ranges. Slots 0–3 hold
 * the old active rectangle (x, y, width, height) and slots 4–7 hold the new one. A -1 in slot 0 or
 * slot 4 marks that rectangle as absent. setSelection normalises the pair before it stores the
 * type and ranges, so getBounds returns the merged or pruned result.
 */
package emo.ss.selection;

import emo.sheet.BasicRange;
import emo.ss.model.format.BasicSup;

import java.util.EventObject;
import java.util.Vector;

/**
 * 选区变化事件,携带选区边界与单元格区间
 *
 */
public class SelectionEvent extends EventObject {

    /**
     * Stays 0 until the first setSelection call. The value tested inside setSelection is the one
     * stored by the previous call.
     */
    private int type;

    private Vector<BasicRange> cellRanges;
    private int[] bounds = new int[8];

    /**
     * 创建一选择事件
     * @param source	选择事件源
     * @see EventObject
     */
    public SelectionEvent(Object source) {
        super(source);
    }

    public int getType() {
        return type;
    }

    /**
     * 设置选择事件的选区边界,单元格区间，事件类型信息
     * @param eventType	事件类型
     * @param newBounds	边界数组,依次为:原活动区域矩形边界（x,y,w,h）,新区域矩形边界(x,y,w,h).
     * @param aCellRanges	单元格选区向量
     */
    public void setSelection(int eventType,int[] newBounds,Vector<BasicRange> aCellRanges)
    {
        if (bounds != null && newBounds != null) {
            // The caller's array is adopted, not copied, so the edits below also change that
            // array. SelectionModel passes back the same array it got from getBounds.
            bounds = newBounds;
            //如果交叉，则进行联合,置bounds[4]＝-1
            //否则若有多个区间且一个矩形包含于另一个，则只保留外围的矩形

            if (bounds[0] != -1 && bounds[4] != -1) {
                // Type 4 here is the type left from the previous call, because type is reassigned
                // only at the end. When the two rectangles intersect, their BasicSup union
                // replaces the old rectangle and the new one is marked absent.
                if (type == 4 && BasicSup.intersects(
                        bounds[0], bounds[1], bounds[2], bounds[3],
                        bounds[4], bounds[5], bounds[6], bounds[7])) {
                    int[] info = BasicSup.union(
                            bounds[0], bounds[1], bounds[2], bounds[3],
                            bounds[4], bounds[5], bounds[6], bounds[7]);
                    bounds[4] = -1;
                    bounds[0] = info[0];
                    bounds[1] = info[1];
                    bounds[2] = info[2];
                    bounds[3] = info[3];
                }
                else if(aCellRanges != null && aCellRanges.size()>1)
                {
                    if(BasicSup.includeIn(bounds[0], bounds[1],bounds[2], bounds[3], bounds[4], bounds[5], bounds[6], bounds[7]))
                    {
                        bounds[0] = -1;
                    }
                    else if(BasicSup.includeIn(bounds[4], bounds[5], bounds[6], bounds[7],bounds[0], bounds[1],bounds[2], bounds[3]))
                    {
                        bounds[4] = -1;
                    }
                }
            }
        }
        else { // 无选择
            // Reached when newBounds is null, as from finishSelection. The old array is kept and
            // both rectangles are flagged absent.
            bounds[0] = -1;
            bounds[4] = -1;
        }

        type = eventType;
        cellRanges = aCellRanges;
    }


    /**
     * 取得选择事件的当前区域
     * @return	当前区域
     */
    public int[] getBounds() {
        return bounds;
    }

    /**
     *取得事件的选择区域
     */
    public Vector<BasicRange> getCellRanges()
    {
        return cellRanges;
    }

}
