package com.obvivex.emmsdk.base.model.fence;

import java.util.List;

/** A time fence: the dates it is in force and its time units. */
public class TimeFenceInfoModel {
    public String effectiveDate;
    public String expiredDate;
    public List<TimeFenceUnitModel> unit;
}
