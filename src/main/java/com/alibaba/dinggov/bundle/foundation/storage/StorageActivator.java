/*
 * Registers DefaultStorageProvider as the StorageFactory service; EncryptUtilActivator's
 * activation callback looks this service up to store its flag.
 */
package com.alibaba.dinggov.bundle.foundation.storage;

import java.util.Map;

import unnamed.DefaultStorageProvider;
import unnamed.ModuleActivator;
import unnamed.ServiceLocator;
import unnamed.StorageFactory;

@SuppressWarnings("unused")
public class StorageActivator extends ModuleActivator {
    @Override
    public void start(Map<String, Object> map) {
        ServiceLocator.registerService(StorageFactory.class, new DefaultStorageProvider());
    }

}
