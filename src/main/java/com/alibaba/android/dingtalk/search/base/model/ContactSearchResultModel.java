package com.alibaba.android.dingtalk.search.base.model;

/**
 * One page of a contact search's results, as SearchInterface's contact searches deliver it.
 */
public class ContactSearchResultModel {
}
