package com.alibaba.android.dingtalk.search.base;

/**
 * The category a category search page searches in; its value travels in the page's arguments
 * ("intent_key_search_category_type").
 */
public enum SearchCategoryType {
    Group(1);

    private final int value;

    SearchCategoryType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
