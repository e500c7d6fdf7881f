package com.alibaba.android.dingtalk.search.base;

/**
 * Names the search pages log under: where a search was entered from (handed to the search page
 * as "intent_key_search_entry").
 */
public final class BaseSearchLogConsts {

    private BaseSearchLogConsts() {
    }

    public enum SearchEntryCode {
        /** The search of a contact or conversation picker (the forward screen's). */
        CONTACT_PICKER_SEARCH(1);

        private final int value;

        SearchEntryCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
