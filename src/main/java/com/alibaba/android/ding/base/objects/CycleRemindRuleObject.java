/*
 * Holds a repeat-reminder rule and converts it to and from two IDL models. The model form stores
 * count and until as nullable values. This object uses plain primitives plus the hasCount and
 * hasUntil flags to record whether each was present. Conversions set or read the flags in both
 * directions. The CycleRemindRuleModel path carries alarmType, while the RecurRuleModel path has
 * no alarmType. equals and hashCode cover every field, so two rules with the same schedule but
 * different alarm types differ.
 */
package com.alibaba.android.ding.base.objects;

import com.alibaba.android.ding.base.objects.idl.CycleRemindRuleModel;
import com.alibaba.android.ding.base.objects.idl.RecurRuleModel;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import unnamed.NumberParser;

public class CycleRemindRuleObject implements Serializable {

    private static final long serialVersionUID = 6703590697149484140L;
    @JSONField(name = "freq")
    public String freq;
    @JSONField(name = "interval")
    public int interval;
    @JSONField(name = "count")
    public int count;
    /**
     * True only when count carries a real value; count itself stays 0 when the source model had no
     * count.
     */
    @JSONField(name = "hasCount")
    public boolean hasCount;
    @JSONField(name = "until")
    public long until;
    /**
     * True only when until carries a real value; until itself stays 0 when the source model had no
     * until.
     */
    @JSONField(name = "hasUntil")
    public boolean hasUntil;
    @JSONField(name = "alarmType")
    public int alarmType;

    /**
     * Copies count and until only when their flags are set, so an absent value stays at the new
     * model's default instead of becoming 0.
     */
    public CycleRemindRuleModel toIdlModel() {
        CycleRemindRuleModel obj = new CycleRemindRuleModel();
        obj.freq = this.freq;
        obj.interval = this.interval;
        if (hasCount) {
            obj.count = this.count;
        }
        if (hasUntil) {
            obj.until = this.until;
        }
        obj.alarmType = this.alarmType;
        return obj;
    }

    /**
     * Returns null for a null model. A non-null count or until sets the matching flag, which lets
     * toIdlModel later tell "absent" apart from an explicit zero.
     */
    public static CycleRemindRuleObject fromIdlModel(CycleRemindRuleModel obj) {
        CycleRemindRuleObject cycleRemindRuleObject;
        if (obj == null) {
            cycleRemindRuleObject = null;
        } else {
            cycleRemindRuleObject = new CycleRemindRuleObject();
            cycleRemindRuleObject.freq = obj.freq;
            cycleRemindRuleObject.interval = NumberParser.unbox(obj.interval);
            if (obj.count != null) {
                cycleRemindRuleObject.hasCount = true;
                cycleRemindRuleObject.count = NumberParser.unbox(obj.count);
            }
            if (obj.until != null) {
                cycleRemindRuleObject.hasUntil = true;
                cycleRemindRuleObject.until = NumberParser.unbox(obj.until);
            }
            cycleRemindRuleObject.alarmType = NumberParser.unbox(obj.alarmType);
        }
        return cycleRemindRuleObject;
    }

    /**
     * Same as toIdlModel but without alarmType, so a rule passed through toRecurRuleModel and
     * fromRecurRuleModel comes back with alarmType 0.
     */
    public RecurRuleModel toRecurRuleModel(){
        RecurRuleModel recurRuleModel = new RecurRuleModel();
        recurRuleModel.freq = freq;
        recurRuleModel.interval = interval;
        if (hasCount) {
            recurRuleModel.count = count;
        }
        if (hasUntil) {
            recurRuleModel.until = until;
        }
        return recurRuleModel;
    }

    /**
     * Returns null for a null model. alarmType is not set here and remains 0.
     */
    public static CycleRemindRuleObject fromRecurRuleModel(RecurRuleModel model){
        CycleRemindRuleObject cycleRemindRuleObject;
        if (model == null) {
            cycleRemindRuleObject = null;
        } else {
            cycleRemindRuleObject = new CycleRemindRuleObject();
            cycleRemindRuleObject.freq = model.freq;
            cycleRemindRuleObject.interval = NumberParser.unbox(model.interval);
            if (model.count != null) {
                cycleRemindRuleObject.hasCount = true;
                cycleRemindRuleObject.count = NumberParser.unbox(model.count);
            }
            if (model.until != null) {
                cycleRemindRuleObject.hasUntil = true;
                cycleRemindRuleObject.until = NumberParser.unbox(model.until);
            }
        }
        return cycleRemindRuleObject;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CycleRemindRuleObject)) return false;

        CycleRemindRuleObject that = (CycleRemindRuleObject) o;

        // Compares the raw count and until values as well as their flags. When a flag is false its
        // value is 0, since the conversions only assign it together with the flag.
        if (interval != that.interval) return false;
        if (count != that.count) return false;
        if (hasCount != that.hasCount) return false;
        if (until != that.until) return false;
        if (hasUntil != that.hasUntil) return false;
        if (alarmType != that.alarmType) return false;
        return freq != null ? freq.equals(that.freq) : that.freq == null;
    }

    @Override
    public int hashCode() {
        int result = freq != null ? freq.hashCode() : 0;
        result = 31 * result + interval;
        result = 31 * result + count;
        result = 31 * result + (hasCount ? 1 : 0);
        // Folds the 64-bit until into an int by XOR of its halves. For example, until = 1L<<32
        // gives (1<<32)^1, which casts to 1.
        result = 31 * result + (int) (until ^ (until >>> 32));
        result = 31 * result + (hasUntil ? 1 : 0);
        result = 31 * result + alarmType;
        return result;
    }
}
