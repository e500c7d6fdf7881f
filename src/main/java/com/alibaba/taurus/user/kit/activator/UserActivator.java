/*
 * Starts the contact activator and then the user kit activator with the same parameter map,
 * keeping both in fields; the kit starts only after the contact activator's start returns.
 */
package com.alibaba.taurus.user.kit.activator;

import com.alibaba.dinggov.bundle.contact.ContactActivator;

import java.util.Map;

import unnamed.ModuleActivator;

public class UserActivator extends ModuleActivator {
    private ModuleActivator kitActivator;
    private ModuleActivator contactActivator;

    @Override
    public void start(Map<String, Object> param) {
        this.contactActivator = new ContactActivator();
        this.contactActivator.start(param);
        this.kitActivator = new UserKitActivator();
        this.kitActivator.start(param);
    }
}
