package com.alibaba.android.dingtalk.userbase.model.bizcard;

import java.io.Serializable;

/**
 * A business card the user can keep (ContactInterface.favoriteBusinessCard).
 */
public class BusinessCardObject implements Serializable {
    private static final long serialVersionUID = 1L;
}
