/*
 * Serializable copy of a decoded BotOrgModel. fromIdl returns null for null input, copies the name
 * and logo id unchanged, and passes the boxed orgId through NumberParser.orZero into the primitive
 * field.
 */
package com.alibaba.android.dingtalkim.base.model;

import java.io.Serializable;

import unnamed.NumberParser;

public class BotOrgObject implements Serializable {

    private static final long serialVersionUID = -6957356652964646850L;
    public long orgId;
    public String orgName;
    public String logoMediaId;

    public static BotOrgObject fromIdl(BotOrgModel idlBotOg) {
        if (idlBotOg == null) {
            return null;
        }
        BotOrgObject botOg = new BotOrgObject();
        botOg.orgId = NumberParser.orZero(idlBotOg.orgId);
        botOg.orgName = idlBotOg.orgName;
        botOg.logoMediaId = idlBotOg.logoMediaId;
        return botOg;
    }
}
