/*
 * Builds a horizontal search bar from a clearable text field plus an optional action button whose
 * layout comes from an XML attribute. Attributes also set the hint and whether typing is allowed;
 * with typing off, the field only serves as a tappable entry point. Taps on the field and the
 * button reach this class's onClick, which hands each to its matching listener, and text edits go
 * to the text change listener. Calling setOnClickListener reroutes field taps to that listener,
 * with the widget as the source view.
 */
package com.alibaba.taurus.contactselect.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.views.ClearableEditText;

import unnamed.DisplayUtils2;
import unnamed.ResourceIds8;

public class ContactSearchWidget extends LinearLayout implements View.OnClickListener {

    private ClearableEditText   searchEditText;

    private View                actionButton;//右侧操作按钮

    private ActionButtonClickListener actionButtonClickListener;
    private SearchEditClickListener searchEditClickListener;
    private SearchEditTextChangeListener searchEditTextChangeListener;

    public ContactSearchWidget(Context context) {
        this(context, null);
        // Only widgets created in code get this background; inflated widgets use the other
        // constructors and skip it.
        setBackgroundColor(context.getResources().getColor(ResourceIds8.color.colorPrimary));
    }

    public ContactSearchWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactSearchWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // Inflating with this as root attaches the layout's children to the widget itself, so the
        // returned view is the widget.
        View rootView = LayoutInflater.from(context).inflate(ResourceIds8.layout.contact_search_widget, this);
        int padding16 = DisplayUtils2.dp2px(context, 16f);
        int padding8 = DisplayUtils2.dp2px(context, 8f);
        setPadding(padding16, padding8, padding16, padding8);
        // The typed array must be recycled once every attribute is read, which happens after the
        // action button is set up.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds8.styleable.ContactSearchWidget, defStyleAttr, 0);
        String hint = typedArray.getString(ResourceIds8.styleable.ContactSearchWidget_taurus_search_hint);
        searchEditText = rootView.findViewById(ResourceIds8.id.contact_search_edit_text);
        if (!TextUtils.isEmpty(hint)) {
            searchEditText.setHint(hint);
        }

        // Defaults to false; the field then takes no focus and has no input type, so it shows no
        // keyboard but still receives clicks.
        boolean isEnableEdit = typedArray.getBoolean(ResourceIds8.styleable.ContactSearchWidget_taurus_enable_edit, false);
        if (!isEnableEdit) {
            searchEditText.setFocusable(false);
            searchEditText.setFocusableInTouchMode(false);
            searchEditText.setInputType(InputType.TYPE_NULL);
        }

        // A resource id of 0 means the attribute was not given, so no action button is added.
        int actionButtonLayoutId = typedArray.getResourceId(ResourceIds8.styleable.ContactSearchWidget_taurus_action_button_layout, 0);
        if (actionButtonLayoutId != 0) {
            // With a null parent, the inflated root's own layout params are not applied, so
            // wrap-content params with a 16dp left margin are supplied. Adding it after the
            // inflated children places it at the end of the row.
            actionButton = LayoutInflater.from(context).inflate(actionButtonLayoutId, null);
            if (actionButton != null) {
                LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = DisplayUtils2.dp2px(context, 16f);
                addView(actionButton, params);
                actionButton.setOnClickListener(this);
            }
        }
        typedArray.recycle();

        // Field taps go to onClick and on to the SearchEditClickListener, until setOnClickListener
        // replaces this listener.
        searchEditText.setOnClickListener(this);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(searchEditTextChangeListener != null) {
                    searchEditTextChangeListener.onSearchTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Only stores the view and wires its clicks; the view is not added to the layout here. Clicks
     * are wired only if the action listener is already set, so set the listener first.
     */
    public void setActionButton(View view) {
        actionButton = view;
        if(actionButtonClickListener != null) {
            actionButton.setOnClickListener(this);
        }
    }

    public void setSearchHint(CharSequence hint) {
        searchEditText.setHint(hint);
    }

    /**
     * Also replaces the field's click listener, so field taps reach the given listener with the
     * widget as the view, and the SearchEditClickListener stops receiving them.
     */
    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        super.setOnClickListener(onClickListener);
        searchEditText.setOnClickListener(v -> onClickListener.onClick(ContactSearchWidget.this));
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity, since View does not override equals.
        if(v.equals(actionButton)) {
            if(actionButtonClickListener != null) {
                actionButtonClickListener.onActionButtonClick(actionButton);
            }
        } else if(v.equals(searchEditText)) {
            if(searchEditClickListener != null) {
                searchEditClickListener.onSearchEditClick(searchEditText);
            }
        }
    }

    public String getSearchText() {
        return searchEditText.getText() == null ? "" : searchEditText.getText().toString();
    }


    public void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener) {
        searchEditText.setOnEditorActionListener(onEditorActionListener);
    }

    public interface ActionButtonClickListener {
        void onActionButtonClick(View view);
    }

    public interface SearchEditClickListener {
        void onSearchEditClick(ClearableEditText searchEdit);
    }
    public interface SearchEditTextChangeListener {
        void onSearchTextChanged(CharSequence s, int start, int before, int count);
    }


    public void setOnActionButtonClickListener(ActionButtonClickListener onActionButtonClickListener) {
        this.actionButtonClickListener = onActionButtonClickListener;
    }

    public void setOnSearchEditClickListener(SearchEditClickListener onSearchEditClickListener) {
        this.searchEditClickListener = onSearchEditClickListener;
    }

    public void setOnSearchEditTextChangeListener(SearchEditTextChangeListener onSearchEditTextChangeListener) {
        this.searchEditTextChangeListener = onSearchEditTextChangeListener;
    }
}
