/*
 * A sheet panel with two rows: tapping the picture row reports ("insertImage", true) and tapping
 * the link row reports ("insertLink", true) through notifyPropertyChanged. The constructor
 * inflates the layout before calling initViews, which looks both rows up by id.
 */
package com.alibaba.android.dingtalk.doccore.toolbar.ui.toolpanel.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.android.dingtalk.doccore.toolbar.ui.toolpanel.ToolPropertyScrollPanel;

import unnamed.AppResources;
import unnamed.AppResources.Ids;

/**
 * desc:表格插入图片或链接的属性面板
 */

public class SheetInsertPropertyPanel extends ToolPropertyScrollPanel{

    /**
     * 属性表条目
     */
    private RelativeLayout insertPicLayout;///the insert pic layout
    private RelativeLayout insertLinkLayout;///the insert link layout

    public SheetInsertPropertyPanel(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(AppResources.Layouts.insert_panel_layout, this);
        initViews(context);
    }

    /**
     * This is called from the constructor after inflation. Because it is protected, a subclass
     * override would run before that subclass's own field initializers and constructor body.
     */
    protected void initViews(Context context){
        /**
         * insert pic
         */
        insertPicLayout = (RelativeLayout) findViewById(Ids.insert_pic_rl);
        insertPicLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyPropertyChanged("insertImage",true);
            }
        });

        /**
         * insert link
         */
        insertLinkLayout= (RelativeLayout) findViewById(Ids.insert_link_rl);
        insertLinkLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyPropertyChanged("insertLink",true);
            }
        });
    }
}
