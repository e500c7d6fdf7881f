package com.alibaba.taurus.im.ding.components.crateding;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.dinggov.ui.components.BaseComponentView;
import com.alibaba.taurus.im.ding.components.crateding.adapter.DingReadUnReadListAdapter;

import unnamed.DingReadStatusList;
import unnamed.R;

/**
 * The receivers of a ding in two lists: those who have not read it, then those who have, each
 * under its title and count.
 */
public class DingReadUnReadListComponentView extends BaseComponentView<DingReadStatusList, DingReadUnReadListComponentPresenter> {
    private final Context context;
    private final View contentView;
    private final TextView unreadTitle;
    private final TextView readTitle;
    private final DingReadUnReadListAdapter unreadAdapter;
    private final DingReadUnReadListAdapter readAdapter;

    public DingReadUnReadListComponentView(Context context) {
        super(context);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.ding_read_unread_lists, null);
        unreadTitle = contentView.findViewById(R.id.ding_unread_title);
        readTitle = contentView.findViewById(R.id.ding_read_title);
        unreadAdapter = setUp(contentView.findViewById(R.id.ding_unread_list));
        readAdapter = setUp(contentView.findViewById(R.id.ding_read_list));
    }

    private DingReadUnReadListAdapter setUp(RecyclerView list) {
        DingReadUnReadListAdapter adapter = new DingReadUnReadListAdapter(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        return adapter;
    }

    @Override
    public void setPresenter(DingReadUnReadListComponentPresenter presenter) {
    }

    @Nullable
    @Override
    public View getContentView() {
        return contentView;
    }

    public void bindLists(DingReadStatusList lists) {
        unreadTitle.setText(context.getString(R.string.ding_unread) + " " + lists.unreadList.size());
        readTitle.setText(context.getString(R.string.ding_read) + " " + lists.readList.size());
        unreadAdapter.setData(lists.unreadList);
        readAdapter.setData(lists.readList);
    }
}
