/*
 * A compound input field that inflates a layout into this FrameLayout and looks up a type label, a
 * StatefulEditText and a divider. Its public methods pass content, hint, line and length settings
 * straight to the label or the edit text.
 */
package com.alibaba.taurus.todo.kit.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import unnamed.AppResourceIds2;

public class TodoInputView extends FrameLayout {

    private TextView inputTypeView;
    private StatefulEditText inputEditText;
    private View dividerView;

    public TodoInputView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public TodoInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TodoInputView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Because attachToRoot is true, the returned view is this FrameLayout, and the lookups
        // search inside the inflated children.
        View contentView = LayoutInflater.from(context).inflate(AppResourceIds2.LayoutIds.include_conversation_input_view, this, true);
        inputTypeView = contentView.findViewById(AppResourceIds2.ViewIds.tv_input_type);
        inputEditText = contentView.findViewById(AppResourceIds2.ViewIds.et_input);
        dividerView = contentView.findViewById(AppResourceIds2.ViewIds.view_divider);
    }

    public String getContent() {
        // Returns "" when the field or its text is missing; trimming means whitespace-only input
        // also yields "".
        return (inputEditText == null || inputEditText.getText() == null) ? "" : inputEditText.getText().toString().trim();
    }

    public void setContent(String msg) {
        inputEditText.setText(msg);
    }

    public void setInputType(String inputType) {
        inputTypeView.setText(inputType);
    }

    public void setMaxLine(int num) {
        inputEditText.setMaxLines(num);
    }

    public void setMaxInput(int length) {
        // Resets the input type to plain text, replacing any input type set in XML.
        inputEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        // The length filter replaces all existing filters and cuts input beyond length characters;
        // with length 10, pasting 15 characters keeps 10.
        InputFilter[] filters = {new InputFilter.LengthFilter(length)};
        inputEditText.setFilters(filters);
    }

    public void setHint(String hintText) {
        inputEditText.setHint(hintText);
    }

}
