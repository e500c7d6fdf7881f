/*
 * Carries the settings for a new table. The no-argument constructor keeps the field defaults: 2
 * rows, 5 columns, column width -1, index -1 and no border types. The other constructor sets rows,
 * columns, autofit, column width and border types together. After construction, only the content
 * and border text styles can be changed.
 */
package app.format.selection;

import emo.text.style2.TextAttributes;

/**
 * Default settings for a new table: size, autofit, column width and border types.
 */
public class TableDefault implements  Cloneable{

    private int rows = 2;
    private int columns = 5;
   
    private TextAttributes  contentStyle;
    private TextAttributes  borderStyle;
    /**
     * The constructor keeps the caller's array itself rather than a copy, so later writes to that
     * array show up here.
     */
    private int[] borderTypes;
    private int index = -1;
    private int autoFit;
    private float columnWidth = -1;
    private String pattern = "*";
    private int format;
    
	public TableDefault(){}
	
	public TableDefault(int rows,int columns,int autoFit,float columnWidth,int[] borderTypes){
		this.rows = rows;
		this.columns = columns;
		this.autoFit = autoFit;
		this.columnWidth = columnWidth;
		this.borderTypes = borderTypes;
	}
	
    public int getRows() {
        return rows;
    }

    public void setContentStyle(TextAttributes contentStyle) {
        this.contentStyle = contentStyle;
    }

    public int getColumns() {
        return columns;
    }

    public void setBorderStyle(TextAttributes borderStyle) {
        this.borderStyle = borderStyle;
    }

	public int getAutoFit() {
		return autoFit;
	}

	public float getColumnWidth() {
		return columnWidth;
	}

	public TextAttributes getContentStyle() {
		return contentStyle;
	}

	public TextAttributes getBorderStyle() {
		return borderStyle;
	}

	public int[] getBorderTypes() {
		// A null array gives a new five-entry default array on each call. A stored array is
		// returned itself, so writing into the result changes this object.
		return borderTypes==null?new int[]{0,2,2,2,2}:borderTypes;
	}

	public int getIndex() {
		return index;
	}

	@Override
	public String toString(){
		// Only rows, columns, autofit, column width and format are printed. For example, the
		// defaults print as
		// "TableDefault([Row=2],[Column=5],[AutoFit=0],[ColumnWidth=-1.0],[Format=0])".
		StringBuilder sb = new StringBuilder("TableDefault(");
		sb.append("[Row=").append(rows).append("],");
		sb.append("[Column=").append(columns).append("],");
		sb.append("[AutoFit=").append(autoFit).append("],");
		sb.append("[ColumnWidth=").append(columnWidth).append("],");
		sb.append("[Format=").append(format).append("])");
		return sb.toString();
	}
	
}
