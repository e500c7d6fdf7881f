/*
 * Module startup hook. When start is called, it creates one new instance of each contact-module
 * service and hands it to ServiceLocator under its lookup type.
 */
package com.alibaba.dinggov.bundle.contact;

import java.util.Map;

import unnamed.ServiceLocator;
import unnamed.OrganizationStaffApi;
import unnamed.StaffRemoteService;
import unnamed.ModuleActivator;
import unnamed.ContactService;
import unnamed.OrganizationService;
import unnamed.OrganizationServiceImpl;

public class ContactActivator extends ModuleActivator {

    /**
     * Registers the staff, contact and organisation services with ServiceLocator. The map argument is not read.
     */
    @Override
    public void start(Map<String, Object> map) {
        ServiceLocator.registerService(OrganizationStaffApi.class, new StaffRemoteService());
        // ContactService is registered under its own concrete class, so lookups use that type.
        ServiceLocator.registerService(ContactService.class, new ContactService());
        ServiceLocator.registerService(OrganizationService.class, new OrganizationServiceImpl());
    }
}
