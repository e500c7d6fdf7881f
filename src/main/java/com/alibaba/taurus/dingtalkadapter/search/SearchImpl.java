package com.alibaba.taurus.dingtalkadapter.search;

import com.alibaba.android.dingtalk.search.base.AbsSearchFragment;
import com.alibaba.android.dingtalk.search.base.SearchInterface;
import com.alibaba.taurus.im.chatsearch.ChatRecordSearchFragment;

public class SearchImpl extends SearchInterface {

    @Override
    public AbsSearchFragment getMsgDetailsSearchFragment() {
        // Each call returns a new chat-record search fragment. Nothing is cached or shared between
        // calls.
        return new ChatRecordSearchFragment();
    }
}
