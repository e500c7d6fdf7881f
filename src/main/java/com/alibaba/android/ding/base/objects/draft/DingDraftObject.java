package com.alibaba.android.ding.base.objects.draft;

import java.io.Serializable;

/**
 * A ding being written, kept as a draft (DingInterface.saveDingDraft / retrieveDingDraft).
 */
public class DingDraftObject implements Serializable {
    private static final long serialVersionUID = 1L;
}
