/*
 * Holds the extension fields that OwnnessObject reads from JSON and writes back to JSON.
 */
package com.alibaba.android.dingtalk.userbase.model.ownness;

import java.io.Serializable;
import java.util.List;

public class OwnnessExtObject implements Serializable {
    public long duration;
    public List<Long> durationConfig;
}
