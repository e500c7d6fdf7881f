/*
 * Link entry panel with a title field and an address field. Two text watchers copy each field's
 * text into the cached link and title strings. fillFields preloads text and hints, and
 * getInsertLinkResult packs the cached strings into JSON and then empties the panel. reset
 * detaches both watchers, and after that, typing no longer updates the cached strings.
 */
package com.alibaba.android.dingtalk.doccore.toolbar.ui.toolpanel.impl;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.widget.EditText;

import com.alibaba.android.dingtalk.doccore.toolbar.model.AbstractToolDescriptor;
import com.alibaba.android.dingtalk.doccore.toolbar.ui.toolpanel.ToolPropertyScrollPanel;
import com.alibaba.android.dingtalkbase.widgets.views.ClearableEditText;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppResources9.LayoutIds;
import unnamed.AppResources9.ViewIds;

public class InsertLinkPropertyPanel extends ToolPropertyScrollPanel {
    private ClearableEditText titleEditText, linkEditText;
    /**
     * Both are null until something is typed or filled in, and they are set back to null after a
     * successful result.
     */
    private String link, title;

    private TextWatcher linkWatcher, titleWatcher;

    public InsertLinkPropertyPanel(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(LayoutIds.insert_link_popup_panel_layout, this);

        titleEditText = (ClearableEditText) findViewById(ViewIds.insert_link_title_et);
        linkEditText = (ClearableEditText) findViewById(ViewIds.insert_link_address_et);
        linkWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This runs on every change, including setText calls made in code, so fillFields
                // and the clearing in getInsertLinkResult also pass through here.
                link = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        linkEditText.addTextChangedListener(linkWatcher);


        titleWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                title = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        titleEditText.addTextChangedListener(titleWatcher);
    }

    public void fillFields(String link, String title, String linkhint, String titlehint) {
        // A null or empty argument leaves the current text alone, so fillFields cannot clear a
        // field that already has text.
        if (!TextUtils.isEmpty(link)) {
            // The cache is set directly, so it holds the value even when the view is null and the
            // watcher never fires.
            this.link = link;
            if (linkEditText != null) {
                linkEditText.setText(this.link);
            }
        }

        if (!TextUtils.isEmpty(title)) {
            this.title = title;
            if (titleEditText != null) {
                titleEditText.setText(this.title);
            }
        }

        if (!TextUtils.isEmpty(linkhint) && linkEditText != null) {
            linkEditText.setHint(linkhint);
        }

        if (!TextUtils.isEmpty(titlehint) && titleEditText != null) {
            titleEditText.setHint(titlehint);
        }
    }

    /**
     * Returns null when the link is null or empty. A null title goes to JSONObject.put, and
     * org.json removes the key for a null value, so a link "x" with no title gives {"link":"x"}.
     */
    public JSONObject getInsertLinkResult() {
        JSONObject dataObj = null;
        if (!TextUtils.isEmpty(link)) {
            try {
                dataObj = new JSONObject();
                dataObj.put("text", title);
                dataObj.put("link", link);

                // Each setText("") passes through the watchers and caches "". The lines below then
                // replace that with null.
                if (titleEditText != null) {
                    titleEditText.setText("");
                }
                if (linkEditText != null) {
                    linkEditText.setText("");
                }

                link = null;
                title = null;
            } catch (JSONException e) {
                e.printStackTrace();
                dataObj = null;
            }
        }
        return dataObj;
    }

    @Override
    public EditText getEditTextFocusView() {
        // The link field is the field handed out for focus.
        return linkEditText;
    }

    @Override
    public void addToolDescriptor(AbstractToolDescriptor toolDescriptor) {
        // The descriptor is ignored. Each call only moves focus to the link field.
        if (linkEditText != null) {
            linkEditText.requestFocus();
        }
    }

    @Override
    public void reset() {
        if (linkEditText != null) {
            linkEditText.removeTextChangedListener(linkWatcher);
        }
        if (titleEditText != null) {
            titleEditText.removeTextChangedListener(titleWatcher);
            // This also clears any editor action listener set on the title field.
            titleEditText.setOnEditorActionListener(null);
        }
    }
}
