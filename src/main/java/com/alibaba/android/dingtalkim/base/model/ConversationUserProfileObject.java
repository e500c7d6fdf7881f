package com.alibaba.android.dingtalkim.base.model;

import java.io.Serializable;

/**
 * Result type of the members-with-profiles query of a group conversation.
 */
public class ConversationUserProfileObject implements Serializable {
    private static final long serialVersionUID = 1L;
}
