/*
 * Serializable settings for the editor toolbar: whether it is on, how it shows relative to the
 * keyboard, and which tool descriptors it holds. Mode and source start null.
 */
package com.alibaba.android.dingtalk.doccore.base;

import com.alibaba.android.dingtalk.doccore.toolbar.model.ToolBarDisplayMode;

import java.io.Serializable;

import unnamed.ToolDescriptorSource;

public class EditorBizEntity implements Serializable {
    /** 是否激活编辑器工具栏 */
    public boolean mIsEditorToolBarEnable = false;
    /** 工具栏展示方式 */
    public ToolBarDisplayMode mToolBarDisplayMode;
    /** 工具类描述源 */
    public ToolDescriptorSource mEditorToolSource;
}
