package com.alibaba.android.ding.base.objects;

/**
 * Provides the lists of dings, each kind of list a DataSetType.
 */
public interface IDataDingProvider {

    /** The kinds of list; the ding module names them. */
    enum DataSetType {
    }
}
