/*
 * Holds the staff who have read and who have not read a ding. Both lists start empty, not null, so
 * they can be iterated before being filled.
 */
package com.alibaba.taurus.im.ding.model;

import android.support.annotation.Keep;

import com.alibaba.dinggov.bundle.contact.model.Staff;

import java.util.ArrayList;
import java.util.List;

/**
 * Message: 传呼人员列表接收者model
 */

@Keep
public class DingReadInfoModel {
    public List<Staff> readList = new ArrayList<>(0);
    public List<Staff> unreadList = new ArrayList<>(0);
}
