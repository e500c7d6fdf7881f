package com.alibaba.android.ding.base.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.ding.base.objects.idl.CycleRemindRuleModel;

import org.junit.Test;

/**
 * A ding's repeat rule goes to its IDL model and back; an optional count or end that was never set
 * is not sent as 0.
 */
public class CycleRemindRuleObjectTest {

    @Test
    public void ruleSurvivesTheTripThroughItsIdlModel() {
        CycleRemindRuleObject rule = new CycleRemindRuleObject();
        rule.freq = "WEEKLY";
        rule.interval = 2;
        rule.count = 5;
        rule.hasCount = true;
        rule.alarmType = 1;

        CycleRemindRuleModel model = rule.toIdlModel();
        CycleRemindRuleObject back = CycleRemindRuleObject.fromIdlModel(model);

        assertEquals("WEEKLY", back.freq);
        assertEquals(2, back.interval);
        assertTrue(back.hasCount);
        assertEquals(5, back.count);
        assertFalse(back.hasUntil);
        assertEquals(1, back.alarmType);
    }

    @Test
    public void unsetCountAndEndStayAbsentInTheModel() {
        CycleRemindRuleObject rule = new CycleRemindRuleObject();
        rule.freq = "DAILY";
        rule.count = 3;      // not flagged: must not be sent
        rule.until = 99L;    // not flagged: must not be sent
        CycleRemindRuleModel model = rule.toIdlModel();
        assertNull(model.count);
        assertNull(model.until);
        assertNull(CycleRemindRuleObject.fromIdlModel(null));
    }
}
