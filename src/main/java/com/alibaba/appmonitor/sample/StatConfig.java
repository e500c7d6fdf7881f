/*
 * Describes a row of the ap_stat table, extending AMConifg with an integer detail column that is
 * persisted through the Column annotation.
 */
package com.alibaba.appmonitor.sample;

import android.support.annotation.Keep;

import com.alibaba.analytics.core.db.annotation.Column;
import com.alibaba.analytics.core.db.annotation.TableName;

import java.util.ArrayList;

@TableName("ap_stat")
@Keep
public class StatConfig extends AMConifg {

    @Column("detail")
    public int detail;

    public boolean isDetail() {
        return false;
    }

    public boolean isDetail(String module, String function) {
        return false;
    }

    private boolean detail(ArrayList<String> fs) {
        return false;
    }

}
