package com.obvivex.emmsdk.base.db.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obvivex.emmsdk.base.model.ViolationModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViolationDAOImplTest {

    @Test
    public void pushedViolationIsStoredInTheAppDatabaseAndFoundByItsViolationId() {
        Context context = RuntimeEnvironment.getApplication();
        ViolationModel model = new ViolationModel();
        model.setViolation_id(7);
        model.setCondition_type(2);
        model.setCondition_id(301);
        model.setCondition_value("12");
        model.setProcessstrategy_id(5);
        model.setBlackAndWhiteList("com.example.game");

        ViolationDAOImpl store = new ViolationDAOImpl(context);
        assertTrue(store.insertViolation(model) > 0);

        List<ViolationModel> found = new ViolationDAOImpl(context).getViolationsByType(7);
        assertEquals(1, found.size());
        assertEquals(301, found.get(0).getCondition_id());
        assertEquals("12", found.get(0).getCondition_value());
        assertEquals(5, found.get(0).getProcessstrategy_id());
        assertEquals("com.example.game", found.get(0).getBlackAndWhiteList());
    }

    @Test
    public void theSameViolationPushedTwiceIsStoredOnce() {
        Context context = RuntimeEnvironment.getApplication();
        ViolationModel model = new ViolationModel();
        model.setViolation_id(8);
        model.setCondition_type(2);
        model.setCondition_id(302);
        model.setCondition_value("13");
        model.setProcessstrategy_id(6);

        ViolationDAOImpl store = new ViolationDAOImpl(context);
        assertTrue(store.insertViolation(model) > 0);
        assertEquals(-1, store.insertViolation(model));

        assertEquals(1, new ViolationDAOImpl(context).getViolationsByType(8).size());
    }
}
