/*
 * Base for cells whose whole row toggles a checkbox. The cell registers itself as its own click
 * listener, and the setters below act on the checkbox view found by id. The attribute constructor
 * reads checked, checkable and request from XML after the superclass constructor returns, so the
 * checkbox can already be found.
 */
package com.alibaba.android.dingtalkbase.uidic.cells;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import unnamed.ResourceIds;

public abstract class CheckableCell extends BaseCell implements View.OnClickListener {

    /**
     * This constructor reads no XML attributes, so the checkbox keeps the defaults from its
     * layout.
     */
    public CheckableCell(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public CheckableCell(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckableCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
        setOnClickListener(this);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Attributes are applied in the order checked, checkable, request, so the later ones win:
        // checked true together with request false ends unchecked and enabled, and checkable false
        // also clears the check.
        TypedArray t = context.obtainStyledAttributes(attrs, ResourceIds.styleable.CheckableCell);
        if(t != null) {
            CheckBox checkBox = (CheckBox) findCellView(ResourceIds.id.cell_checkbox);
            if(t.hasValue(ResourceIds.styleable.CheckableCell_checked)) {
                checkBox.setChecked(t.getBoolean(ResourceIds.styleable.CheckableCell_checked, false));
            }
            if(t.hasValue(ResourceIds.styleable.CheckableCell_checkable)) {
                setCheckable(t.getBoolean(ResourceIds.styleable.CheckableCell_checkable, true));
            }
            if(t.hasValue(ResourceIds.styleable.CheckableCell_request)) {
                setCheckRequested(t.getBoolean(ResourceIds.styleable.CheckableCell_request, false));
            }
            t.recycle();
        }
    }

    @Override
    public void onClick(View v) {
        CheckBox checkBox = (CheckBox) findCellView(ResourceIds.id.cell_checkbox);
        // Only an enabled checkbox is toggled, so setCheckable(false) or setCheckRequested(true)
        // stops row clicks from changing its state.
        if (checkBox.isEnabled()) {
            checkBox.setChecked(!checkBox.isChecked());
        }
    }

    public void setChecked(boolean chk) {
        CheckBox checkBox = (CheckBox) findCellView(ResourceIds.id.cell_checkbox);
        checkBox.setChecked(chk);
    }

    public void setCheckable(boolean value){
        CheckBox checkBox = (CheckBox) findCellView(ResourceIds.id.cell_checkbox);
        checkBox.setClickable(value);
        checkBox.setEnabled(value);
        if(!value){
            checkBox.setChecked(false);
        }
    }

    /**
     * A requested item is forced checked and locked; clearing the request also unchecks it and
     * enables it again.
     */
    public void setCheckRequested(boolean value) {
        CheckBox checkBox = (CheckBox) findCellView(ResourceIds.id.cell_checkbox);
        if (value) {
            checkBox.setChecked(true);
            checkBox.setClickable(false);
            checkBox.setEnabled(false);
        } else {
            checkBox.setChecked(false);
            checkBox.setClickable(true);
            checkBox.setEnabled(true);
        }
    }

    public void setCheckVisible(boolean value){
        CheckBox checkBox = (CheckBox) findCellView(ResourceIds.id.cell_checkbox);
        if(value)
        {
            checkBox.setVisibility(VISIBLE);
        }
        else
        {
            // GONE rather than INVISIBLE, so the onLayout of C7C2CheckableImageCell skips the
            // checkbox and starts the left image at the left padding.
            checkBox.setVisibility(GONE);
        }
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        CheckBox checkBox = (CheckBox) findCellView(ResourceIds.id.cell_checkbox);
        checkBox.setOnCheckedChangeListener(onCheckedChangeListener);
    }

}
