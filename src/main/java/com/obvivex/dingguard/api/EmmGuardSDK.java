package com.obvivex.dingguard.api;

import com.obvivex.dingguard.guard.EmmGuardManagerImp;
import com.obvivex.dingguard.manager.EmmGuardManager;

/**
 * Entry of the guard SDK for the app (DingGuardManager, EncryptUtilActivator): the one process-wide
 * manager.
 */
public class EmmGuardSDK {

    public static final EmmGuardManager emmGuardManager = EmmGuardManagerImp.getInstance();
}
