/*
 * Collects the Formula objects from one auxiliary-sheet row, which the sheet names through an int
 * array returned by getDoorsObject(210, 5).
 */
package emo.ss.formulafetch;

import emo.ss.model.Sheet;
import emo.ss.model.data.Formula;

import java.util.Vector;

public class RowFormulas {
    public static Vector<Formula> getRowFormulas(Sheet sheet) {
        Vector<Formula> rowFormulas = null;

        Object val = sheet.getDoorsObject(210, 5);
        if (val instanceof int[]) {
            int[] rangs = (int[]) val;
            // Only the first array element is used as the row. The result stays null, rather than
            // empty, when nothing matches.
            Object[] vals = sheet.getAuxSheet().getRowObject(rangs[0]);
            if (vals != null && vals.length != 0) {
                for (int i = 0; i < vals.length; i++) {
                    if (!(vals[i] instanceof Formula)) {
                        continue;
                    }
                    if (rowFormulas == null) {
                        rowFormulas = new Vector<>();
                    }
                    rowFormulas.add((Formula) vals[i]);
                }
            }
        }


        return rowFormulas;
    }
}
