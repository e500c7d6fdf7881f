/*
 * Holds what a new ding carries: its text, its receivers as ids and as Staff records, whether
 * those receivers are one person or a group, and a typed attachment.
 */
package com.alibaba.taurus.im.ding.components.crateding.model;

import android.support.annotation.IntDef;

import com.alibaba.dinggov.bundle.contact.model.Staff;

import java.util.ArrayList;
import java.util.List;

import unnamed.AttachmentInfo;

public class DingContentModel<VO extends AttachmentInfo> {
    public String content;

    public int receiverType;

    /**
     * Both receiver lists start empty rather than null, so callers can add to them straight away
     * without a null check.
     */
    public List<String> receiverIds = new ArrayList<>();

    public List<Staff> receivers = new ArrayList<>();

    public VO contentVO;

    @IntDef({ReceiverType.SINGLE, ReceiverType.GROUP})
    public @interface ReceiverType {
        int SINGLE = 0;
        int GROUP = 1;
    }
}
