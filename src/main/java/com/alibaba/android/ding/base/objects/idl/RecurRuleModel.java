/*
 * Holds one decoded recurrence rule: frequency, interval, count, until, week start and several
 * by-lists. Its fields can be filled two ways: decode(index, value) stores each value into the
 * field whose @FieldId equals index, while the fastjson @JSONField names let the same fields be
 * read from or written to JSON. The two paths are independent, so a field added here needs both
 * annotations and a matching decode case.
 */
package com.alibaba.android.ding.base.objects.idl;

import com.alibaba.fastjson.annotation.JSONField;
import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public class RecurRuleModel implements Decodable {
    /**
     * Each JSON name repeats its Java name, but because it is explicit, renaming a field keeps the
     * old JSON key until the name attribute is changed too.
     */
    @JSONField(name = "byDayListOfMonth")
    @FieldId(9)
    public List<Integer> byDayListOfMonth;
    @JSONField(name = "byDayListOfWeek")
    @FieldId(10)
    public List<String> byDayListOfWeek;
    @JSONField(name = "byDayListOfYear")
    @FieldId(8)
    public List<Integer> byDayListOfYear;
    @JSONField(name = "byMonthListOfYear")
    @FieldId(6)
    public List<Integer> byMonthListOfYear;
    @JSONField(name = "bySetPosList")
    @FieldId(11)
    public List<Integer> bySetPosList;
    @JSONField(name = "byWeekListOfYear")
    @FieldId(7)
    public List<Integer> byWeekListOfYear;
    /**
     * count (3) and until (4) are both kept if both arrive; decode does not choose between them.
     */
    @JSONField(name = "count")
    @FieldId(3)
    public Integer count;
    @JSONField(name = "freq")
    @FieldId(1)
    public String freq;
    @JSONField(name = "interval")
    @FieldId(2)
    public Integer interval;
    @JSONField(name = "until")
    @FieldId(4)
    public Long until;
    @JSONField(name = "weekStart")
    @FieldId(5)
    public String weekStart;

    @Override
    @SuppressWarnings("unchecked")
    public void decode(int index, Object value) {
        switch (index) {
            case 1: {
                this.freq = (String) value;
                break;
            }
            case 2: {
                this.interval = (Integer) value;
                break;
            }
            case 3: {
                this.count = (Integer) value;
                break;
            }
            case 4: {
                this.until = (Long) value;
                break;
            }
            case 5: {
                this.weekStart = (String) value;
                break;
            }
            case 6: {
                this.byMonthListOfYear = (List<Integer>) value;
                break;
            }
            case 7: {
                this.byWeekListOfYear = (List<Integer>) value;
                break;
            }
            case 8: {
                this.byDayListOfYear = (List<Integer>) value;
                break;
            }
            case 9: {
                this.byDayListOfMonth = (List<Integer>) value;
                break;
            }
            case 10: {
                this.byDayListOfWeek = (List<String>) value;
                break;
            }
            case 11: {
                this.bySetPosList = (List<Integer>) value;
            }
        }
    }
}
