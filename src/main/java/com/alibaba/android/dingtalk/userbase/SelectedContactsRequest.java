package com.alibaba.android.dingtalk.userbase;

import java.io.Serializable;

/**
 * What the selected-contacts screen is opened with (ContactInterface.nav2SelectedContactsActivity).
 */
public class SelectedContactsRequest implements Serializable {
    private static final long serialVersionUID = 1L;
}
