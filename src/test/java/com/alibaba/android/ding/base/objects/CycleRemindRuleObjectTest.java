package com.alibaba.android.ding.base.objects;

import static org.junit.Assert.assertNull;

import com.alibaba.android.ding.base.objects.idl.CycleRemindRuleModel;

import org.junit.Test;

/**
 * A ding's repeat rule going to its IDL model: an optional count or end that was never set is not
 * sent as 0.
 */
public class CycleRemindRuleObjectTest {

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
