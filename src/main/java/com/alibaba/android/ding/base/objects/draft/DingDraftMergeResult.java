package com.alibaba.android.ding.base.objects.draft;

/**
 * What merging a draft into a new ding gave (DingInterface.mergeDraftV2).
 */
public class DingDraftMergeResult {
}
