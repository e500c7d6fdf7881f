package com.alibaba.android.ding.base.objects;

import unnamed.ObservableValue;

/**
 * A ding as the ding module hands it to the chat: its id and how many receivers have not read it,
 * with listeners told of each change of that count.
 */
public interface ObjectDing {
    String getDingId();

    int getUnreadCount();

    void addUnreadCountListener(ObservableValue.ScopedObserver<Integer> listener);

    void removeUnreadCountListener(ObservableValue.ScopedObserver<Integer> listener);

    /** Told when a list of dings (IDataDingProvider.DataSetType) changes. */
    interface DingDataSetObserver {
    }
}
