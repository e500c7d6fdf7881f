package com.alibaba.android.ding.base.objects;

/**
 * A view the ding module makes for a screen (DingInterface.createIDingAdsView).
 */
public interface IDingAdsView {
}
