package com.alibaba.android.dingtalkbase.models.dos.oa;

import java.io.Serializable;

/**
 * The buttons of an OA (office app) message as the app's server sends them: those the sender and
 * those the receivers see.
 */
public class OAActionListDo implements Serializable {
    private static final long serialVersionUID = 1L;

    public OAActionDo[] oaSenderActionDos;
    public OAActionDo[] oaReceiverActionDos;
}
