package com.alibaba.android.ding.base.objects;

import com.alibaba.android.ding.base.interfaces.DingConstants;

/**
 * The row where the sender picks how a ding reminds its receivers (in the app, by SMS, by call),
 * made by the ding module for a screen.
 */
public interface IRemindTypeSelector {
    void setVisibility(int visibility);

    void setRemindType(DingConstants.DING_REMIND_TYPE_ENUM remindType);

    DingConstants.DING_REMIND_TYPE_ENUM getRemindType();

    void setIsDisable(boolean disable);

    /** The number of receivers chosen, which some remind types depend on. */
    void setSelectedNum(int selectedNum);

    void refreshView();
}
