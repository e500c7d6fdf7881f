package com.alibaba.android.dingtalkim.imtools.aggregation;

/**
 * The kinds of conversations the list folds into one aggregation row (AggregationFactory).
 */
public enum AggregationType {
    Shopping,
    CampusHr,
    CampusStudent
}
