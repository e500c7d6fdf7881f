/*
 * Hosts a document editor with a popup toolbar. createEditorBizEntity reads a stored url
 * preference and takes its type query parameter, which defaults to "d". It picks the doc tool
 * list, shown with the keyboard, for "d", and the sheet tool list, shown without it, for any other
 * type. The activity also sets a light status bar and hides the soft keyboard when it pauses.
 */
package com.alibaba.android.dingtalkim.doc;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalk.doccore.base.EditorBizEntity;
import com.alibaba.android.dingtalk.doccore.toolbar.model.ToolBarDisplayMode;
import com.alibaba.android.dingtalk.doccore.ui.activity.BaseEditorToolBarPopupActivity;

import unnamed.DocToolList;
import unnamed.PreferenceUtils2;
import unnamed.SheetToolList;
import unnamed.ToastUtils5;

public class IMDocEditorActivity extends BaseEditorToolBarPopupActivity {

    private final String typeKey = "type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Falls back to "d" when the stored url is empty or has no type parameter. It also falls back
     * to "d" when getQueryParameter throws UnsupportedOperationException, which Uri does for
     * non-hierarchical URIs such as "mailto:x". For example, a url ending in "?type=s" returns
     * "s".
     */
    private String getDocType() {
        String docType = "d";
        String url = PreferenceUtils2.getString(getApplicationContext(), "url");
        if (!TextUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);
                String queryType = uri.getQueryParameter(typeKey);
                if (!TextUtils.isEmpty(queryType)) {
                    return queryType;
                }
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
            }
        }
        return docType;
    }

    @Override
    public EditorBizEntity createEditorBizEntity() {
        EditorBizEntity entity = new EditorBizEntity();
        entity.mIsEditorToolBarEnable = true;
        // Any type other than "d", such as "s", takes the sheet tools with the toolbar shown
        // without the keyboard.
        if ("d".equals(getDocType())) {
            entity.mToolBarDisplayMode = ToolBarDisplayMode.MODE_WITH_KEYBOARD_SHOW;
            entity.mEditorToolSource = new DocToolList();
        } else {
            entity.mToolBarDisplayMode = ToolBarDisplayMode.MODE_WITHOUT_KEYBOARD_SHOW;
            entity.mEditorToolSource = new SheetToolList();
        }
        return entity;
    }

    @Override
    protected void onPause() {
        View focusedView = getCurrentFocus();
        // hideKeyboard needs a view, so when nothing has focus the decor view is focused and used
        // instead.
        if (null == focusedView) {
            focusedView = getWindow().getDecorView();
            focusedView.requestFocus();
        }

        ToastUtils5.hideKeyboard(this, focusedView);
        super.onPause();
    }

    @Override
    public void finishAfterTransition() {
        super.finishAfterTransition();
    }

    @Override
    public void finish() {
        super.finish();
    }
}
