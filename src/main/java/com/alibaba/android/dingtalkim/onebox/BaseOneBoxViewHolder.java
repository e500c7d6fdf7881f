/*
 * A base for list row holders in the one-box list, typed by the row data T. createView inflates
 * the subclass's layout, lets initItemViews find its child views, and fetches the shared image
 * loader. After that, bindData and the click callbacks act on the row. The adapter reference is
 * set separately through setAdapter2 and is null until then.
 */
package com.alibaba.android.dingtalkim.onebox;

import android.app.Activity;
import android.view.View;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;

import unnamed.OneBoxListAdapter;

public abstract class BaseOneBoxViewHolder<T> {
    public enum ViewHolderType {
        WORK_ITEM,// 工作条目
        BUSINESS, // 业务条目
        BUSINESS_SYSTEM,
        BUSINESS_ADD
    }

    protected Activity activity;
    protected OneBoxListAdapter adapter;
    public ImageMagician imageMagician;

    public BaseOneBoxViewHolder(Activity activity) {
        this.activity = activity;
    }

    /**
     * 每一个ViewHolder需要定义自己的布局
     */
    public abstract int getLayoutId();

    /**
     * 绑定数据
     */
    public abstract void bindData(T t);

    /**
     * convertView后操作，比如查找并保存控件
     */
    public abstract void initItemViews(View convertView);

    /**
     * item点击
     */
    public abstract void onItemClick(T t, View view, int position);

    /**
     * item长按
     */
    public abstract boolean onItemLongClick(T t, View view, int position);

    /**
     * 创建convertView
     */
    public View createView() {
        View convertView = activity.getLayoutInflater().inflate(getLayoutId(), null);
        initItemViews(convertView);
        // imageMagician is only assigned here, so subclasses can use it in bindData only after
        // createView has run.
        imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        return convertView;
    }

    public void setAdapter2(OneBoxListAdapter adapter) {
        this.adapter = adapter;
    }
}
