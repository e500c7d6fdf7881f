/*
 * Declares a class that adds nothing to EditorToolbarHolder and inherits all its behavior.
 */
package com.alibaba.android.dingtalk.doccore.ui.activity;

import unnamed.EditorToolbarHolder;

public class EditorToolBarCommonActivity extends EditorToolbarHolder {

}
