/*
 * Turns the header-and-footer adapter into a footer-only one. hasHeader returns false, so item
 * counts, view types and content positions are all worked out without a header slot. The header
 * create and bind hooks become no-ops, and subclasses supply only the content and the footer.
 */
package com.alibaba.taurus.user.kit.widget.recyclerview;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 功能：在{@link HeaderFooterAdapter}的基础上去掉Header，只保留Footer。
 * Header逻辑对子类不可见
 *
 * @param <VH> 自定义的ViewHolder类型
 */
public abstract class FooterAdapter<VH extends RecyclerView.ViewHolder> extends HeaderFooterAdapter<VH> {

    /**
     * 非内容类型。
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemViewType {
        /** Header 类型 */
        int TYPE_HEADER = 0;
        /** Footer 类型 */
        int TYPE_FOOTER = 1;
        /** 内容 类型 */
        int TYPE_CONTENT = 2;
    }

    /**
     * With no header, the content position equals the adapter position; for 3 content items, the
     * footer sits at position 3.
     */
    @Override
    protected boolean hasHeader() {
        return false;
    }

    /**
     * Never reached through the base adapter, since getItemViewType cannot return TYPE_HEADER when
     * hasHeader is false.
     */
    @Override
    public VH createHeader(@NonNull ViewGroup viewGroup) {
        return null;
    }

    @Override
    public void bindHeader(@NonNull VH viewHolder) {
    }
}
