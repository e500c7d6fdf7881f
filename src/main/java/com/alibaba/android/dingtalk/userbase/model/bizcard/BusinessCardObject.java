package com.alibaba.android.dingtalk.userbase.model.bizcard;

import java.io.Serializable;

/**
 * A business card the user can keep (ContactInterface.favoriteBusinessCard).
 */
public class BusinessCardObject implements Serializable {
    private static final long serialVersionUID = 1L;

    /** the user the card belongs to */
    public long userId;
    /** where the card was kept from ("IndustryGroup"...) */
    public String source;
}
