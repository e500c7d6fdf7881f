/*
 * Base for list adapters that show a list of items plus one footer row whose text reflects a
 * loading, end or error state. The constructor attaches the adapter to the given pageable list.
 * The parent class's footer hooks delegate to createFooterViewHolder and bindFooterViewHolder,
 * which subclasses may override. The footer's click handler asks the list's load-more listener to
 * retry only while the state is error.
 */
package com.alibaba.taurus.user.kit.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.taurus.user.kit.widget.recyclerview.FooterAdapter;
import com.alibaba.taurus.user.kit.widget.recyclerview.PageableRecyclerView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import unnamed.R;

/**
 * 底部footer支持，基类
 */

public abstract class BaseAdapter<T> extends FooterAdapter {
    private List<T> items;
    /**
     * Starts as loading; setStatus only changes this field and refreshes no row, so the footer
     * text changes only when the footer is bound again.
     */
    private int status = Status.LOADING;

    private PageableRecyclerView recyclerView;

    @Override
    public void bindFooter(@NonNull RecyclerView.ViewHolder holder) {
        bindFooterViewHolder((BaseViewHolder) holder);
    }

    @Override
    public RecyclerView.ViewHolder createFooter(@NonNull ViewGroup parent) {
        return createFooterViewHolder(parent);
    }

    public BaseAdapter(PageableRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The adapter attaches itself here, so callers do not call setAdapter on the list
        // themselves.
        recyclerView.setAdapter(this);
    }

    public void setItems(List<T> items) {
        // Keeps the caller's list reference and does not notify the list of the change.
        this.items = items;
    }

    /**
     * 底部状态,加载中、错误、结束
     *
     * @param status {@link Status}
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public List<T> getItems() {
        return items;
    }

    public BaseViewHolder createFooterViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater
            .from(parent.getContext())
            .inflate(R.layout.item_footer, parent, false);
        return new FooterViewHolder(view);
    }

    public void bindFooterViewHolder(@NonNull BaseViewHolder<T> holder) {
        // The footer holder reads the shared status field rather than any data, so null is passed.
        holder.bind(null);
    }

    @Override
    public int getContentCount() {
        // A null item list counts as zero content rows.
        return items == null ? 0 : items.size();
    }

    public static abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public abstract void bind(T data);
    }

    public class FooterViewHolder extends BaseViewHolder {
        private TextView footerText;

        FooterViewHolder(@NonNull View itemView) {
            super(itemView);
            footerText = (TextView) itemView.findViewById(R.id.footer_text);
        }

        @Override
        public void bind(Object data) {
            // Each branch fills the same footer format string with a different message; any status
            // other than error or end, including unknown values, shows the loading text.
            if (Status.ERROR == status) {
                footerText.setText(String.format(itemView.getContext().getString(R.string.footer_text)
                    , itemView.getContext().getString(R.string.list_footer_error_click_retry)));
            } else if (Status.END == status) {
                footerText.setText(String.format(itemView.getContext().getString(R.string.footer_text)
                    , itemView.getContext().getString(R.string.list_footer_end)));
            } else {
                footerText.setText(String.format(itemView.getContext().getString(R.string.footer_text)
                    , itemView.getContext().getString(R.string.list_footer_loading)));
            }

            // A new click listener replaces the old one on every bind. Status is read at click
            // time, so a footer bound while loading still retries once the state turns to error.
            // The load-more result is passed to setLoading.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (recyclerView != null && Status.ERROR == status && recyclerView.getOnLoadMoreListener() != null) {
                        recyclerView.setLoading(recyclerView.getOnLoadMoreListener().onLoadMore());
                    }
                }
            });
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
        int LOADING = 0;
        int END = 1;
        int ERROR = 2;
    }
}
