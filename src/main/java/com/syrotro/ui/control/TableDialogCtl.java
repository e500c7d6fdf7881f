package com.syrotro.ui.control;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;

import com.syrotro.IAppActionInterface;
import com.syrotro.office.R;
import com.syrotro.ui.widget.NumberAdjust;

import emo.main.YozoApplication;

/**
 * The frame's insert-table dialog (action 343): a row count and a column count, each a number
 * adjust at its default range, starting at 4 by 5; OK inserts the table through
 * YozoApplication.insertTable(row, col).
 */
public class TableDialogCtl extends AlertDialog implements DialogInterface.OnClickListener {

    private final NumberAdjust rowAdjust;
    private final NumberAdjust columnAdjust;

    public TableDialogCtl(Context context, IAppActionInterface actionInterface) {
        super(context);
        setTitle(R.string.a0000_table);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        rowAdjust = new NumberAdjust(context, null);
        columnAdjust = new NumberAdjust(context, null);
        // the editor's own table size (EditorControl's action 35: 4 rows, 5 columns)
        rowAdjust.setValue(4);
        columnAdjust.setValue(5);
        rowAdjust.setLabel(context.getString(R.string.a0000_table_rows));
        columnAdjust.setLabel(context.getString(R.string.a0000_table_columns));
        layout.addView(rowAdjust);
        layout.addView(columnAdjust);
        setView(layout);
        setButton(BUTTON_POSITIVE, context.getString(R.string.a0000_ok), this);
        setButton(BUTTON_NEGATIVE, context.getString(R.string.a0000_cancel), (DialogInterface.OnClickListener) null);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        YozoApplication.getInstance().insertTable(rowAdjust.getValue().intValue(), columnAdjust.getValue().intValue());
    }
}
