package com.alibaba.android.ding.base.objects;

import java.io.Serializable;

/**
 * What the receiver picker of a ding opens with (DingInterface.nav2ChooseUser).
 */
public class DingSelectUserParamsV2 implements Serializable {
    private static final long serialVersionUID = 1L;
}
