package com.alibaba.dingtalk.oabase.models;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/**
 * A chat toolbar app read from its JSON shows the name of the device's language; a language it
 * has no name for, or an empty name, falls back to the English name.
 */
@RunWith(RobolectricTestRunner.class)
public class MicroAPPObjectTest {
    private final Locale saved = Locale.getDefault();

    @After
    public void restore() {
        Locale.setDefault(saved);
    }

    @Test
    public void localizedNameFollowsTheDeviceLanguage() throws Exception {
        JSONObject jo = new JSONObject()
                .put("name", "approval")
                .put("nameZhCn", "审批")
                .put("nameZhTw", "審批")
                .put("nameEnUs", "Approval")
                .put("nameJaJp", "");
        MicroAPPObject app = MicroAPPObject.fromJSON(null, jo, "corp1");

        // A script after the country ("zh_TW_#Hant") still selects the Taiwan name.
        Locale.setDefault(new Locale.Builder().setLanguage("zh").setRegion("TW").setScript("Hant").build());
        assertEquals("審批", app.getLocalizedName());

        Locale.setDefault(Locale.JAPAN);
        assertEquals("Approval", app.getLocalizedName());

        Locale.setDefault(Locale.FRANCE);
        assertEquals("Approval", app.getLocalizedName());
    }
}
